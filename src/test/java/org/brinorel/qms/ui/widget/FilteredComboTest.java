/*
 * Checks FilteredCombo, a text field with a drop-down list. It completes typed text to the first
 * item starting with it, selects the completed tail, and vetoes keys that match no item. type
 * drives keys with KeyDown events and applies a key only if it was not vetoed. typeAsGtk adds the
 * extra Modify events GTK sends. Other tests drive the list, the arrow button, focus loss and the
 * item API. One reads the display's filter table by reflection to see the MouseDown filter removed
 * on dispose.
 */
package org.brinorel.qms.ui.widget;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.brinorel.qms.ui.SwtFixture;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FilteredComboTest extends SwtFixture {

	private FilteredCombo combo;
	private Text text;
	/**
	 * Holds the combo text at each Modify, so the tests can see how many completions a key caused.
	 */
	private final List<String> modified = new ArrayList<String>();

	@BeforeEach
	void createCombo() {
		combo = new FilteredCombo(shell, SWT.BORDER);
		combo.setItems(new String[] { "Apple", "Apricot", "Banana" });
		combo.addModifyListener(e -> modified.add(combo.getText()));
		text = combo.getTextField();
		shell.layout();
	}

	/** Types as the keyboard does: the key is offered first, and lands only when not vetoed. */
	private boolean type(char character) {
		Event event = new Event();
		event.character = character;
		text.notifyListeners(SWT.KeyDown, event);
		Point selection = text.getSelection();
		// The key replaces the current selection as in a real text field: with "Apple" selected
		// from 1 to 5, 'p' gives "Ap".
		String typed = text.getText().substring(0, selection.x) + character + text.getText().substring(selection.y);
		if (event.doit) text.setText(typed);
		return event.doit;
	}

	/**
	 * Types as GTK does: a key that replaces a selection changes the text twice (the selection is
	 * deleted, then the key inserted), and a Modify for each change arrives after the key.
	 */
	private void typeAsGtk(char character) {
		Point selection = text.getSelection();
		// The Modify listeners are detached while the key lands, so they see only the
		// notifications sent afterwards.
		Listener[] listeners = text.getListeners(SWT.Modify);
		for (Listener listener : listeners) text.removeListener(SWT.Modify, listener);
		assertTrue(type(character));
		// Collapsing the selection behind the typed character puts the caret where a real keypress
		// leaves it.
		text.setSelection(selection.x + 1);
		for (Listener listener : listeners) text.addListener(SWT.Modify, listener);
		// Replacing a selection means two changes (delete, then insert), otherwise one. The first
		// 'a' on empty text sends one; 'p' over the selected "pple" sends two.
		for (int change = selection.x < selection.y ? 2 : 1; change > 0; change--) {
			text.notifyListeners(SWT.Modify, new Event());
		}
	}

	@Test
	void eachKeyCompletesOnceWhenTheModifyEventsArriveAsGtkSendsThem() {
		typeAsGtk('a');
		typeAsGtk('p');
		typeAsGtk('r');
		assertEquals("Apricot", combo.getText());
		assertEquals(new Point(3, 7), combo.getSelection());
		// 'p' completes "Ap" back to "Apple", so three keys record exactly three texts despite the
		// doubled Modify events.
		assertEquals(List.of("Apple", "Apple", "Apricot"), modified);
	}

	@Test
	void typingCompletesToTheFirstMatchingItemAndVetoesOthers() {
		assertTrue(type('a'));
		assertEquals("Apple", combo.getText());
		// The selection covers the completed tail "pple", so the next key replaces it.
		assertEquals(new Point(1, 5), combo.getSelection());
		assertTrue(combo.isDropped());
		assertEquals(0, combo.getSelectionIndex());

		assertTrue(type('p'));
		assertTrue(type('r'));
		assertEquals("Apricot", combo.getText());
		assertEquals(new Point(3, 7), combo.getSelection());
		assertEquals(1, combo.getSelectionIndex());
		assertEquals("Apricot", modified.get(modified.size() - 1));

		// "Apz" starts no item, so the key is vetoed and the text is left as it was.
		assertFalse(type('z'));
		assertEquals("Apricot", combo.getText());
	}

	@Test
	void keysInTheFieldAndListCommitAndClose() {
		type('b');
		Event enter = new Event();
		enter.character = SWT.CR;
		// Enter commits the completed item and closes the list.
		text.notifyListeners(SWT.KeyDown, enter);
		assertFalse(combo.isDropped());
		assertEquals("Banana", combo.getText());

		Event down = new Event();
		down.keyCode = SWT.ARROW_DOWN;
		// An arrow-down traversal opens the list.
		text.notifyListeners(SWT.Traverse, down);
		assertTrue(combo.isDropped());

		combo.list.setSelection(0);
		combo.list.notifyListeners(SWT.Selection, new Event());
		assertEquals("Apple", combo.getText());
		Event escape = new Event();
		escape.character = SWT.ESC;
		// Escape in the list closes it.
		combo.list.notifyListeners(SWT.KeyDown, escape);
		assertFalse(combo.isDropped());

		combo.dropDown(true);
		combo.list.setSelection(2);
		// A MouseDown in the list commits the selected item and closes the list.
		combo.list.notifyListeners(SWT.MouseDown, new Event());
		assertEquals("Banana", combo.getText());
		assertFalse(combo.isDropped());

		Event tab = new Event();
		tab.character = '\t';
		text.notifyListeners(SWT.Traverse, tab);
		assertEquals("Banana", modified.get(modified.size() - 1));
	}

	@Test
	void aClickInTheListOnNoItemLeavesTypingCompleting() {
		combo.dropDown(true);
		combo.list.setFocus();
		// With no item selected, a MouseDown in the list must not stop the next key from
		// completing.
		combo.list.deselectAll();
		combo.list.notifyListeners(SWT.MouseDown, new Event());
		assertTrue(type('b'));
		assertEquals("Banana", combo.getText());
	}

	@Test
	void disposingTheParentRemovesTheDisplayFilter() throws Exception {
		// Disposing the shell disposes the combo, and the MouseDown filter count must drop by one.
		int filters = mouseDownFilters();
		shell.dispose();
		assertEquals(filters - 1, mouseDownFilters());
	}

	private int mouseDownFilters() throws Exception {
		// filterTable is a private field of Display, read by reflection. It is null while no
		// filter is registered, which counts as zero.
		Field table = Display.class.getDeclaredField("filterTable");
		table.setAccessible(true);
		Object filters = table.get(display);
		if (filters == null) return 0;
		Method listeners = filters.getClass().getMethod("getListeners", int.class);
		listeners.setAccessible(true);
		return ((Listener[]) listeners.invoke(filters, SWT.MouseDown)).length;
	}

	@Test
	void itemApiChangesTheList() {
		combo.add("Cherry");
		combo.add("Avocado", 0);
		assertEquals(5, combo.getItemCount());
		assertEquals(0, combo.indexOf("Avocado"));
		// After the inserts the list is Avocado, Apple, Apricot, Banana, Cherry. A search for
		// "Apple" from index 2 starts past it and finds nothing.
		assertEquals(-1, combo.indexOf("Apple", 2));
		combo.remove("Cherry");
		combo.remove(0);
		assertArrayEquals(new String[] { "Apple", "Apricot", "Banana" }, combo.getItems());

		combo.select(2);
		assertEquals("Banana", combo.getText());
		combo.setText("Apricot");
		assertEquals(1, combo.getSelectionIndex());
		combo.setText("Kiwi");
		assertEquals(-1, combo.getSelectionIndex());
		assertEquals("Kiwi", combo.getText());
		// Neither select nor setText fired the modify listener.
		assertTrue(modified.isEmpty());
		combo.select(-1);
		assertEquals("", combo.getText());

		// The combo reports none of its inner controls as children.
		assertEquals(0, combo.getChildren().length);
		assertThrows(IllegalArgumentException.class, () -> combo.add(null));
		combo.removeAll();
		assertEquals(0, combo.getItemCount());
	}

	@Test
	void arrowButtonDropsTheFullList() throws Exception {
		combo.remove(2);
		// The arrow button is a private field, reached by reflection to send it a MouseDown.
		Field arrow = FilteredCombo.class.getDeclaredField("arrow");
		arrow.setAccessible(true);
		((Control) arrow.get(combo)).notifyListeners(SWT.MouseDown, new Event());
		assertTrue(combo.isDropped());
		assertEquals(3, combo.getItemCount());
		assertEquals(0, combo.getSelectionIndex());
	}

	@Test
	void textMatchingNoItemIsKeptWhenFocusLeaves() {
		// Text that matches no item, and text that matches one, both survive focus loss unchanged.
		combo.setText("Kiwi");
		text.notifyListeners(SWT.FocusOut, new Event());
		flush();
		assertEquals("Kiwi", combo.getText());
		combo.setText("Banana");
		text.notifyListeners(SWT.FocusOut, new Event());
		flush();
		assertEquals("Banana", combo.getText());
	}
}
