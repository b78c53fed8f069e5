package com.hcl.rsarte.art.exporter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.MessageConsole;

/**
 * Test helpers: finds and clicks widgets, answers the next dialog that a blocking call opens,
 * reads a console and makes workspace files.
 */
public final class Dialogs {

	private Dialogs() {
	}

	/**
	 * Once a shell that was not there before is up, hands it to the answer (run in the UI
	 * thread, inside the blocking call's event loop).
	 */
	public static void answerNext(Consumer<Shell> answer) {
		Display display = Display.getCurrent();
		List<Shell> before = Arrays.asList(display.getShells());
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			Shell shell = Arrays.stream(display.getShells()).filter(s -> !before.contains(s) && s.isVisible()).findFirst().orElse(null);
			if (shell != null) {
				answer.accept(shell);
			} else {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
	}

	public static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			Arrays.stream(((Composite) control).getChildren()).forEach(child -> find(child, type, found));
		}
		return found;
	}

	public static Button button(Shell shell, String label) {
		return find(shell, Button.class, new ArrayList<>()).stream()
				.filter(button -> label.equals(button.getText().replace("&", ""))).findFirst().get();
	}

	/**
	 * Selects a button as a click does, and tells its listeners.
	 */
	public static void click(Shell shell, String label, boolean selected) {
		Button button = button(shell, label);
		button.setSelection(selected);
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The console's text once it holds the expected text (or after a bounded wait).
	 */
	public static String consoleText(String name, String expected) {
		IDocument document = Arrays.stream(ConsolePlugin.getDefault().getConsoleManager().getConsoles())
				.filter(console -> name.equals(console.getName())).map(console -> ((MessageConsole) console).getDocument())
				.findFirst().get();
		spinUntil(() -> document.get().contains(expected));
		return document.get();
	}

	/**
	 * Runs the event loop until the condition holds, for a bounded number of rounds.
	 */
	public static void spinUntil(BooleanSupplier condition) {
		Display display = Display.getCurrent();
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			while (display.readAndDispatch()) {
			}
			display.timerExec(20, () -> { });
			display.sleep();
		}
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
