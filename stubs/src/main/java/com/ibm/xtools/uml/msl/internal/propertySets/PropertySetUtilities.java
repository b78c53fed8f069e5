/*
 * Stand-in for the modeling IDE's property sets (not served). A group is a stereotype named after
 * it; an element's value for an id is the text of its language EAnnotation, else the group's
 * default.
 */
package com.ibm.xtools.uml.msl.internal.propertySets;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;

public class PropertySetUtilities {

	private static final String LANGUAGE = "C++"; //$NON-NLS-1$

	public static Stereotype getGroup(String language, String category, String group, Package model) {
		Stereotype stereotype = UMLFactory.eINSTANCE.createStereotype();
		stereotype.setName(group);
		return stereotype;
	}

	public static Object getValue(Stereotype group, String id, Element element, Package model) {
		EAnnotation annotation = element.getEAnnotation(LANGUAGE);
		String text = annotation == null ? null : annotation.getDetails().get(id);
		if (text != null) {
			return text;
		}
		if ("classKind".equals(id)) { //$NON-NLS-1$
			return "class"; //$NON-NLS-1$
		}
		if (id.endsWith("Visibility")) { //$NON-NLS-1$
			return "public"; //$NON-NLS-1$
		}
		if ("kindInHeader".equals(id) || "kindInImplementation".equals(id)) { //$NON-NLS-1$ //$NON-NLS-2$
			return "none"; //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	public static Stereotype[] getGroups(String language, Element element) {
		return element.getEAnnotation(language) == null ? new Stereotype[0]
				: new Stereotype[] { getGroup(language, null, language, null) };
	}
}
