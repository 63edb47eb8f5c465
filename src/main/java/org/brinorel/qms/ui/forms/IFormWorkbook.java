/*
 * A set of form pages with one current page: pages are added and removed, a page is selected with
 * a direction flag, and selection listeners can be registered or removed.
 */
package org.brinorel.qms.ui.forms;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface IFormWorkbook {

	void addFormSelectionListener(IFormSelectionListener listener);
	void addPage(IFormPage page);
	void createControl(Composite parent);
	Control getControl();
	IFormPage getCurrentPage();
	void removeFormSelectionListener(IFormSelectionListener listener);
	void removePage(IFormPage page);
	void selectPage(IFormPage page, boolean down);
	boolean isFirstPageSelected();
	void setFirstPageSelected(boolean firstSelected);

	
}
