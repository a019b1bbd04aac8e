// Stand-in: messages; a class's group is its package.
package io.jmix.core;

import java.io.*;

@jakarta.inject.Named
public class Messages {
	final java.util.Properties properties = new java.util.Properties();
	public Messages() throws IOException {
		for (var resource : new org.springframework.core.io.support.PathMatchingResourcePatternResolver().getResources("classpath*:io/jmix/**/messages.properties"))
			try (Reader in = new InputStreamReader(resource.getInputStream(), "UTF-8")) { properties.load(in); }
	}
	/**
	 * One locale for all messages here, unlike Jmix, which picks them by the current locale.
	 */
	public String getMessage(String key) { return properties.getProperty(key, key); }
	public String formatMessage(Class<?> type, String key, Object... args) { return String.format(getMessage(type.getPackageName() + "/" + key), args); }
}
