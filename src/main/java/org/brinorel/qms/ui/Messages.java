package org.brinorel.qms.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Strings of this plug-in, read from org/brinorel/qms/ui/messages.properties.
 */
public class Messages {

	private static final String BUNDLE_NAME = "org.brinorel.qms.ui.messages"; //$NON-NLS-1$

	/**
	 * The bundle is loaded when the class initialises; if it is missing, the class fails to load.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * A key missing from the bundle is returned between exclamation marks.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// The char joins with the String, so key "a.b" gives "!a.b!". A null key is not
			// caught.
			return '!' + key + '!';
		}
	}
}
