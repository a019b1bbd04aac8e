// Stand-in.
package io.jmix.flowui;

import com.vaadin.flow.component.dialog.Dialog;
import io.jmix.flowui.action.DialogAction;

@jakarta.inject.Named
public class Dialogs {
	@jakarta.inject.Inject io.jmix.core.Messages messages;
	public OptionDialogBuilder createOptionDialog() { return new OptionDialogBuilder(); }
	public class OptionDialogBuilder {
		final Dialog dialog = new Dialog();
		public OptionDialogBuilder withHeader(String header) { dialog.setHeaderTitle(header); return this; }
		public OptionDialogBuilder withText(String text) { dialog.add(text); return this; }
		public OptionDialogBuilder withActions(DialogAction... actions) {
			for (DialogAction action : actions) dialog.add(new com.vaadin.flow.component.button.Button(messages.getMessage(action.getText()), e -> { dialog.close(); action.actionPerform(); }));
			return this;
		}
		public void open() { dialog.open(); }
	}
}
