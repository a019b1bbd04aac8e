// Stand-in.
package io.jmix.flowui.view;

@jakarta.inject.Named
@org.springframework.context.annotation.Scope("prototype")
public class MessageBundle {
	@jakarta.inject.Inject io.jmix.core.Messages messages;
	String group;
	public String getMessage(String key) { return messages.getMessage(group + "/" + key); }
	public String formatMessage(String key, Object... args) { return String.format(getMessage(key), args); }
}
