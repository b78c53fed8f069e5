/*
 * Plain stand-in for the modeling IDE's diagram exporter (a host program, not rebuilt): it reports
 * on the Console what it was asked.
 */
package com.hcl.art.export.diagrams.actions;

import com.hcl.xtools.transform.tcjs.server.ModelCompilerCall;
import com.ibm.xtools.umldt.ui.internal.actions.BuildWithServerAction;
import com.ibm.xtools.umldt.ui.dialogs.SimpleConsole.LogKind;

import java.util.List;

import org.eclipse.core.resources.IFile;

public class ExportDiagramsAction {

	public void run(IFile tcFile, String destination, List<ModelCompilerCall.IResultDetails> results,
			boolean mapPackageStructure, boolean clearDestination) {
		BuildWithServerAction.getConsole().log(LogKind.INFO,
				"exportDiagrams %s to %s with results %s, mapPackageStructure %s, clearDestination %s", //$NON-NLS-1$
				tcFile.getFullPath(), destination, results, mapPackageStructure, clearDestination);
	}
}
