/*
 * Plain stand-in for the modeling IDE's build server (a host program, not rebuilt): it reports on
 * the Console what it was asked.
 */
package com.ibm.xtools.umldt.ui.internal.actions;

import com.hcl.xtools.transform.tcjs.server.ModelCompilerCall;
import com.ibm.xtools.umldt.ui.dialogs.SimpleConsole;
import com.ibm.xtools.umldt.ui.dialogs.SimpleConsole.LogKind;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;

public class BuildWithServerAction {

	private static SimpleConsole console;

	/**
	 * The Console of the host programs: the build server, the diagram exporter and the model
	 * compiler.
	 */
	public static synchronized SimpleConsole getConsole() {
		if (console == null) {
			console = new SimpleConsole("Build Server"); //$NON-NLS-1$
			console.show();
		}
		return console;
	}

	public static List<ModelCompilerCall.IResultDetails> organizeSources(IFile tcFile) {
		getConsole().log(LogKind.INFO, "organizeSources %s", tcFile.getFullPath()); //$NON-NLS-1$
		return new ArrayList<>();
	}

	public static void exportToArt(IFile tcFile, String destination, Path optionsFile) {
		getConsole().log(LogKind.INFO, "exportToArt %s to %s with %s", tcFile.getFullPath(), destination, optionsFile); //$NON-NLS-1$
	}
}
