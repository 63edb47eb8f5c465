/*
 * Starts a plug-in, then checks that it is the default instance, that images are cached per
 * plug-in and path, that a missing icon gives null and a missing key gives the key itself, and
 * that stopping clears the default.
 */
package org.brinorel.qms.ui;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.graphics.Image;
import org.junit.jupiter.api.Test;

class UiPluginTest extends SwtFixture {

	@Test
	void startedPluginServesItsImagesAndStrings() throws Exception {
		UiPlugin plugin = new UiPlugin();
		plugin.start(null);
		assertSame(plugin, UiPlugin.getDefault());

		Image image = UIImages.getImage("ascending.gif");
		assertNotNull(image);
		assertSame(image, plugin.getImage("icons/ascending.gif"));
		assertNotSame(image, plugin.getImage("other.plugin", "icons/ascending.gif"));
		assertNotNull(UiPlugin.getImageDescriptor("icons/descending.gif"));
		assertNull(UiPlugin.getImageDescriptor("icons/none.gif"));
		assertEquals("no.such.key", UiPlugin.getResourceString("no.such.key"));

		plugin.stop(null);
		assertNull(UiPlugin.getDefault());
	}
}
