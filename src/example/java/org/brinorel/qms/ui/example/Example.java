/*
 * Starts the plug-in, builds one shell that shows its forms, a filtered combo, a sortable table
 * and two dialog buttons, then runs the SWT event loop until the shell is closed. All controls
 * share one settings object and go into the shell's one-column grid in the order they are made, so
 * that order is their top-to-bottom order. The table's rows live in a list that its add and remove
 * buttons change together with the viewer's model. The display is disposed, and the plug-in
 * stopped, only after the loop ends.
 */
package org.brinorel.qms.ui.example;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.brinorel.qms.ui.UiPlugin;
import org.brinorel.qms.ui.dialog.MessageDialog;
import org.brinorel.qms.ui.forms.ExpandableForm;
import org.brinorel.qms.ui.forms.SplitFormContainer;
import org.brinorel.qms.ui.util.DelegatingTableLabelProvider;
import org.brinorel.qms.ui.util.LazyWizardPage;
import org.brinorel.qms.ui.util.TableSorter;
import org.brinorel.qms.ui.util.TableViewerModel;
import org.brinorel.qms.ui.util.WidgetToolkit;
import org.brinorel.qms.ui.widget.FilteredCombo;
import org.brinorel.qms.ui.widget.IWidgetSettings;
import org.brinorel.qms.ui.widget.WhiteSettings;
import org.eldano.qutf.ui.forms.NonExpandableForm;

