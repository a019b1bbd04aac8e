// Stand-in.
package io.jmix.flowui.action;

import io.jmix.flowui.kit.action.*;

public class DialogAction extends BaseAction {
	public enum Type { YES, NO }
	/**
	 * The text stays the raw key, such as actions.YES, while Jmix shows a localized caption.
	 */
	public DialogAction(Type type) { setText("actions." + type); }
	public DialogAction withHandler(java.util.function.Consumer<ActionPerformedEvent> handler) { addActionPerformedListener(handler); return this; }
}
