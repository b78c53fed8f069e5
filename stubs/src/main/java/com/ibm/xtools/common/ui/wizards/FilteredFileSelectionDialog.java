/*
 * Stand-in for the modeling IDE's file selection dialog (not served): the workspace tree, showing
 * containers and the files with the given extensions.
 */
package com.ibm.xtools.common.ui.wizards;

import java.util.Arrays;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class FilteredFileSelectionDialog extends ElementTreeSelectionDialog {

	public FilteredFileSelectionDialog(Shell parent, String[] extensions) {
		super(parent, new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
		addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				return element instanceof IContainer || element instanceof IFile
						&& Arrays.stream(extensions).anyMatch(ext -> ext.equalsIgnoreCase(((IFile) element).getFileExtension()));
			}
		});
	}
}
