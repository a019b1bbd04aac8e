// Stand-in.
package io.jmix.core;

public record LoadContext<E>(Query getQuery) {
	public interface Query {
		void setCondition(io.jmix.core.querycondition.Condition condition);
		Sort getSort();
		void setSort(Sort sort);
	}
}
