package org.brinorel.qms.util;

import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class PerspectiveUtils {

	/**
	 * @return the perspective id of the active workbench page, or null when there is no active
	 *         window, page or perspective.
	 */
	public static String getCurrentPerspectiveId() {
		// getWorkbench throws if no workbench is running. The active window is null off the UI
		// thread or when no window is active.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) return null;
		IWorkbenchPage page = window.getActivePage();
		if (page == null) return null;
		IPerspectiveDescriptor perspective = page.getPerspective();
		return perspective == null ? null : perspective.getId();
	}
}
