/*
 * Stand-in for the modeling IDE's language manager (not served): C++ is the active language.
 */
package com.ibm.xtools.uml.msl.internal.lang;

import org.eclipse.uml2.uml.Element;

public class UMLLanguageManager {

	private static final UMLLanguageManager INSTANCE = new UMLLanguageManager();

	public static UMLLanguageManager getInstance() {
		return INSTANCE;
	}

	public String getActiveLanguage(Element element) {
		return "C++"; //$NON-NLS-1$
	}
}
