// Stand-in.
package io.jmix.core.querycondition;

import java.util.Map;

public record JpqlCondition(String where, Map<String, Object> parameters, boolean skip) implements Condition {
	public static JpqlCondition create(String where, String join) { return createWithParameters(where, join, Map.of()); }
	/**
	 * The join argument is dropped in this stub, unlike Jmix, which adds it to the query.
	 */
	public static JpqlCondition createWithParameters(String where, String join, Map<String, Object> parameters) { return new JpqlCondition(where, parameters, false); }
	public JpqlCondition skipNullOrEmpty() { return new JpqlCondition(where, parameters, true); }
	public boolean skipped() { return skip && parameters.values().stream().anyMatch(v -> v == null || "".equals(v)); }
}
