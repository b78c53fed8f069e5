/*
 * Stand-in for the modeling IDE's Art resource helper (not served): one resource set in which a
 * .art URI gets a resource that saves each code snippet of its package as "[[name]]", a line
 * break, the code and a line break.
 */
package com.hcl.art.integration.core.util;

import com.hcl.rtistic.art.artlang.CodeSnippet;
import com.hcl.rtistic.art.artlang.Package;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class ARTModelResourceHelper {

	private static final ARTModelResourceHelper INSTANCE = new ARTModelResourceHelper();

	private final ResourceSet resourceSet = new ResourceSetImpl();

	private ARTModelResourceHelper() {
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("art", (Resource.Factory) ArtResource::new); //$NON-NLS-1$
	}

	public static ARTModelResourceHelper getInstance() {
		return INSTANCE;
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	private static class ArtResource extends ResourceImpl {

		ArtResource(URI uri) {
			super(uri);
		}

		@Override
		protected void doSave(OutputStream out, Map<?, ?> options) throws IOException {
			StringBuilder text = new StringBuilder();
			for (EObject content : getContents()) {
				if (content instanceof Package) {
					for (CodeSnippet snippet : ((Package) content).getPackagedElement()) {
						text.append("[[").append(snippet.getName()).append("]]\n").append(snippet.getCode()).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
		}
	}
}
