package org.brinorel.qms.ui.widget;

import org.brinorel.qms.ui.widget.settings.SettingsProxy;
import org.brinorel.qms.ui.widget.settings.WhiteSettingsDelegate;

/**
 * Every instance forwards to one shared WhiteSettingsDelegate built when the class loads.
 */
public class WhiteSettings extends SettingsProxy {
	
	private static final IWidgetSettings settings;
	
	static {
		settings = new WhiteSettingsDelegate();
	}
	
	public WhiteSettings() {
		super(settings);
	}
}
