/*
 * Stand-in for the modeling IDE's Art language code snippet (not served): an EMF object with a
 * name and its code.
 */
package com.hcl.rtistic.art.artlang;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class CodeSnippet extends MinimalEObjectImpl.Container {

	private String name;
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
