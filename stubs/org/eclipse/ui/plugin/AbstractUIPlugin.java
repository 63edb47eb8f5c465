/*
 * Stand-in for the Eclipse workbench: the real AbstractUIPlugin belongs to the host program that
 * loads this plug-in, which is not rebuilt here. It only lets the plug-in's own code run.
 */
package org.eclipse.ui.plugin;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.osgi.framework.BundleContext;

public abstract class AbstractUIPlugin {

	public AbstractUIPlugin() {
	}

	public void start(BundleContext context) throws Exception {
	}

	public void stop(BundleContext context) throws Exception {
	}

	/**
	 * Finds the plug-in relative path on the class path, since every plug-in here shares one;
	 * null when there is no such file.
	 */
	public static ImageDescriptor imageDescriptorFromPlugin(String pluginId, String imageFilePath) {
		// Ignores pluginId, unlike Eclipse, which searches that plug-in's bundle.
		URL url = AbstractUIPlugin.class.getClassLoader().getResource(imageFilePath);
		return url == null ? null : ImageDescriptor.createFromURL(url);
	}
}
