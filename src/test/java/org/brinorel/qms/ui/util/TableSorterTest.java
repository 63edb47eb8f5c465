/*
 * Checks TableSorter on a TableViewer whose rows are String arrays. Sorting the same column twice
 * toggles the direction. Text is ordered by collator, and month-day-year values are ordered as
 * dates. Lists of columns break ties, and preventSort skips one sort. Each test sets input, calls
 * doSort and then refreshes the viewer before reading the item texts.
 */
package org.brinorel.qms.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.brinorel.qms.ui.SwtFixture;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TableSorterTest extends SwtFixture {

	private TableViewer viewer;
	private TableSorter sorter;

	static class RowLabels extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		public String getColumnText(Object element, int column) {
			return ((String[]) element)[column];
		}
	}

	@BeforeEach
	void createViewer() {
		// Three columns exist before any input, because the tests read item text by column index.
		viewer = new TableViewer(new Table(shell, SWT.NONE));
		for (int i = 0; i < 3; i++) {
			new TableColumn(viewer.getTable(), SWT.NONE);
		}
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setLabelProvider(new RowLabels());
		sorter = new TableSorter();
		viewer.setSorter(sorter);
	}

	/**
	 * Joins one column's texts from top to bottom with single spaces.
	 */
	private String column(int column) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < viewer.getTable().getItemCount(); i++) {
			text.append(viewer.getTable().getItem(i).getText(column)).append(' ');
		}
		return text.toString().trim();
	}

	private void sortBy(int column) {
		sorter.doSort(column);
		viewer.refresh();
	}

	@Test
	void dateColumnSortsAsDatesAndTextByCollator() {
		viewer.setInput(new String[][] { { "b", "12-01-2019", "x" }, { "a", "01-15-2020", "y" },
				{ "C", "03-02-2018", "z" } });
		// As plain strings, "01-15-2020" would sort first. Read as dates the years run 2018, 2019,
		// 2020, which is the order expected here.
		sortBy(1);
		assertEquals(TableSorter.ASCENDING, sorter.getDirection());
		assertEquals("03-02-2018 12-01-2019 01-15-2020", column(1));
		// Sorting the same column again flips ascending to descending.
		sortBy(1);
		assertEquals(TableSorter.DESCENDING, sorter.getDirection());
		assertEquals("01-15-2020 12-01-2019 03-02-2018", column(1));
		// The collator gives "a b C"; a plain String comparison would put "C" first, since upper
		// case sorts before lower case.
		sortBy(0);
		assertEquals("a b C", column(0));
	}

	@Test
	void preventSortSwallowsOneSort() {
		viewer.setInput(new String[][] { { "", "b", "" }, { "", "a", "" } });
		sortBy(1);
		// A sort on column 1 would now flip to descending. Instead the flag makes it leave
		// direction and order alone, and it resets itself to false.
		sorter.preventSort = true;
		sortBy(1);
		assertFalse(sorter.preventSort);
		assertEquals(TableSorter.ASCENDING, sorter.getDirection());
		assertEquals("a b", column(1));
	}

	@Test
	void listOfColumnsOrdersTiesByTheNextListedColumnThatDiffers() {
		// The rows carry four values but the table has three columns. The extra column lets
		// column(3) read the fourth value.
		viewer.setInput(new String[][] { { "a", "x", "1", "z" }, { "a", "x", "2", "q" }, { "b", "x", "3", "a" } });
		new TableColumn(viewer.getTable(), SWT.NONE);
		// Rows one and two tie on columns 0 and 1, so column 3 decides: "q" before "z"; the "b"
		// row comes last, giving "q z a".
		sorter.doSort(new ArrayList<Integer>(List.of(0, 1, 3, 2)), TableSorter.ASCENDING);
		viewer.refresh();
		assertEquals(TableSorter.ASCENDING, sorter.getDirection());
		assertEquals("q z a", column(3));
		// With column 2 listed before 3, "1" before "2" decides the tie, giving "z q a";
		// descending reverses it.
		sorter.doSort(new ArrayList<Integer>(List.of(0, 1, 2, 3)), TableSorter.ASCENDING);
		viewer.refresh();
		assertEquals("z q a", column(3));
		sorter.doSort(new ArrayList<Integer>(List.of(0, 1, 2, 3)), TableSorter.DESCENDING);
		viewer.refresh();
		assertEquals("a q z", column(3));
	}

	@Test
	void givenDirectionIsKeptForNewAndCurrentColumns() {
		viewer.setInput(new String[][] { { "b", "", "" }, { "a", "", "" } });
		// An explicit direction is kept even when the same column is sorted again, unlike the
		// one-argument form.
		sorter.doSort(0, TableSorter.DESCENDING);
		assertEquals(TableSorter.DESCENDING, sorter.getDirection());
		sorter.doSort(0, TableSorter.DESCENDING);
		assertEquals(TableSorter.DESCENDING, sorter.getDirection());
		sorter.doSort(1, 0, TableSorter.DESCENDING);
		assertEquals(TableSorter.DESCENDING, sorter.getDirection());
		sorter.doSort(0, 1, TableSorter.ASCENDING);
		viewer.refresh();
		assertEquals("a b", column(0));
		// preventSort also swallows a sort with an explicit direction, so ascending from the
		// previous call stays.
		sorter.preventSort = true;
		sorter.doSort(0, TableSorter.DESCENDING);
		assertEquals(TableSorter.ASCENDING, sorter.getDirection());
	}

	@Test
	void equalDatesFallBackToTheSecondaryColumn() {
		viewer.setInput(new String[][] { { "01-02-2020", "b", "05-05-2020" }, { "01-02-2020", "a", "05-05-2020" },
				{ "01-01-2020", "c", "05-05-2020" } });
		// Two rows share the column 0 date, so column 1 orders them: the earlier date's "c" first,
		// then "a", "b".
		sorter.doSort(0, 1, TableSorter.ASCENDING);
		viewer.refresh();
		assertEquals("c a b", column(1));
		// Column 2 holds the same date in every row, so it decides nothing and column 1 breaks the
		// tie as before.
		sorter.doSort(new ArrayList<Integer>(List.of(0, 2, 1)), TableSorter.ASCENDING);
		viewer.refresh();
		assertEquals("c a b", column(1));
	}
}
