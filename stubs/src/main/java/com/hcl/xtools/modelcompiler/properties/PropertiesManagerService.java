/*
 * Stand-in for the modeling IDE's properties manager (not served). C++ properties live in the
 * model, on each element, as an EAnnotation whose source is the language and whose details map a
 * property id to its text.
 */
package com.hcl.xtools.modelcompiler.properties;

import com.hcl.xtools.modelcompiler.properties.impl.CppAnnotationProperties;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;

public class PropertiesManagerService {

	private static final PropertiesManagerService INSTANCE = new PropertiesManagerService();

	public static PropertiesManagerService getInstance() {
		return INSTANCE;
	}

	/**
	 * The element's text for that id ("true" and "false" as a Boolean), else the default of the
	 * C++ annotation property with that id, else null.
	 */
	public Object getValue(String language, Object element, String group, String id) {
		EAnnotation annotation = element instanceof EModelElement ? ((EModelElement) element).getEAnnotation(language) : null;
		String text = annotation == null ? null : annotation.getDetails().get(id);
		if (text != null) {
			return "true".equals(text) || "false".equals(text) ? (Object) Boolean.valueOf(text) : text; //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (CppAnnotationProperties property : CppAnnotationProperties.values()) {
			if (property.getId().equals(id)) {
				return property.getDefaultValue();
			}
		}
		return null;
	}
}