/**
 * Does the host's part for this plug-in: starts it, shows its controls in one window, and stops
 * it when the window is closed.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		UiPlugin plugin = new UiPlugin();
		// The plug-in is started before any control is made and stopped only after the display is
		// disposed.
		plugin.start(null);
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("org.brinorel.qms.ui example");
		shell.setLayout(new GridLayout(1, false));
		IWidgetSettings settings = new WhiteSettings();

		// Each call adds its controls to the shell's single column, so reordering these calls
		// reorders the window.
		createForms(shell, settings);
		FilteredCombo combo = new FilteredCombo(shell, SWT.BORDER);
		combo.setItems(new String[] { "Apple", "Apricot", "Avocado", "Banana", "Blackberry", "Blueberry", "Cherry" });
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createTable(shell, settings);

		Composite buttons = WidgetToolkit.createComposite(shell, 0, 2);
		WidgetToolkit.createButton(buttons, 1, "Message dialog...", onClick(() -> openMessageDialog(shell)),
				GridData.BEGINNING, settings);
		WidgetToolkit.createButton(buttons, 2, "Wizard...", onClick(() -> openWizard(shell)), GridData.BEGINNING,
				settings);

		shell.setSize(720, 640);
		shell.open();
		// readAndDispatch returns false when no event waits, and sleep then blocks until one
		// arrives; the loop ends once closing the shell disposes it.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		display.dispose();
		plugin.stop(null);
	}

	/**
	 * Adapts a Runnable to a selection listener: only widgetSelected runs the action, while
	 * default selection keeps SelectionAdapter's empty handler.
	 */
	private static SelectionListener onClick(Runnable action) {
		return new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		};
	}

	/** A split container with an expandable and a non-expandable form of toolkit controls. */
	private static void createForms(Shell shell, IWidgetSettings settings) {
		// Each form overrides createClientArea and returns its own composite as the client; of the
		// two, only the second form's button uses the settings passed in.
		ExpandableForm expandable = new ExpandableForm() {
			protected Control createClientArea(Composite parent, IWidgetSettings settings) {
				Composite client = WidgetToolkit.createComposite(parent, 4, 2);
				WidgetToolkit.createLabel(client, "Name:");
				WidgetToolkit.createTextField(client, 1, "Ada", 40, null, 150);
				WidgetToolkit.createLabel(client, "Kind:");
				WidgetToolkit.createComboBox(client, 2, "Review", 0, null, 150, 0).add("Audit");
				WidgetToolkit.createCheckBox(client, 3, "Urgent", GridData.BEGINNING);
				WidgetToolkit.createRadioButton(client, 4, "Open", null);
				return client;
			}
		};
		expandable.setHeadingText("Expandable form");
		NonExpandableForm nonExpandable = new NonExpandableForm() {
			protected Control createClientArea(Composite parent, IWidgetSettings settings) {
				Composite client = WidgetToolkit.createComposite(parent, 4, 1);
				Group group = WidgetToolkit.createGroup(client, "Group", 1, GridData.FILL);
				// Radio buttons sharing a parent exclude each other, so First and Second make one
				// choice with First preselected, apart from the Open button in the other form.
				WidgetToolkit.createRadioButton(group, 5, "First", null).setSelection(true);
				WidgetToolkit.createRadioButton(group, 6, "Second", null);
				WidgetToolkit.createButton(client, 7, "Button", null, GridData.BEGINNING, settings);
				return client;
			}
		};
		nonExpandable.setHeadingText("Non-expandable form");
		SplitFormContainer split = new SplitFormContainer(expandable, nonExpandable, SWT.HORIZONTAL);
		// The weights are relative shares of the split, 55 to 45 here, set before the control is
		// made.
		split.setWeights(new int[] { 55, 45 });
		split.createControl(shell, settings);
	}

	/**
	 * Labels one row, a String[] whose cell at the column index is the column's text: cell 0 is
	 * the task, cell 1 the due text; no column has an image.
	 */
	static class RowLabels extends LabelProvider implements ITableLabelProvider {
		public Image getColumnImage(Object element, int column) {
			return null;
		}

		public String getColumnText(Object element, int column) {
			return ((String[]) element)[column];
		}
	}

	/** A sortable table; the buttons add and remove rows through the model. */
	private static void createTable(Shell shell, IWidgetSettings settings) {
		TableViewer viewer = WidgetToolkit.createTableViewer(shell, new String[] { "Task", "Due (MM-dd-yyyy)" },
				SWT.BORDER | SWT.FULL_SELECTION, 200, true);
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setSorter(new TableSorter());
		TableViewerModel model = new TableViewerModel();
		viewer.setContentProvider(model);
		DelegatingTableLabelProvider labels = new DelegatingTableLabelProvider();
		labels.setTableLabelProvider(new RowLabels());
		viewer.setLabelProvider(labels);
		// The same list is the viewer's input and the buttons' record of rows, so every change
		// goes to both it and the model.
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "Calibrate scales", "03-15-2027" });
		rows.add(new String[] { "Audit supplier", "11-02-2026" });
		rows.add(new String[] { "Review deviation", "01-09-2027" });
		rows.add(new String[] { "Batch release", "12-20-2026" });
		viewer.setInput(rows);

		Composite buttons = WidgetToolkit.createComposite(shell, 0, 2);
		WidgetToolkit.createButton(buttons, 8, "Add row", onClick(() -> {
			// The task number follows the row count and the month cycles from 01 to 09: with four
			// rows the new row is New task 5 with month 05.
			String[] row = { "New task " + (rows.size() + 1), "0" + (rows.size() % 9 + 1) + "-01-2027" };
			rows.add(row);
			model.add(row);
		}), GridData.BEGINNING, settings);
		WidgetToolkit.createButton(buttons, 9, "Remove row", onClick(() -> {
			// The first selected element is the same String[] instance as in the list, so remove
			// finds it by identity; with nothing selected it is null and no row is removed.
			Object row = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
			if (row != null) {
				rows.remove(row);
				model.remove(row);
			}
		}), GridData.BEGINNING, settings);
	}

	private static void openMessageDialog(Shell shell) {
		// An error dialog with a single OK button, which is also the default at index 0; the
		// details are set before open.
		MessageDialog dialog = new MessageDialog(shell, "Message dialog", null, "The batch could not be released.",
				MessageDialog.ERROR, new String[] { "OK" }, 0);
		dialog.setMessageDetails("Deviation 42 is still open.\nIt was raised on 11-02-2026.");
		dialog.open();
	}

	/** Two lazy pages: the second is built from the first page's text each time Next reaches it. */
	private static void openWizard(Shell shell) {
		// A one-element array lets both anonymous pages share the first page's Text, since inner
		// classes can capture only effectively final locals.
		Text[] name = new Text[1];
		Wizard wizard = new Wizard() {
			public boolean performFinish() {
				return true;
			}
		};
		wizard.setWindowTitle("Lazy wizard");
		wizard.addPage(new LazyWizardPage("name") {
			protected void createClientArea(Composite parent) {
				WidgetToolkit.createLabel(parent, "Your name:");
				name[0] = WidgetToolkit.createTextField(parent, 10, "Ada", 40, null, 200);
			}
		});
		wizard.addPage(new LazyWizardPage("greeting") {
			protected void createClientArea(Composite parent) {
				// Reads the Text stored by the first page, so this page must be built after the
				// first page's client area exists.
				WidgetToolkit.createLabel(parent, "Hello, " + name[0].getText() + ".");
			}
		});
		new WizardDialog(shell, wizard).open();
	}
}
