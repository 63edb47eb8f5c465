package org.brinorel.qms.ui.widget.settings;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.brinorel.qms.ui.util.WidgetUtil;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.border.Border;
import org.brinorel.qms.ui.widget.border.FormControlBorder;

/**
 * The default theme, in the system's colours, and the mechanism of every theme: settings stored
 * by key, filled once at construction by the init hooks, colours first, then fonts, cursors,
 * borders and last the settings themselves. A subclass overrides a hook, calls it on super and
 * then replaces what differs. It must be made on the display's thread.
 */
public class DefaultSettingsDelegateGrouper implements IWidgetSettings {

	private final Map<String, Object> settings = new HashMap<String, Object>();

	protected Color defaultBackground;
	protected Color defaultForeground;
	protected Color disableForeground;
	protected Color whiteBackground;
	protected Font defaultFont;
	protected Font headerFont;
	protected Cursor handCursor;
	protected Border defaultBorder;

	/**
	 * The hooks run inside this constructor, before a subclass's field initialisers have run, so
	 * an override must not rely on its own instance fields.
	 */
	public DefaultSettingsDelegateGrouper() {
		initColors();
		initFonts();
		initCursors();
		initBorders();
		initSettings();
	}

	protected void initColors() {
		// getCurrent is null off the display's thread, so this line would then fail.
		Display display = Display.getCurrent();
		// System colours belong to the display and must not be disposed; the same holds for the
		// system cursor.
		defaultBackground = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		defaultForeground = display.getSystemColor(SWT.COLOR_WIDGET_FOREGROUND);
		disableForeground = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		whiteBackground = display.getSystemColor(SWT.COLOR_WHITE);
	}

	protected void initFonts() {
		defaultFont = WidgetUtil.getFont(SWT.DEFAULT);
		headerFont = WidgetUtil.getFont(SWT.BOLD);
	}

	protected void initCursors() {
		handCursor = Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND);
	}

	protected void initBorders() {
		// This border uses colours from initColors, so that hook must run first.
		defaultBorder = new FormControlBorder(disableForeground, defaultBackground);
	}

	protected void initSettings() {
		put("Composite.Style", SWT.NONE);
		put("Label.Style", SWT.NONE);
		put("Label.Font.Header", headerFont);
		put("Separator.Background", disableForeground);
		put("Button.Style", SWT.PUSH);
		put("Hand.Cursor", handCursor);
		put("Text.Style", SWT.BORDER);
		put("Text.Border", defaultBorder);
		// The disabled key holds the same border object as the enabled one.
		put("Text.Border.Disabled", defaultBorder);
		put("Text.Background.Disabled", defaultBackground);
		put("Combo.Style", SWT.BORDER);
		put("Combo.Border", defaultBorder);
		put("Combo.Border.Disabled", defaultBorder);
		put("CheckBox.Style", SWT.CHECK);
		put("Note.Style", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		put("Note.Border", defaultBorder);
		put("Note.ValidateStrategy", 0);
		put("List.Style", SWT.BORDER);
		put("List.Border", defaultBorder);
		put("Tree.Style", SWT.BORDER);
		put("Tree.Border", defaultBorder);
		put("Table.Style", SWT.BORDER);
		put("Table.Border", defaultBorder);
	}

	/**
	 * Replaces any value already under the key; this is how a subclass overrides what super put.
	 */
	protected void put(String key, Object value) {
		settings.put(key, value);
	}

	public Object getObject(String key) {
		return settings.get(key);
	}

	/**
	 * A key without a style gives SWT.NONE.
	 */
	public int getStyle(String key) {
		return getInt(key);
	}

	public int getInt(String key) {
		Object value = settings.get(key);
		// A missing key, or a value that is not an Integer, gives 0, which is SWT.NONE.
		return value instanceof Integer ? (Integer) value : 0;
	}

	public Color getColor(String key) {
		// A value of another type under the key throws ClassCastException; a missing key gives
		// null. The same holds for the getters below.
		return (Color) settings.get(key);
	}

	public Font getFont(String key) {
		return (Font) settings.get(key);
	}

	public Border getBorder(String key) {
		return (Border) settings.get(key);
	}

	public Cursor getCursor(String key) {
		return (Cursor) settings.get(key);
	}

	/**
	 * Gives the control the theme's colours and font.
	 */
	public void setupControl(Control control) {
		// This reads the fields, not the map, so a theme that changes these colours or font must
		// set the fields.
		control.setBackground(defaultBackground);
		control.setForeground(defaultForeground);
		control.setFont(defaultFont);
	}
}
