/*
 * Gets or creates the named workspace project and opens it. Copies the classpath resource
 * /models/<model> into a file of that name at the project root, replacing the contents if the file
 * exists, and returns the file.
 */
package com.hcl.rsarte.art.exporter;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Test helper: puts a model of the test resources into a workspace project.
 */
final class Workspaces {

	private Workspaces() {
	}

	static IFile importModel(String projectName, String model) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFile file = project.getFile(model);
		try (InputStream in = Workspaces.class.getResourceAsStream("/models/" + model)) {
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
		}
		return file;
	}
}
