package org.brinorel.qms.ui;

import org.eclipse.swt.graphics.Image;

public class UIImages
{
	/**
	 * Get an image from the plugin UI.
	 * 
	 * @param key
	 * @return the image associated with the key
	 */
	public static Image getImage(String key)
	{
		// Keys are resolved under the plugin's icons folder, so callers pass only the file name
		// below it.
		key = "icons/" + key;
		return UiPlugin.getDefault().getImage(key);
	}
}
