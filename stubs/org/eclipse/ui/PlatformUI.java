/*
 * Stand-in for the Eclipse workbench: the host program that loads this plug-in is not rebuilt here.
 * Its workbench opens no window, so it never has an active workbench window.
 */
package org.eclipse.ui;

public final class PlatformUI {

	private static final IWorkbench WORKBENCH = () -> null;

	private PlatformUI() {
	}

	/**
	 * Never throws here, unlike Eclipse, which throws when no workbench runs.
	 */
	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}
}
