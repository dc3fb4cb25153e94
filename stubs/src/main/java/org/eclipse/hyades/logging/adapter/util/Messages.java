/* Stand-in of the log adapter runtime, which no registry serves: only what the outputters and AdapterRunner call. */
package org.eclipse.hyades.logging.adapter.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** The runtime's message texts, read from messages.properties beside this class. */
public class Messages {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("org.eclipse.hyades.logging.adapter.util.messages");

	public static String getString(String key) {
		return BUNDLE.getString(key);
	}

	public static String getString(String key, Object... arguments) {
		return MessageFormat.format(BUNDLE.getString(key), arguments);
	}
}
