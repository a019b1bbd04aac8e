// Stand-in.
package io.jmix.core.querycondition;

public record LogicalCondition(java.util.List<Condition> getConditions) implements Condition {
	public void removeAll() { getConditions.clear(); }
}
