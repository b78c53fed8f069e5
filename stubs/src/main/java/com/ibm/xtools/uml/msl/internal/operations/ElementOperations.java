/*
 * Stand-in for the modeling IDE's element operations (not served).
 */
package com.ibm.xtools.uml.msl.internal.operations;

import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Package;

public class ElementOperations {

	/**
	 * The outermost package that holds the element.
	 */
	public static Package getRootPackage(Element element) {
		Package root = element instanceof Package ? (Package) element : element.getNearestPackage();
		while (root != null && root.getNestingPackage() != null) {
			root = root.getNestingPackage();
		}
		return root;
	}
}
