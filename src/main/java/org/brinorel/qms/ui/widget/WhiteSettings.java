/*
 * Every instance forwards to one WhiteSettingsDelegateGrouper, created when the class loads, so
 * all instances share its settings.
 */
package org.brinorel.qms.ui.widget;

import org.brinorel.qms.ui.widget.settings.SettingsProxy;
import org.brinorel.qms.ui.widget.settings.WhiteSettingsDelegateGrouper;

public class WhiteSettings extends SettingsProxy {
	
	private static final IWidgetSettings settings;
	
	static {
		settings = new WhiteSettingsDelegateGrouper();
	}
	
	public WhiteSettings() {
		super(settings);
	}
}
