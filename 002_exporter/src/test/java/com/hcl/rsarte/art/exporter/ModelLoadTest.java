/*
 * Loads a model imported into the workspace the way the exporter does: from the file's absolute
 * location back to a workspace file, through the logical UML resource provider, then into the
 * shared editing domain. It checks the root model and one owned type by name.
 */
package com.hcl.rsarte.art.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hcl.rsarte.art.exporter.util.Util;
import com.ibm.xtools.uml.msl.internal.resources.LogicalUMLResourceProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.emf.core.edit.MEditingDomain;
import org.eclipse.uml2.uml.Model;
import org.junit.jupiter.api.Test;

class ModelLoadTest {

	@Test
	void loadsAWorkspaceModelThroughTheExportersPath() throws Exception {
		IFile file = Workspaces.importModel("Load", "Sample.emx");

		Resource resource = LogicalUMLResourceProvider.getResource(Util.getIFileFromAbsolutePath(file.getLocation().toOSString()));
		MEditingDomain.getInstance().loadResource(resource, 0);

		// The model is expected as the first root object of the loaded resource.
		Model model = (Model) resource.getContents().get(0);
		assertEquals("Sample", model.getName());
		assertEquals("Color", model.getOwnedType("Color").getName());
	}
}
