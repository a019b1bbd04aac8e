// Stand-in.
package io.jmix.flowui.view;

public class DialogWindow<V extends View> {
	@lombok.Getter final V view;
	final com.vaadin.flow.component.dialog.Dialog dialog = new com.vaadin.flow.component.dialog.Dialog();
	public record AfterCloseEvent(StandardOutcome outcome) { public boolean closedWith(StandardOutcome o) { return outcome == o; } }
	public DialogWindow(V view, java.util.function.Consumer<AfterCloseEvent> afterCloseListener) {
		this.view = view;
		dialog.add(view);
		view.closeAction = outcome -> { dialog.close(); afterCloseListener.accept(new AfterCloseEvent(outcome)); };
	}
	/**
	 * Only BeforeShowEvent fires on open, while Jmix also fires a ready event afterwards.
	 */
	public void open() { dialog.open(); com.vaadin.flow.component.ComponentUtil.fireEvent(view, new View.BeforeShowEvent(view)); }
}
