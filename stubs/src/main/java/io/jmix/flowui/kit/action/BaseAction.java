// Stand-in.
package io.jmix.flowui.kit.action;

import com.vaadin.flow.component.button.Button;
import java.util.*;
import java.util.function.Consumer;

public class BaseAction {
	final List<Consumer<ActionPerformedEvent>> handlers = new ArrayList<>();
	final List<Button> buttons = new ArrayList<>();
	@lombok.Getter String text;
	boolean enabled = true;
	public void setText(String text) { this.text = text; refreshState(); }
	public boolean isEnabled() { return enabled && isApplicable(); }
	public void setEnabled(boolean enabled) { this.enabled = enabled; refreshState(); }
	protected boolean isApplicable() { return true; }
	public void refreshState() { buttons.forEach(b -> { b.setText(text); b.setEnabled(isEnabled()); }); }
	public void addButton(Button button) { buttons.add(button); refreshState(); }
	public void addActionPerformedListener(Consumer<ActionPerformedEvent> handler) { handlers.add(handler); }
	public void actionPerform() { if (isEnabled()) handlers.forEach(h -> h.accept(new ActionPerformedEvent(this))); }
}
