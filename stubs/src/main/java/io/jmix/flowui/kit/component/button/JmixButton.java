// Stand-in.
package io.jmix.flowui.kit.component.button;

import io.jmix.flowui.kit.action.BaseAction;

public class JmixButton extends com.vaadin.flow.component.button.Button {
	/**
	 * Each call adds another click listener, while Jmix's setAction replaces the previous action.
	 */
	public void setAction(BaseAction action) { action.addButton(this); addClickListener(e -> action.actionPerform()); }
}
