/*
 * Stand-in for the modeling IDE's Art language package element (not served): an EMF object that
 * holds code snippets.
 */
package com.hcl.rtistic.art.artlang;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class Package extends MinimalEObjectImpl.Container {

	private final EList<CodeSnippet> packagedElement = new BasicEList<>();

	public EList<CodeSnippet> getPackagedElement() {
		return packagedElement;
	}
}
