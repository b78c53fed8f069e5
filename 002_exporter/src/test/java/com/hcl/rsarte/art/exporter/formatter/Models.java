/*
 * Builds UML elements in code for the formatter tests. It holds one model with an int type and
 * makes attributes with optional default text and operations with optional C++ bodies. C++
 * properties are stored as EAnnotation details, and declaration and implementation each run a new
 * ClassifierFormatter.
 */
package com.hcl.rsarte.art.exporter.formatter;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.LiteralString;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.PrimitiveType;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.UMLFactory;

/**
 * Test helper: UML elements built in code, with C++ properties as the model carries them.
 */
final class Models {

	final Model model = UMLFactory.eINSTANCE.createModel();
	final PrimitiveType intType = model.createOwnedPrimitiveType("int");

	/**
	 * Reuses an existing "C++" annotation, so repeated calls add or overwrite details. Arguments
	 * are id, value pairs, and an odd count makes the last id read past the end of the array.
	 */
	static <T extends EModelElement> T cpp(T element, String... idsAndValues) {
		EAnnotation annotation = element.getEAnnotation("C++");
		if (annotation == null) {
			annotation = EcoreFactory.eINSTANCE.createEAnnotation();
			annotation.setSource("C++");
			element.getEAnnotations().add(annotation);
		}
		for (int i = 0; i < idsAndValues.length; i += 2) {
			annotation.getDetails().put(idsAndValues[i], idsAndValues[i + 1]);
		}
		return element;
	}

	Property attribute(Class owner, String name, String defaultValue) {
		Property attribute = owner.createOwnedAttribute(name, intType);
		// The default value is stored as a LiteralString holding the given text as is, for example
		// "5".
		if (defaultValue != null) {
			((LiteralString) attribute.createDefaultValue(null, null, UMLFactory.eINSTANCE.getUMLPackage().getLiteralString()))
					.setValue(defaultValue);
		}
		return attribute;
	}

	static Operation operation(Class owner, String name, String body) {
		Operation operation = owner.createOwnedOperation(name, null, null);
		if (body != null) {
			// The body is an OpaqueBehavior owned by the class and linked as the operation's
			// method under language "C++", which RTUtils.getOperationBody looks for by default.
			OpaqueBehavior method = (OpaqueBehavior) owner.createOwnedBehavior(name, UMLFactory.eINSTANCE.getUMLPackage().getOpaqueBehavior());
			method.getLanguages().add("C++");
			method.getBodies().add(body);
			method.setSpecification(operation);
		}
		return operation;
	}

	static String declaration(Class clazz) {
		ClassifierFormatter formatter = new ClassifierFormatter(clazz);
		formatter.writeClassifierDeclaration();
		return formatter.getFormattedDeclaration();
	}

	static String implementation(Class clazz) {
		ClassifierFormatter formatter = new ClassifierFormatter(clazz);
		// Returns null instead of text when the formatter reports that no implementation code is
		// needed.
		return formatter.isImplementationCodeNeeded() ? formatter.getClassifierImplementation() : null;
	}
}
