/*
 * Stand-in for the GMF runtime's resource utilities (GMF's runtime is not served): finds a loaded
 * model resource by the file-system path of its file, unloaded when that file changed since.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import com.ibm.xtools.uml.msl.internal.resources.LogicalUMLResourceProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;

public class ResourceUtil {

	public static Resource findResource(String path) {
		IPath location = Path.fromOSString(path);
		for (Resource resource : LogicalUMLResourceProvider.RESOURCE_SET.getResources()) {
			if (resource.isLoaded() && resource.getURI().isPlatformResource()) {
				IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(resource.getURI().toPlatformString(true)));
				if (location.equals(file.getLocation())) {
					if (resource.getTimeStamp() != file.getLocalTimeStamp()) {
						resource.unload();
					}
					return resource;
				}
			}
		}
		return null;
	}
}
