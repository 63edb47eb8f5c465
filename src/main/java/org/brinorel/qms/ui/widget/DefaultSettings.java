package org.brinorel.qms.ui.widget;

import org.brinorel.qms.ui.widget.settings.DefaultSettingsDelegateGrouper;
import org.brinorel.qms.ui.widget.settings.SettingsProxy;

/**
 * One DefaultSettingsDelegateGrouper is created per class load and shared by every instance, so all
 * instances see the same settings.
 */
public class DefaultSettings extends SettingsProxy {
	
	private static final IWidgetSettings settings;
	
	static {
		settings = new DefaultSettingsDelegateGrouper();
	}
	
	public DefaultSettings() {
		super(settings);
	}
}
