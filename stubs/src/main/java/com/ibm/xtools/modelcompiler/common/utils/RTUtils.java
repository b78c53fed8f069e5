/*
 * Stand-in for the modeling IDE's model compiler utilities (not served).
 */
package com.ibm.xtools.modelcompiler.common.utils;

import com.hcl.xtools.modelcompiler.properties.PropertiesManagerService;
import com.hcl.xtools.modelcompiler.properties.impl.CppAnnotationProperties;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Stereotype;

public class RTUtils {

	private static final String LANGUAGE = "C++"; //$NON-NLS-1$

	public static class OperationBody {
		public String body;
	}

	public static boolean isEnumeration(EObject element) {
		return element instanceof Enumeration;
	}

	/**
	 * A UML class that is not a behavior, a stereotype or a class stereotyped Capsule.
	 */
	public static boolean isPassiveClass(EObject element) {
		if (!(element instanceof org.eclipse.uml2.uml.Class) || element instanceof Behavior || element instanceof Stereotype) {
			return false;
		}
		return ((org.eclipse.uml2.uml.Class) element).getAppliedStereotypes().stream()
				.noneMatch(stereotype -> "Capsule".equals(stereotype.getName())); //$NON-NLS-1$
	}

	/**
	 * A data type whose C++ aliasType property is set.
	 */
	public static boolean isAliasType(EObject element) {
		if (!(element instanceof DataType)) {
			return false;
		}
		Object alias = PropertiesManagerService.getInstance().getValue(LANGUAGE, element,
				CppAnnotationProperties.aliasType.getGroup(), CppAnnotationProperties.aliasType.getId());
		return alias instanceof String && !((String) alias).isEmpty();
	}

	public static String getTrimmedName(EObject element) {
		String name = element instanceof NamedElement ? ((NamedElement) element).getName() : null;
		return name == null ? "" : name.trim(); //$NON-NLS-1$
	}

	/**
	 * The body of the operation's opaque-behavior method for the language (C++ when null), or
	 * null.
	 */
	public static OperationBody getOperationBody(Operation operation, String language) {
		String lang = language == null ? LANGUAGE : language;
		for (Behavior method : operation.getMethods()) {
			if (method instanceof OpaqueBehavior) {
				OpaqueBehavior behavior = (OpaqueBehavior) method;
				int index = behavior.getLanguages().indexOf(lang);
				if (index >= 0 && index < behavior.getBodies().size()) {
					OperationBody body = new OperationBody();
					body.body = behavior.getBodies().get(index);
					return body;
				}
			}
		}
		return null;
	}
}
