/*
 * Stand-in for the modeling IDE's UML resource provider (not served): the UML resource of a
 * workspace file, in one shared resource set where .emx and .epx files load as UML XMI.
 */
package com.ibm.xtools.uml.msl.internal.resources;

import com.ibm.xtools.uml.core.internal.constants.UmlConstants;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;

public class LogicalUMLResourceProvider {

	public static final ResourceSet RESOURCE_SET = new ResourceSetImpl();

	static {
		Map<String, Object> factories = RESOURCE_SET.getResourceFactoryRegistry().getExtensionToFactoryMap();
		factories.put(UmlConstants.MODEL_EXTENSION, UMLResource.Factory.INSTANCE);
		factories.put(UmlConstants.PROFILE_EXTENSION, UMLResource.Factory.INSTANCE);
		RESOURCE_SET.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
	}

	public static Resource getResource(IFile file) {
		URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
		Resource resource = RESOURCE_SET.getResource(uri, false);
		return resource != null ? resource : RESOURCE_SET.createResource(uri);
	}
}
