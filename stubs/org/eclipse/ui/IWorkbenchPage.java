/*
 * Stand-in for the Eclipse workbench: the host program that loads this plug-in is not rebuilt here.
 */
package org.eclipse.ui;

public interface IWorkbenchPage {

	IPerspectiveDescriptor getPerspective();
}
