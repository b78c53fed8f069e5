/*
 * Stand-in for the modeling IDE's container validator (not served): refuses virtual folders.
 */
package com.ibm.xtools.common.ui.wizards.internal;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.dialogs.ISelectionValidator;

public class NonVirtualContainerValidator implements ISelectionValidator {

	@Override
	public String isValid(Object selection) {
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember((IPath) selection);
		return resource != null && resource.isVirtual() ? "A virtual folder cannot be chosen." : null; //$NON-NLS-1$
	}
}
