/*
 * Adapts the default settings grouper to a white look. Each init hook runs the superclass version
 * first, then adds or replaces colors, a hand cursor and FormControlBorder instances. initSettings
 * registers style flags, borders and colors under dotted keys such as "Text.Border". The borders
 * read defaultBackground, and the registered entries read the border fields, so the hooks use one
 * another's results.
 */
package org.brinorel.qms.ui.widget.settings;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.brinorel.qms.ui.Insets;
import org.brinorel.qms.ui.widget.border.Border;
import org.brinorel.qms.ui.widget.border.FormControlBorder;

public class WhiteSettingsDelegateGrouper extends DefaultSettingsDelegateGrouper {
	
	private Color separatorColor;
	private Border textBorder;
	private Border textDisabledBorder;
	private Border comboBorder;
	private Border comboDisabledBorder;
	private Border listBorder;
	
	@Override
	protected void initBorders() {
		super.initBorders();
		Color textDefaultForeground = new Color(Display.getCurrent(), 0x38, 0x8B, 0xDC);
		// Text borders pass explicit Insets(3, 2, 4, 2), while the combo and list borders use the
		// two-argument constructor.
		textBorder = new FormControlBorder(textDefaultForeground, defaultBackground, new Insets(3, 2, 4, 2));
		textDisabledBorder = new FormControlBorder(disableForeground, defaultBackground, new Insets(3, 2, 4, 2));
		comboBorder = new FormControlBorder(textDefaultForeground, defaultBackground);
		comboDisabledBorder = new FormControlBorder(disableForeground, defaultBackground);
		listBorder = new FormControlBorder(textDefaultForeground, defaultBackground);
	}

	@Override
	protected void initColors() {
		super.initColors();
		// Runs after super.initColors(), so this white replaces whatever background the superclass
		// assigned.
		defaultBackground = new Color(Display.getCurrent(), 0xFF, 0xFF, 0xFF);
		separatorColor = new Color(Display.getCurrent(), 0x98, 0xAA, 0xCB);
	}

	@Override
	protected void initCursors() {
		super.initCursors();
		handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
	}

	@Override
	protected void initFonts() {
		super.initFonts();
	}

	@Override
	protected void initSettings() {
		super.initSettings();
		// These puts store the border fields as they stand when initSettings runs, so the entries
		// are null unless initBorders ran first.
		put("Text.Style", SWT.NONE);
		put("Text.Border", textBorder);
		put("Text.Border.Disabled", textDisabledBorder);
		put("Text.Background.Disabled", whiteBackground);
		put("Combo.Style", SWT.FLAT);
		put("Combo.Border", comboBorder);
		put("Combo.Border.Disabled", comboDisabledBorder);
		put("Button.Style", SWT.FLAT | SWT.PUSH);
		put("CheckBox.Style", SWT.CHECK);
		put("Note.Style", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		// Note reuses the text border object, and Tree and Table below reuse the single listBorder
		// instance.
		put("Note.Border", textBorder);
		put("Note.ValidateStrategy", 1);
		put("List.Style", SWT.NONE);
		put("List.Border", listBorder);
		put("Tree.Style", SWT.NONE);
		put("Tree.Border", listBorder);
		put("Table.Style", SWT.NONE);
		put("Table.Border", listBorder);
		put("Separator.Background", separatorColor);
	}

}
