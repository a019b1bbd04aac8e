// Stand-in.
package io.jmix.flowui.kit.component;

import com.vaadin.flow.component.icon.*;

public class ComponentUtils {
	public static Icon convertToIcon(VaadinIcon icon) { return icon.create(); }
}
