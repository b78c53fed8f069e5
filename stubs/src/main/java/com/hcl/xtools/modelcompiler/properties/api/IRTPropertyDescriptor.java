/*
 * Stand-in for the modeling IDE's property descriptor API (not served): the property groups the
 * exporter names.
 */
package com.hcl.xtools.modelcompiler.properties.api;

public interface IRTPropertyDescriptor {

	enum Groups {
		General_Annotation
	}
}
