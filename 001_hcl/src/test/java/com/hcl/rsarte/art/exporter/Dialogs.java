package com.hcl.rsarte.art.exporter;

import java.io.InputStream;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Test helpers: answers the next dialog that a blocking call opens, and makes workspace files.
 */
public final class Dialogs {

	private Dialogs() {
	}

	/**
	 * Once a shell other than the current active one is up, hands it to the answer (run in the
	 * UI thread, inside the blocking call's event loop).
	 */
	public static void answerNext(Consumer<Shell> answer) {
		Display display = Display.getCurrent();
		Shell before = display.getActiveShell();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			Shell shell = display.getActiveShell();
			if (shell != null && shell != before && shell.isVisible()) {
				answer.accept(shell);
			} else {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
	}

	public static IFile file(String path, String content) throws Exception {
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new org.eclipse.core.runtime.Path(path));
		IProject project = file.getProject();
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		try (InputStream in = new java.io.ByteArrayInputStream(content.getBytes())) {
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
		}
		return file;
	}
}
