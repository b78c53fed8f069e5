/*
 * Stand-in for the GMF runtime's editing domain (GMF's runtime is not served): loads a resource.
 */
package org.eclipse.gmf.runtime.emf.core.edit;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.eclipse.emf.ecore.resource.Resource;

public class MEditingDomain {

	private static final MEditingDomain INSTANCE = new MEditingDomain();

	public static MEditingDomain getInstance() {
		return INSTANCE;
	}

	public void loadResource(Resource resource, int options) {
		try {
			resource.load(null);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
