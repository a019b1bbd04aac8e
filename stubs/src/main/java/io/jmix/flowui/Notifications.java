// Stand-in.
package io.jmix.flowui;

import com.vaadin.flow.component.notification.*;

@jakarta.inject.Named
public class Notifications {
	public enum Type { ERROR }
	public Builder create(String text) { return new Builder(new Notification(text, 5000)); }
	public record Builder(Notification notification) {
		/**
		 * The type argument is ignored and the error theme is always added, while Jmix styles each
		 * notification type its own way.
		 */
		public Builder withType(Type type) { notification.addThemeVariants(NotificationVariant.LUMO_ERROR); return this; }
		public void show() { notification.open(); }
	}
}
