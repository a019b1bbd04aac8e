// Stand-in.
package io.jmix.flowui.component.genericfilter;

import io.jmix.core.querycondition.LogicalCondition;

@lombok.RequiredArgsConstructor
public class Configuration {
	final String text;
	final LogicalCondition condition = new LogicalCondition(new java.util.ArrayList<>());
	@lombok.Setter boolean modified;
	/**
	 * This returns the query condition itself, while Jmix returns a tree of filter components.
	 */
	public LogicalCondition getRootLogicalFilterComponent() { return condition; }
	public LogicalCondition getQueryCondition() { return condition; }
}
