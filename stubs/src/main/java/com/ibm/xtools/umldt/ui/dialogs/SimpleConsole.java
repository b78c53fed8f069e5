/*
 * Stand-in for the modeling IDE's simple console (not served): a message console of that name in
 * the Console view.
 */
package com.ibm.xtools.umldt.ui.dialogs;

import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class SimpleConsole {

	public enum LogKind {
		INFO, IMPINFO, WARNING, ERROR
	}

	private final MessageConsole console;
	private final MessageConsoleStream stream;

	public SimpleConsole(String name) {
		console = new MessageConsole(name, null);
		stream = console.newMessageStream();
		ConsolePlugin.getDefault().getConsoleManager().addConsoles(new IConsole[] { console });
	}

	/**
	 * One line: the message (formatted with the arguments, if any), after the kind for warnings
	 * and errors.
	 */
	public void log(LogKind kind, String format, Object... args) {
		String message = args.length == 0 ? format : String.format(format, args);
		stream.println(kind == LogKind.WARNING || kind == LogKind.ERROR ? kind + ": " + message : message); //$NON-NLS-1$
	}

	public void show() {
		ConsolePlugin.getDefault().getConsoleManager().showConsoleView(console);
	}

	public SimpleConsole separate() {
		stream.println("--------"); //$NON-NLS-1$
		return this;
	}
}
