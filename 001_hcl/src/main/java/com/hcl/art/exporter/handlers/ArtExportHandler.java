/*
 * Opens the Art export wizard when the handler's command runs. If the model compiler is not
 * active, it shows an information dialog instead. Otherwise it initializes the wizard from the
 * current selection and passes the full path of the first selected file, when there is one.
 */
package com.hcl.art.exporter.handlers;

import com.hcl.rsarte.art.exporter.Uml2ArtExporter;
import com.ibm.xtools.umldt.core.internal.util.UMLDTCoreUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class ArtExportHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Shell shell = HandlerUtil.getActiveShell(event);
		// No wizard is created in this case, and the message text comes from the wizard class.
		if (!UMLDTCoreUtil.isModelCompilerActive()) {
			MessageDialog.openInformation(shell, "Export selected transformation configuration to Art", //$NON-NLS-1$
					Uml2ArtExporter.ERROR_MSG);
			return null;
		}
		Uml2ArtExporter wizard = new Uml2ArtExporter();
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			// set tcFilePath of first selected file
			wizard.init(PlatformUI.getWorkbench(), (IStructuredSelection) selection);
			Object obj = ((IStructuredSelection) selection).getFirstElement();
			// The dialog opens only for a non-empty structured selection. An element that does not
			// adapt to a file still opens it, just without a path.
			if (obj != null) {
				IFile file = Platform.getAdapterManager().getAdapter(obj, IFile.class);
				if (file instanceof IFile) {
					wizard.setTcFilePath(file.getFullPath().toString());
				}
				
				WizardDialog wizardDialog = new WizardDialog(shell, wizard);
				wizardDialog.open();
			}
		}
		
		return null;
	}

}
