package org.brinorel.qms.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class UiPlugin extends AbstractUIPlugin
{
	// The shared instance.
	private static UiPlugin plugin;

	// Resource bundle.
	private ResourceBundle resourceBundle;

	// The Image cache
	private Map<String, Image> imageCache = new HashMap<String, Image>();

	/**
	 * The constructor.
	 */
	public UiPlugin()
	{
		// The shared instance is set at construction so getDefault() works before start(); stop()
		// clears it, after which getDefault() returns null.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation.
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
		plugin = null;
		resourceBundle = null;
		for (Image image : imageCache.values())
			image.dispose();
		imageCache.clear();
	}

	/**
	 * Returns the shared instance.
	 */
	public static UiPlugin getDefault()
	{
		return plugin;
	}

	/**
	 * Returns the string from the plugin's resource bundle, or 'key' if not
	 * found.
	 */
	public static String getResourceString(String key)
	{
		// If the bundle cannot be loaded, the key itself is returned, as it is for a key missing
		// from the bundle.
		final ResourceBundle bundle = UiPlugin.getDefault().getResourceBundle();
		try
		{
			return bundle != null ? bundle.getString(key) : key;
		}
		catch (final MissingResourceException e)
		{
			return key;
		}
	}

	/**
	 * Returns the plugin's resource bundle,
	 */
	public ResourceBundle getResourceBundle()
	{
		try
		{
			// A failed lookup leaves the field null, so the load is retried on the next call.
			if (resourceBundle == null)
				resourceBundle = ResourceBundle
						.getBundle("org.brinorel.qms.ui.UiPluginResources");
		}
		catch (final MissingResourceException x)
		{
			resourceBundle = null;
		}
		return resourceBundle;
	}

	/**
	 * Returns the image descriptor for the given relative path. ie:
	 * 
	 * "icons/full/etool16/blank_co.gif"
	 */
	public static ImageDescriptor getImageDescriptor(String path)
	{
		return imageDescriptorFromPlugin("org.brinorel.qms.ui", path);
	}

	/**
	 * Returns the image descriptor for the given plugin id and relative path.
	 */
	public static ImageDescriptor getImageDescriptor(String plugin, String path)
	{
		return imageDescriptorFromPlugin(plugin, path);
	}

	/**
	 * Returns the <code>Image</code> identified by the given plug-in relative
	 * path, cached by that plug-in and path.
	 * 
	 * @param plugin
	 *            the id of the plug-in holding the image.
	 * @param key
	 *            the path of the file resource, relative to the plug-in.
	 * @return the <samp>Image</samp>, or null when the plug-in has no such file.
	 */
	public Image getImage(String plugin, String key)
	{
		final String cacheKey = plugin + "/" + key;
		Image image = imageCache.get(cacheKey);
		if (image == null)
		{
			ImageDescriptor descriptor = getImageDescriptor(plugin, key);
			if (descriptor == null)
				return null;
			image = descriptor.createImage();
			imageCache.put(cacheKey, image);
		}

		return image;
	}

	/**
	 * Returns the <code>Image</code> identified by the given plug-in relative
	 * path, cached by that path.
	 * 
	 * @param key
	 *            the path of the file resource, relative to this plug-in.
	 * @return the <samp>Image</samp>, or null when this plug-in has no such file.
	 */
	public Image getImage(String key)
	{
		Image image = imageCache.get(key);
		if (image == null)
		{
			ImageDescriptor descriptor = getImageDescriptor(key);
			if (descriptor == null)
				return null;
			image = descriptor.createImage();
			imageCache.put(key, image);
		}

		return image;
	}

}
