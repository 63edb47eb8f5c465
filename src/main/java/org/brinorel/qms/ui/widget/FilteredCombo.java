/*
 * Builds an auto-completing combo from a text field, an arrow button and a borderless popup shell
 * holding a list. Each typed key is first checked in TextListener.keyPressed against the stored
 * items array through findMatch. Keys that would leave no match are cancelled, and modifyText
 * writes the first matching item into the field with its untyped rest selected, opens the popup
 * and fires Modify on the combo. The arrow, list clicks, Return, Tab and popup deactivation copy
 * the list selection back into the field. Programmatic text and focus changes are wrapped in
 * removeTextFieldListener/addTextFieldListener so the field's own Modify and focus handlers do not
 * run again.
 */
package org.brinorel.qms.ui.widget;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;
import org.brinorel.qms.ui.Messages;

public class FilteredCombo extends Composite {
	private Shell popup;

	/**
	 * The list inside the popup; dropDown replaces it together with the popup when the combo has
	 * moved to another shell, so other code must not keep a reference to it.
	 */
	List list;

	private Text textField;

	private Button arrow;

	/**
	 * Passes on only events whose widget is the current popup; it is detached from Deactivate
	 * around programmatic focus moves so that they do not copy the selection and close the popup.
	 */
	private Listener listener;

	private TextListener textListener = new TextListener();

	private ListListener listListener = new ListListener();

	private ButtonListener buttonListener = new ButtonListener();

	private DisplayListener displayListener = new DisplayListener();

	/**
	 * The array given to setItems, kept as passed; findMatch searches it, and the arrow and focus
	 * loss reset the list to it, while add, remove and setItem change only the list.
	 */
	private String[] items;

	/**
	 * Number of rows the popup shows; dropDown also uses it when the list is empty.
	 */
	private int visibleItemCount = 5;

	/**
	 * Colors and font are kept so that a popup recreated by dropDown gets the same look as the old
	 * one.
	 */
	private Color foreground;

	private Color background;

	private Font font;

	private String oldValue = ""; //$NON-NLS-1$

	/**
	 * Set when modifyText runs a completion; the arrow, a list click, Return on a selected item
	 * and focus loss clear it, and focusLost closes the popup only while it is set.
	 */
	private boolean isTextModified = false;

	/**
	 * Events the popup sends to listener; dispose walks the same array to detach them.
	 */
	private static int[] popupEvents = { SWT.Close, SWT.Paint, SWT.Deactivate };

	public FilteredCombo(Composite parent, int style) {
		super(parent, style = checkStyle(style));
		init(style);
	}

