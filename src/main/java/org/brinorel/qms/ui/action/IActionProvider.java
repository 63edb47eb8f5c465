/*
 * Supplies actions by id or as a whole array and refreshes them for a selection.
 */
package org.brinorel.qms.ui.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;

public interface IActionProvider
{
	IAction getAction(String actionId);
	
	IAction[] getActions();

	void update(ISelection selection);
}
