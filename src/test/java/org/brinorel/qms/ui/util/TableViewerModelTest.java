/*
 * Checks that TableViewerModel, set as a viewer's content provider, takes the input list and shows
 * add, insert, update and remove in the table rows without an explicit refresh. It also follows a
 * new array input. Rows are read as the first column's texts.
 */
package org.brinorel.qms.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.brinorel.qms.ui.SwtFixture;
import org.junit.jupiter.api.Test;

class TableViewerModelTest extends SwtFixture {

	private static String rows(Table table) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < table.getItemCount(); i++) {
			rows.append(table.getItem(i).getText()).append(' ');
		}
		return rows.toString().trim();
	}

	@Test
	void editsReachTheViewersRows() {
		TableViewer viewer = new TableViewer(shell, SWT.NONE);
		TableViewerModel model = new TableViewerModel();
		viewer.setContentProvider(model);
		// A StringBuilder element can change its text in place, which lets update be seen
		// re-reading a row's label.
		StringBuilder b = new StringBuilder("b");
		List<Object> input = new ArrayList<Object>(List.of("a", b));
		viewer.setInput(input);
		assertEquals("a b", rows(viewer.getTable()));

		model.add("d");
		// Index 2 places "c" after "a" and "b" and before the "d" added just before.
		model.insert("c", 2);
		assertEquals("a b c d", rows(viewer.getTable()));
		b.append("!");
		model.update(b);
		assertEquals("a b! c d", rows(viewer.getTable()));
		model.remove("a");
		assertEquals("b! c d", rows(viewer.getTable()));

		// A new array input replaces the rows entirely.
		viewer.setInput(new Object[] { "x", "y" });
		assertEquals("x y", rows(viewer.getTable()));
	}
}