	private void init(int style) {
		int textStyle = SWT.SINGLE;
		if ((style & SWT.FLAT) != 0) {
			textStyle |= SWT.FLAT;
		}
		textField = new Text(this, textStyle);
		addTextListener();
		int arrowStyle = SWT.ARROW | SWT.DOWN;
		if ((style & SWT.FLAT) != 0) {
			arrowStyle |= SWT.FLAT;
		}
		arrow = new Button(this, arrowStyle);
		arrow.addListener(SWT.MouseDown, buttonListener);
		arrow.addListener(SWT.KeyDown, buttonListener);
		// The filter in handleEvent keeps events from a disposed, replaced popup from reaching
		// popupEvent.
		listener = new Listener() {
			public void handleEvent(Event event) {
				if (popup == event.widget) {
					popupEvent(event);
					return;
				}
			}
		};

		// The popup exists from the start, but it stays empty until setItems fills it.
		createPopup(null, -1);
		// Each resize closes an open popup and lays out the text and arrow again.
		addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				internalLayout(false);
			}
		});
		// The filter sees every mouse-down in the display. A click anywhere while the text field
		// has focus closes an open popup, including the click that may be selecting a list item.
		// The filter is removed again when the combo is disposed, also along with its parent.
		Display.getCurrent().addFilter(SWT.MouseDown, displayListener);
		addListener(SWT.Dispose, displayListener);
	}

	private void addListListener() {
		list.addListener(SWT.MouseDown, listListener);
		list.addListener(SWT.MouseUp, listListener);
		list.addListener(SWT.KeyDown, listListener);
		list.addListener(SWT.Traverse, listListener);
		list.addListener(SWT.Selection, listListener);
	}

	/**
	 * KeyDown and Traverse stay attached for the field's whole life, while Modify, FocusIn and
	 * FocusOut are toggled by the remove/add pair.
	 */
	private void addTextListener() {
		textField.addListener(SWT.KeyDown, textListener);
		textField.addListener(SWT.Traverse, textListener);
		addTextFieldListener();
	}

	private class DisplayListener implements Listener {
		public void handleEvent(Event event) {
			// Disposing a parent disposes this combo without calling dispose(), so the filter is
			// removed on the Dispose event.
			if (event.type == SWT.Dispose) {
				event.display.removeFilter(SWT.MouseDown, this);
				return;
			}
			// Any mouse-down in the display closes an open popup while the text field holds focus,
			// whether or not the click lands on the combo.
			if (!textField.isDisposed() && textField.isFocusControl()) {
				if (isDropped()) {
					dropDown(false);
				}
			}
		}
	}

	/**
	 * Detaches the field's handlers first, so the focus move into the list does not run focusLost
	 * and completion does not run during the reset.
	 */
	private class ButtonListener implements Listener {
		public void handleEvent(Event event) {
			removeTextFieldListener();
			// Restores the full items array before opening, so the popup always starts with every
			// item.
			list.setItems(items);

			dropDown(true);
			isTextModified = false;

			// A non-blank text selects the list item equal to it; a blank text selects the first
			// item if there is one.
			if (textField.getText().trim().length() > 0) {
				String[] item = { textField.getText() };
				list.setSelection(item);
			}
			if ((textField.getText().trim().length() == 0) && (list.getItems().length > 0)) {
				list.setSelection(0);
			}

			// Focus moves into the list only when the popup did open, so arrow keys then browse
			// the list.
			if (popup.isVisible()) {
				popup.forceFocus();
				list.forceFocus();
			}
			addTextFieldListener();
		}
	}

	private class ListListener implements Listener {
		public void handleEvent(Event event) {
			switch (event.type) {
				case SWT.Selection:
					selectionChanged(event);
					break;
				case SWT.KeyDown:
					keyPressed(event);
					break;
				case SWT.MouseDown:
					mouseDown(event);
					break;
				case SWT.Traverse:
					keyTraversed(event);
					break;
				case SWT.MouseUp:
					mouseUp(event);
					break;
			}
		}

		/**
		 * Only the left button closes the popup and returns focus to the field, with its text
		 * selected for easy replacing.
		 */
		private void mouseUp(Event event) {
			if (event.button != 1) {
				return;
			}
			popup.setVisible(false);
			forceFocus();
			textField.forceFocus();
			if (textField.getText().length() > 0) {
				textField.selectAll();
			}
		}

		private void mouseDown(Event event) {
			// Deactivate is detached so that moving focus into the popup does not run popupEvent,
			// which would copy the selection and close the list midway.
			popup.removeListener(SWT.Deactivate, listener);
			removeTextFieldListener();
			popup.setFocus();
			list.setFocus();
			isTextModified = false;
			int index = list.getSelectionIndex();
			// With no selected item the click changes nothing, and both listeners are restored
			// before returning.
			if (index == -1) {
				addTextFieldListener();
				popup.addListener(SWT.Deactivate, listener);
				return;
			}

			textField.setText(list.getItem(index));
			textField.forceFocus();
			textField.selectAll();

			addTextFieldListener();

			// A fresh event carrying the click's time, doit, key code and state mask is sent as
			// Modify on the combo, not the list's own event.
			Event e = new Event();
			e.time = event.time;
			e.doit = event.doit;
			e.keyCode = event.keyCode;
			e.stateMask = event.stateMask;

			notifyListeners(SWT.Modify, e);
			popup.addListener(SWT.Deactivate, listener);
			// The popup closes only after the listener is reattached, so it does not fire
			// Deactivate while detached.
			if (list.isVisible()) {
				dropDown(false);
			}
		}

		/*
		 * Key pressed in the list. Return copies the selected item into
		 * the text field; Return and Escape close the popup.
		 */
		public void keyPressed(Event e) {
			removeTextFieldListener();
			// Return has no break, so it falls into the Escape case and also closes the popup;
			// other keys only detach and reattach the field's handlers.
			switch ( e.character ) {
				case SWT.CR:
				if (list.getSelectionIndex() > -1) {
					textField.setText(list.getSelection()[0]);
					textField.selectAll();
				}
				case SWT.ESC:
					dropDown(false);
				break;
			}
			addTextFieldListener();
		}

		/*
		 * Traversing in the list. Browsing the list does not notify the
		 * listeners. If user presses TAB, the text field is set according
		 * to the current selection and the popup is closed.
		 */
		public void keyTraversed(Event e) {
			removeTextFieldListener();
			// Unlike the text field's Tab handling, Tab here copies the selection and closes the
			// popup without firing Modify or Traverse on the combo.
			if (e.character == '\t') { // tab pressed
				if (list.getSelectionIndex() > -1) {
					textField.setText(list.getSelection()[0]);
				}
				dropDown(false);
			}

			if (e.keyCode == SWT.ARROW_DOWN) {
				popup.setFocus();
				list.setFocus();
			}
			addTextFieldListener();
		}

		/*
		 * An item is selected from the list. Copy the selected value to
		 * the text field
		 */
		public void selectionChanged(Event e) {
			// Handlers are detached so that writing the item into the field does not start a
			// completion, and Modify is fired once with the list's own event.
			removeTextFieldListener();
			if (list.getSelectionIndex() > -1) {
				textField.setText(list.getSelection()[0]);
				notifyListeners(SWT.Modify, e);
			}
			addTextFieldListener();
		}
	}

	/**
	 * Handles Modify, KeyDown, Traverse, FocusIn and FocusOut from the text field and forwards
	 * focus changes to the combo's listeners.
	 */
	private class TextListener implements Listener {
		public void handleEvent(Event event) {
			switch (event.type) {
			case SWT.Modify:
				modifyText(event);
				break;
			case SWT.KeyDown:
				keyPressed(event);
				break;
			case SWT.Traverse:
				keyTraversed(event);
				break;
			case SWT.FocusIn:
				// Returns only when the field exists and is already disposed.
				if (textField != null && textField.isDisposed()) {
					return;
				}
				focusGained(event);
				notifyListeners(SWT.FocusIn, event);
				break;
			case SWT.FocusOut:
				// Focus loss is handled after the current event dispatch ends, and it is skipped
				// if the field was disposed in between.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if (textField != null && !textField.isDisposed()) {
							focusLost(event);
							notifyListeners(SWT.FocusOut, event);
						}
					}
				});
				break;
			}
		}

		private void focusLost(Event event) {
			removeTextFieldListener();
			// A non-blank text snaps to the selected item and fires Modify; with no selection, the
			// list is reset to all items and the typed text is written back while the handlers are
			// detached, so no completion runs.
			if (textField.getText().trim().length() > 0) {
				if (list.getSelectionIndex() > -1) {
					textField.setText(list.getSelection()[0]);
					notifyListeners(SWT.Modify, event);
				} else {
					String textValue = textField.getText();
					textField.setText(""); //$NON-NLS-1$
					list.setItems(items);
					textField.setText(textValue);
				}
			}
			// The popup is closed only if a completion opened it since the last reset.
			if (isTextModified) {
				dropDown(false);
				isTextModified = false;
			}

			oldValue = ""; //$NON-NLS-1$
			addTextFieldListener();
		}

		private void focusGained(Event event) {
			// Only Modify is detached, since selecting text and list items here does not change
			// the field's content.
			textField.removeListener(SWT.Modify, textListener);

			oldValue = textField.getText();
			if (oldValue != null) {
				if (oldValue.trim().length() > 0) {
					textField.selectAll();
				}
			}

			// Selects the list item equal to the current text, so reopening the popup shows it.
			if (oldValue.trim().length() > 0) {
				String[] item = { textField.getText() };
				list.setSelection(item);
			}

			textField.addListener(SWT.Modify, textListener);
		}

		public void keyPressed(Event e) {
			// Return and Escape both snap a non-blank text to the selected item and close the
			// popup, and only Return fires Modify with a new event carrying the key's time and
			// state mask.
			if (e.character == SWT.CR || e.character == SWT.ESC) {
				removeTextFieldListener();
				if (textField.getText().trim().length() > 0) {
					if (list.getSelectionIndex() > -1) {
						textField.setText(list.getSelection()[0]);
						isTextModified = false;
					}
				}
				dropDown(false);

				if (e.character == SWT.CR) {
					Event event = new Event();
					event.time = e.time;
					event.stateMask = e.stateMask;

					notifyListeners(SWT.Modify, event);
				}
				addTextFieldListener();
			} else if (e.character == SWT.BS) { // back space pressed
				removeTextFieldListener();
				Text t = (Text) e.widget;
				Point selection = t.getSelection();
				if (selection.x > 0) {
					selection.x--;
				}
				t.setSelection(selection);
				addTextFieldListener();
			} else {
				Text t = (Text) e.widget;
				Point selection = t.getSelection();

				// Builds the text as it would look with the selection replaced by the key: "Ap"
				// with "ple" of "Apple" selected and 'r' typed gives "Ap" + 'r' + "" = "Apr".
				String typedText = t.getText().substring(0, selection.x) + e.character + t.getText().substring(selection.y);
				if (typedText.length() == 0) {
					return;
				}

				// if the entered character scratches the match pattern, ignore the event
				Matcher match = findMatch(typedText);
				if (match == null) {
					// If findMatch finds no item for that text, the key is cancelled, so the field
					// can only hold text that starts a completion.
					e.doit = false;
				}
			}
		}

		/*
		 * Traversing in the text field. If user presses TAB, the text is
		 * set according to the current selection in the list, the popup
		 * is closed and the listeners are notified. The arrow keys open
		 * the popup and move the focus into the list.
		 */
		public void keyTraversed(Event e) {
			removeTextFieldListener();
			// Tab snaps a non-blank text to the selected item, closes the popup and fires Modify
			// and then Traverse on the combo with one shared event.
			if (e.character == '\t') { // tab pressed
				if (textField.getText().trim().length() > 0) {
					if (list.getSelectionIndex() > -1) {
						textField.setText(list.getSelection()[0]);
					}
				}
				dropDown(false);
				Event event = new Event();
				event.time = e.time;
				event.stateMask = e.stateMask;
				event.doit = e.doit;
				event.keyCode = e.keyCode;
				notifyListeners(SWT.Modify, event);
				notifyListeners(SWT.Traverse, event);
			}

			// Up and Down open the popup if needed and move focus into the list; Selection is
			// fired on the combo only if the list index differs from the one read before.
			if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
				int oldIndex = getSelectionIndex();
				if (!isDropped()) {
					dropDown(true);
				}
				list.setFocus();
				// With more than one item and an earlier selection, the field is set back to that
				// item's text.
				if (list.getItemCount() > 1) {
					if (oldIndex > -1) {
						textField.setText(list.getItem(oldIndex));
					}
				}

				if (oldIndex != getSelectionIndex()) {
					Event event = new Event();
					event.time = e.time;
					event.stateMask = e.stateMask;
					notifyListeners(SWT.Selection, event);
				}
			}
			addTextFieldListener();
		}

		/*
		 * Text modify method. Method gets called for each change of the
		 * text field. Check if the text matches some item in the list.
		 * If none matches, the list selection is cleared. In case of a
		 * match, the item is put into the text field with the rest of the
		 * characters selected.
		 */
		public void modifyText(Event event) {
			// Without items there is nothing to complete, so typing neither opens the popup nor
			// fires Modify.
			if (items == null) {
				return;
			}
			if (items.length == 0) {
				return;
			}
			String typedText = textField.getText();
			// do not pop up the menu if the text field
			// is empty
			if (typedText.trim().length() == 0) {
				// A blank text clears the list selection and leaves the popup as it is.
				list.setSelection(-1);
				return;
			}
			// On GTK a key that replaces the selection changes the text twice (delete, then insert),
			// and both Modify events arrive after the key. The first completes the text and selects
			// its untyped rest; the second finds that rest still selected and is left alone, so one
			// key gives one completion and one Modify.
			Point selection = textField.getSelection();
			if (selection.x < selection.y && selection.y == typedText.length()) {
				return;
			}
			// Deactivate and the field's handlers are detached for the whole completion, because
			// forceFocus and dropDown move focus and setText would re-enter this method.
			popup.removeListener(SWT.Deactivate, listener);
			removeTextFieldListener();
			try {
				
				isTextModified = true;
				
				// find the item from the list that matches
				// the given string
				Matcher match = findMatch(typedText);
				
				forceFocus();
				if (match == null) {
					list.setSelection(-1);
					textField.setFocus();
				} else {
					// Group 1 is taken as the part the user typed, and its length is where the
					// selected, untyped rest starts: if group 1 is "Ap" in "Apple", the field
					// shows "Apple" with (2,5) selected.
					String newTypedText = match.group(1);
					String matchingItem = match.group();
					textField.setText(matchingItem);

					dropDown(true);
					list.setSelection(new String[] { matchingItem });
					// Scrolls the list so the matched item is its top row.
					list.setTopIndex(list.getSelectionIndex());
					textField.setFocus();
					textField.setSelection(newTypedText.length(), matchingItem.length());
				}

				// notify the listeners of the modification
				notifyListeners(SWT.Modify, event);
			} finally {
				// The finally block restores both listeners even if completion throws, so the
				// combo keeps reacting to input.
				addTextFieldListener();
				popup.addListener(SWT.Deactivate, listener);
			}
		}
	}

	/**
	 * Both helpers do nothing once the field is null or disposed, which lets them run during and
	 * after disposal.
	 */
	private void removeTextFieldListener() {
		if ((textField == null) || (textField.isDisposed())) {
			return;
		}
		textField.removeListener(SWT.Modify, textListener);
		textField.removeListener(SWT.FocusIn, textListener);
		textField.removeListener(SWT.FocusOut, textListener);
	}

	/**
	 * Callers pair it with removeTextFieldListener around each programmatic text or focus change.
	 */
	private void addTextFieldListener() {
		if ((textField == null) || (textField.isDisposed())) {
			return;
		}
		textField.addListener(SWT.Modify, textListener);
		textField.addListener(SWT.FocusIn, textListener);
		textField.addListener(SWT.FocusOut, textListener);
	}

	private void popupEvent(Event event) {
		switch (event.type) {
		case SWT.Paint:
			// paint the border of the popup
			Rectangle listRect = list.getBounds();
			Color black = getDisplay().getSystemColor(SWT.COLOR_BLACK);
			event.gc.setForeground(black);
			event.gc.drawRectangle(0, 0, listRect.width + 1, listRect.height + 1);
			break;
		case SWT.Close:
			// The close is vetoed and the popup only hidden, so the same shell can be shown again.
			event.doit = false;
			dropDown(false);
			break;
		case SWT.Deactivate:
			// Losing activation copies the selected item into the field and fires Modify before
			// the popup closes.
			if (list.getSelectionIndex() > -1) {
				textField.setText(list.getSelection()[0]);
				notifyListeners(SWT.Modify, event);
			}
			/*
			 * When the popup loses activation, the text field takes over
			 * the selected item and the list is closed.
			 */
			dropDown(false);
			break;
		}
	}

	private Matcher findMatch(String typedText) {
		// The typed text is quoted so that regex characters in it match literally, inserted into a
		// pattern template read from the message bundle and matched ignoring case against each
		// whole item.
		String quotedText = Pattern.quote(typedText);
		Pattern p = Pattern.compile(MessageFormat.format(Messages.getString("FilteredCombo.regex"), quotedText), Pattern.CASE_INSENSITIVE); //$NON-NLS-1$
		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			Matcher m = p.matcher(item);
			if (m.matches()) {
				return m;
			}
		}

		return null;
	}

	/*
	 * List is the list in the popup. The text field always holds the
	 * string that the combo conatins (selected item). To edit/change out
	 * of this text field can be tricky. So a listener is attached to the
	 * text field that records all changes to it. e.g: addition,
	 * backspace, delete
	 */
	void createPopup(String[] items, int selectionIndex) {
		// create shell and list
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		int style = getStyle();
		int listStyle = SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL;
		if ((style & SWT.FLAT) != 0) {
			listStyle |= SWT.FLAT;
		}
		if ((style & SWT.RIGHT_TO_LEFT) != 0) {
			listStyle |= SWT.RIGHT_TO_LEFT;
		}
		if ((style & SWT.LEFT_TO_RIGHT) != 0) {
			listStyle |= SWT.LEFT_TO_RIGHT;
		}
		list = new List(popup, listStyle);
		if (font != null) {
			list.setFont(font);
		}
		if (foreground != null) {
			list.setForeground(foreground);
		}
		if (background != null) {
			list.setBackground(background);
		}

		addListListener();

		for (int i = 0; i < popupEvents.length; i++) {
			popup.addListener(popupEvents[i], listener);
		}

		// dropDown passes the current items and selection here when it recreates the popup, while
		// init passes none.
		if (items != null) {
			list.setItems(items);
		}
		if (selectionIndex != -1) {
			list.setSelection(selectionIndex);
		}
	}

	public void dropDown(boolean drop) {
		// Closing only hides the popup, and focus returns to the field if the arrow held it.
		if (!drop) {
			popup.setVisible(false);
			if (!isDisposed() && arrow.isFocusControl()) {
				textField.setFocus();
			}
			return;
		}

		// If the combo is now inside another shell, the popup is rebuilt under it with the same
		// items and selected index.
		if (getShell() != popup.getParent()) {
			int selectionIndex = list.getSelectionIndex();
			popup.dispose();
			popup = null;
			list = null;
			createPopup(items, selectionIndex);
		}

		Point size = getSize();
		int itemCount = list.getItemCount();
		// An empty list reserves visibleItemCount rows; otherwise the smaller count wins, so 12
		// items with the default of 5 give 5 rows, and 3 items give 3.
		itemCount = (itemCount == 0) ? visibleItemCount : Math.min(visibleItemCount, itemCount);
		int itemHeight = list.getItemHeight() * itemCount;
		Point listSize = list.computeSize(SWT.DEFAULT, itemHeight, false);
		// The list is as wide as the combo and starts one pixel in, leaving room for the border
		// painted on the popup.
		list.setBounds(1, 1, size.x, listSize.y);

		int index = list.getSelectionIndex();
		if (index != -1) {
			list.setTopIndex(index);
		}

		Display display = getDisplay();
		Rectangle listRect = list.getBounds();
		// The combo's bounds are mapped from its parent's coordinates to display coordinates so
		// the popup can be placed on screen.
		Rectangle parentRect = display.map(getParent(), null, getBounds());
		Point comboSize = getSize();
		Rectangle displayRect = getMonitor().getClientArea();
		int width = Math.max(comboSize.x, listRect.width + 2);
		int height = listRect.height + 2;
		int x = parentRect.x;
		int y = parentRect.y + comboSize.y;
		// The popup opens above the combo when it would pass the monitor's bottom: with the combo
		// at y 700 and 25 high, a popup 102 high on an 800-pixel area would end at 827, so y
		// becomes 700 - 102 = 598.
		if (y + height > displayRect.y + displayRect.height) {
			y = parentRect.y - height;
		}
		popup.setBounds(x, y, width, height);
		popup.setVisible(true);
	}

	/**
	 * Items added here go into the list only, so findMatch does not see them and the arrow's reset
	 * to the items array drops them.
	 */
	public void add(String string) {
		checkWidget();

		if (string == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		list.add(string);
	}

	public void add(String string, int index) {
		checkWidget();

		if (string == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		list.add(string, index);
	}

	public void clearSelection() {
		checkWidget();

		textField.clearSelection();
		list.deselectAll();
	}

	public Point computeSize(int wHint, int hHint, boolean changed) {
		checkWidget();

		int width = 0, height = 0;

		String[] items = list.getItems();
		int textWidth = 0;
		// Measures each item in the field's font to find the widest one, and the width of one
		// space used as padding.
		GC gc = new GC(textField);
		int spacer = gc.stringExtent(" ").x; //$NON-NLS-1$
		for (int i = 0; i < items.length; i++) {
			textWidth = Math.max(gc.stringExtent(items[i]).x, textWidth);
		}
		gc.dispose();
		Point textSize = textField.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
		Point arrowSize = arrow.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
		Point listSize = list.computeSize(wHint, SWT.DEFAULT, changed);

		int borderWidth = getBorderWidth();
		height = Math.max(hHint, Math.max(textSize.y, arrowSize.y) + 2 * borderWidth);
		// Width is the largest of the hint, the list's preferred width, and widest item plus two
		// spaces, arrow and borders: 80 + 2*4 + 16 + 2*1 = 106.
		width = Math.max(wHint, Math.max(textWidth + 2 * spacer + arrowSize.x + 2 * borderWidth, listSize.x));

		return new Point(width, height);
	}

	public void deselect(int index) {
		checkWidget();

		list.deselect(index);
	}

	public void deselectAll() {
		checkWidget();

		list.deselectAll();
	}

	public Control[] getChildren() {
		checkWidget();

		// The internal text, arrow and list are never reported as children.
		return (new Control[0]);
	}

	public boolean getEditable() {
		checkWidget();
		return textField.getEditable();
	}

	public boolean isFocusControl() {
		checkWidget();
		// Focus on the field, arrow, list or popup counts as focus on the combo.
		if (textField.isFocusControl() || arrow.isFocusControl() || list.isFocusControl() || popup.isFocusControl()) {
			return true;
		}
		return super.isFocusControl();
	}

	public boolean isDropped() {
		return popup != null && popup.getVisible();
	}

	public String getItem(int index) {
		checkWidget();

		return list.getItem(index);
	}

	public int getItemCount() {
		checkWidget();
		return list.getItemCount();
	}

	public int getItemHeight() {
		checkWidget();
		return list.getItemHeight();
	}

	public void setItems(String[] items) {
		checkWidget();

		// The array is stored as passed, so it becomes the source for completion and for later
		// list resets.
		this.items = items;
		list.setItems(items);
	}

	public String[] getItems() {
		checkWidget();
		return list.getItems();
	}

	public void setItem(int index, String string) {
		checkWidget();
		list.setItem(index, string);
	}

	public int getVisibleItemCount() {
		checkWidget();
		return visibleItemCount;
	}

	public void setVisibleItemCount(int count) {
		checkWidget();
		// Negative counts are ignored; zero is kept, and dropDown then sizes the list to no rows.
		if (count < 0) {
			return;
		}
		visibleItemCount = count;
	}

	public Point getSelection() {
		checkWidget();
		return textField.getSelection();
	}

	public void setSelection(Point selection) {
		checkWidget();
		if (selection != null) {
			textField.setSelection(selection.x, selection.y);
		} else {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
	}

	public int getSelectionIndex() {
		checkWidget();
		return list.getSelectionIndex();
	}

	public int getStyle() {
		int style = super.getStyle();
		// READ_ONLY reflects the field's current editability, not the creation style.
		style &= ~SWT.READ_ONLY;
		if (!textField.getEditable()) {
			style |= SWT.READ_ONLY;
		}
		return style;
	}

	public String getText() {
		checkWidget();
		return textField.getText();
	}

	public void setText(String string) {
		checkWidget();

		// Modify is detached so a programmatic text change neither starts a completion nor
		// notifies the combo's listeners.
		textField.removeListener(SWT.Modify, textListener);
		if (string == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		int index = list.indexOf(string);
		// Text that is not an item clears the list selection; an item's text is selected and
		// scrolled into view.
		if (index == -1) {
			list.deselectAll();
			textField.setText(string);
		} else {
			textField.setText(string);
			textField.selectAll();
			list.setSelection(index);
			list.showSelection();
		}
		textField.addListener(SWT.Modify, textListener);
	}

	public int getTextHeight() {
		checkWidget();
		return textField.getLineHeight();
	}

	public int getTextLimit() {
		checkWidget();
		return textField.getTextLimit();
	}

	public void setTextLimit(int limit) {
		checkWidget();
		textField.setTextLimit(limit);
	}

	public int indexOf(String string) {
		checkWidget();

		if (string == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		return list.indexOf(string);
	}

	public int indexOf(String string, int start) {
		checkWidget();

		if (string == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}

		return list.indexOf(string, start);
	}

	public void redraw() {
		super.redraw();
		textField.redraw();
		arrow.redraw();
		if (popup.isVisible()) {
			list.redraw();
		}
	}

	public void redraw(int x, int y, int width, int height, boolean all) {
		// The repaint always includes children, whatever all says.
		super.redraw(x, y, width, height, true);
	}

	public void remove(int index) {
		checkWidget();

		list.remove(index);
	}

	public void remove(int start, int end) {
		checkWidget();

		list.remove(start, end);
	}

	public void remove(String string) {
		checkWidget();

		if (string == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		list.remove(string);
	}

	public void removeAll() {
		checkWidget();

		textField.setText(""); //$NON-NLS-1$
		list.removeAll();
	}

	public void select(int index) {
		checkWidget();

		textField.removeListener(SWT.Modify, textListener);
		// -1 clears both list selection and text; an index out of range or already selected
		// changes nothing.
		if (index == -1) {
			list.deselectAll();
			textField.setText(""); //$NON-NLS-1$
		} else if ((index >= 0) && (index < list.getItemCount()) && (index != getSelectionIndex())) {
			textField.setText(list.getItem(index));
			textField.selectAll();

			list.select(index);
			list.showSelection();
		}
		textField.addListener(SWT.Modify, textListener);
	}

	public void setBackground(Color color) {
		super.setBackground(color);
		background = color;
		if (textField != null) {
			textField.setBackground(color);
		}
		if (list != null) {
			list.setBackground(color);
		}
		if (arrow != null) {
			arrow.setBackground(color);
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling also hides an open popup.
		if (popup != null && enabled == false) {
			popup.setVisible(false);
		}
		if (textField != null) {
			textField.setEnabled(enabled);
		}
		if (arrow != null) {
			arrow.setEnabled(enabled);
		}
	}

	public boolean setFocus() {
		checkWidget();
		return textField.setFocus();
	}

	public void setFont(Font font) {
		super.setFont(font);
		this.font = font;
		textField.setFont(font);
		list.setFont(font);
		internalLayout(true);
	}

	public void setForeground(Color color) {
		super.setForeground(color);
		foreground = color;
		if (textField != null) {
			textField.setForeground(color);
		}
		if (list != null) {
			list.setForeground(color);
		}
		if (arrow != null) {
			arrow.setForeground(color);
		}
	}

	public void setToolTipText(String string) {
		checkWidget();
		super.setToolTipText(string);
		arrow.setToolTipText(string);
		textField.setToolTipText(string);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (!visible) {
			popup.setVisible(false);
		}
	}

	public void setLayout(Layout layout) {
		checkWidget();
		// Layouts are ignored because internalLayout places the field and arrow itself.
		return;
	}

	void internalLayout(boolean changed) {
		// Any open popup is closed first, since its position depends on the combo's bounds.
		if (isDropped()) {
			dropDown(false);
		}
		Rectangle rect = getClientArea();
		int width = rect.width;
		int height = rect.height;
		Point arrowSize = arrow.computeSize(SWT.DEFAULT, height, changed);
		// The field fills the client width minus the arrow: with a 200x24 area and an 18-pixel
		// arrow, the field covers 0 to 182 and the arrow starts at 182.
		textField.setBounds(0, 0, width - arrowSize.x, height);
		arrow.setBounds(width - arrowSize.x, 0, arrowSize.x, arrowSize.y);
	}

	static int checkStyle(int style) {
		// Only border, read-only, flat and the two direction bits are kept, and all other bits are
		// dropped.
		int mask = SWT.BORDER | SWT.READ_ONLY | SWT.FLAT | SWT.LEFT_TO_RIGHT | SWT.RIGHT_TO_LEFT;
		return style & mask;
	}

	public void addModifyListener(ModifyListener listener) {
		checkWidget();
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		// Wrapping in TypedListener lets Modify events fired by notifyListeners reach
		// ModifyListener.modifyText.
		TypedListener typedListener = new TypedListener(listener);
		addListener(SWT.Modify, typedListener);
	}

	public void removeModifyListener(ModifyListener listener) {
		checkWidget();
		if (listener == null) {
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		}
		removeListener(SWT.Modify, listener);
	}

	public Text getTextField() {
		return this.textField;
	}

	public boolean isTextModified() {
		return this.isTextModified;
	}

	public void dispose() {
		// Detaches every handler from the field, list, arrow and popup before disposing them, so
		// no handler runs on half-torn-down state; disposing the popup also disposes the list
		// inside it.
		removeTextFieldListener();
		
		if (textField != null && !textField.isDisposed()) {
			textField.removeListener(SWT.KeyDown, textListener);
			textField.removeListener(SWT.Traverse, textListener);
			textField.removeListener(SWT.Modify, textListener);
			textField.removeListener(SWT.FocusIn, textListener);
			textField.removeListener(SWT.FocusOut, textListener);
			textListener = null;
			textField.dispose();
		}
		textField = null;
		
		if (list != null && !list.isDisposed()) {
			list.removeListener(SWT.MouseDown, listListener);
			list.removeListener(SWT.MouseUp, listListener);
			list.removeListener(SWT.KeyDown, listListener);
			list.removeListener(SWT.Traverse, listListener);
			list.removeListener(SWT.Selection, listListener);
			listListener = null;
		}
		list = null;
		
		if (arrow != null && !arrow.isDisposed()) {
			arrow.removeListener(SWT.MouseDown, buttonListener);
			arrow.removeListener(SWT.KeyDown, buttonListener);
			buttonListener = null;
			arrow.dispose();
		}
		arrow = null;
		
		if (popup != null && !popup.isDisposed()) {
			for (int i = 0; i < popupEvents.length; i++) {
				popup.removeListener(popupEvents[i], listener);
			}
			listener = null;
			popup.dispose();
		}
		popup = null;
		
		// The display filter is removed here; the Dispose branch of DisplayListener covers
		// disposal through a parent.
		Display.getCurrent().removeFilter(SWT.MouseDown, displayListener);
		displayListener = null;
		super.dispose();
	}
}
