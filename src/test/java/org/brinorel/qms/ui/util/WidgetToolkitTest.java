/*
 * Checks WidgetToolkit's factories. A table viewer's header clicks drive its TableSorter and show
 * the direction as a column image. Column widths cover the headers and share out spare width.
 * Control factories set the text, style and layout data, and store the given id as widget data.
 * The header test starts a UiPlugin before building the table, compares images against UIImages
 * lookups, and stops the plug-in at the end.
 */
package org.brinorel.qms.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.brinorel.qms.ui.SwtFixture;
import org.brinorel.qms.ui.UIImages;
import org.brinorel.qms.ui.UiPlugin;
import org.brinorel.qms.ui.widget.WhiteSettings;
import org.junit.jupiter.api.Test;

class WidgetToolkitTest extends SwtFixture {

	@Test
	void headerClickSortsByThatColumnAndShowsTheDirection() throws Exception {
		UiPlugin plugin = new UiPlugin();
		plugin.start(null);
		TableViewer viewer = WidgetToolkit.createTableViewer(shell, new String[] { "Name", "Due" }, SWT.NONE, 0, true);
		Table table = viewer.getTable();
		// With these arguments the first column starts as wide as stringWidth gives for 4.
		assertEquals(WidgetToolkit.stringWidth(table, 4), table.getColumn(0).getWidth());
		viewer.setContentProvider(new TableViewerModel());
		DelegatingTableLabelProvider labels = new DelegatingTableLabelProvider();
		labels.setTableLabelProvider((ITableLabelProvider) new TableSorterTest.RowLabels());
		viewer.setLabelProvider(labels);
		viewer.setSorter(new TableSorter());
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "b", "02-01-2020" });
		rows.add(new String[] { "a", "01-15-2021" });
		rows.add(new String[] { "c", "12-31-2019" });
		viewer.setInput(rows);

		TableColumn due = table.getColumn(1);
		// Sending Selection to a column acts as a header click. Ascending due dates are 12-31-2019
		// (c), 02-01-2020 (b), 01-15-2021 (a), hence "c b a".
		due.notifyListeners(SWT.Selection, new Event());
		assertEquals("c b a", names(table));
		assertSame(UIImages.getImage("ascending.gif"), due.getImage());
		// A second click on the same header reverses the order and swaps the image to descending.
		due.notifyListeners(SWT.Selection, new Event());
		assertEquals("a b c", names(table));
		assertSame(UIImages.getImage("descending.gif"), due.getImage());
		// Clicking another column clears the image on the column sorted before, and sorts by name
		// ascending.
		table.getColumn(0).notifyListeners(SWT.Selection, new Event());
		assertNull(due.getImage());
		assertEquals("a b c", names(table));
		plugin.stop(null);
	}

	private static String names(Table table) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < table.getItemCount(); i++) {
			names.append(table.getItem(i).getText(0)).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	void columnWidthsTakeHeadersAndTheSpareWidth() {
		TableViewer viewer = WidgetToolkit.createTableViewer(shell, new String[] { "B", "C", "D" }, SWT.BORDER, 12, false);
		Table table = viewer.getTable();
		// Three columns at the minimum width of 12 take 36 pixels. spare is what remains of the
		// table's preferred width once a border and grid line per column are added.
		int spare = table.computeSize(-1, -1).x + 3 * (table.getBorderWidth() + table.getGridLineWidth()) - 36;
		assertTrue(spare >= 3);
		WidgetToolkit.setTableColumnWidth(viewer);
		// Each of the first two columns gets 12 + spare / 3 and the last takes the rest. With
		// spare 100, that gives 45, 45 and 46, summing to 136.
		assertEquals(12 + spare / 3, table.getColumn(0).getWidth());
		assertEquals(12 + spare / 3, table.getColumn(1).getWidth());
		assertEquals(36 + spare, table.getColumn(0).getWidth() + table.getColumn(1).getWidth() + table.getColumn(2).getWidth());

		table.getColumn(0).setText("A much longer header");
		WidgetToolkit.setTableColumnWidth(viewer);
		// After a longer header text, the column grows to at least that text's width.
		assertTrue(table.getColumn(0).getWidth() >= WidgetToolkit.stringWidth(table, "A much longer header"));
	}

	@Test
	void factoriesGiveControlsTheirIdAndGridData() {
		Composite composite = WidgetToolkit.createComposite(shell, 4, 2);
		assertEquals(2, ((GridLayout) composite.getLayout()).numColumns);
		Group group = WidgetToolkit.createGroup(composite, "Group", 3, GridData.FILL);
		assertEquals("Group", group.getText());
		assertEquals(GridData.FILL, ((GridData) group.getLayoutData()).horizontalAlignment);

		List<String> modified = new ArrayList<String>();
		// The id 3 comes back from getData, and 90 becomes the combo's width hint.
		Combo combo = WidgetToolkit.createComboBox(group, 3, "first", 20, e -> modified.add("combo"), 90, 0);
		assertEquals("first", combo.getText());
		assertEquals(90, ((GridData) combo.getLayoutData()).widthHint);
		// The id here is 4 and the text limit 5.
		Text text = WidgetToolkit.createTextField(group, 4, "text", 5, e -> modified.add("text"), 0);
		assertEquals(5, text.getTextLimit());
		text.setText("new");
		combo.setText("new");
		// Each factory registers the given modify listener, which setText fires, so the order
		// follows the setText calls.
		assertEquals(List.of("text", "combo"), modified);

		Button check = WidgetToolkit.createCheckBox(group, 1, "Check", GridData.BEGINNING);
		Button radio = WidgetToolkit.createRadioButton(group, 2, "Radio", null);
		// The WhiteSettings passed in give the button a flat style.
		Button push = WidgetToolkit.createButton(group, 5, "Push", null, GridData.END, new WhiteSettings());
		assertTrue((check.getStyle() & SWT.CHECK) != 0 && (radio.getStyle() & SWT.RADIO) != 0);
		assertTrue((push.getStyle() & SWT.FLAT) != 0);
		// Each id passed to a factory comes back as an Integer from getData.
		assertArrayEquals(new Object[] { 3, 4, 1, 2, 5 }, new Object[] { combo.getData(), text.getData(),
				check.getData(), radio.getData(), push.getData() });
		assertEquals("Label", WidgetToolkit.createLabel(group, "Label").getText());
		assertTrue(WidgetToolkit.createLabel(group, "Label").getLayoutData() instanceof GridData);
	}
}
