package org.brinorel.qms.ui;

import java.lang.reflect.Field;
import java.util.List;

import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.accessibility.AccessibleListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Gives each test an open shell on the one display of the test thread, and disposes it after.
 */
public abstract class SwtFixture {

	protected Display display;
	protected Shell shell;

	@BeforeEach
	void openShell() {
		// Creates the display on the first call in this thread and returns the same one
		// afterwards.
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(400, 300);
		shell.open();
	}

	@AfterEach
	void closeShell() {
		shell.dispose();
		// Dispatches the events left by the disposal, so the next test starts with an empty queue.
		flush();
	}

	protected void flush() {
		// readAndDispatch is false once the queue is empty, and this never sleeps, so the loop
		// ends.
		while (display.readAndDispatch()) {
		}
	}

	/** The name that the control's accessible listeners give a screen reader, or null. */
	@SuppressWarnings("unchecked")
	protected static String accessibleName(Control control) throws Exception {
		// Reads a private field of SWT's Accessible by name; the lookup throws if that field is
		// absent.
		Field field = control.getAccessible().getClass().getDeclaredField("accessibleListeners");
		field.setAccessible(true);
		List<AccessibleListener> listeners = (List<AccessibleListener>) field.get(control.getAccessible());
		// The result starts null, and each listener may overwrite it, so the last one wins.
		AccessibleEvent event = new AccessibleEvent(control.getAccessible());
		if (listeners != null) {
			for (AccessibleListener listener : listeners) {
				listener.getName(event);
			}
		}
		return event.result;
	}
}
