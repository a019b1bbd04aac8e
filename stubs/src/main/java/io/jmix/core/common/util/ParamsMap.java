// Stand-in.
package io.jmix.core.common.util;

public class ParamsMap {
	public static java.util.Map<String, Object> of(String name, Object value) { return java.util.Collections.singletonMap(name, value); }
}
