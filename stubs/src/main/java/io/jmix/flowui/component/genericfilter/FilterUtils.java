// Stand-in.
package io.jmix.flowui.component.genericfilter;

public class FilterUtils {
	/**
	 * fromClient is ignored in this stub, while Jmix passes it on to the filter.
	 */
	public static void setCurrentConfiguration(GenericFilter filter, Configuration configuration, boolean fromClient) { filter.setCurrentConfiguration(configuration); }
}
