/*
 * Stand-in for the modeling IDE's C++ annotation properties (not served): the properties the
 * exporter names, each with its id, group and default value.
 */
package com.hcl.xtools.modelcompiler.properties.impl;

import com.hcl.xtools.modelcompiler.properties.api.IRTPropertyDescriptor;

public enum CppAnnotationProperties {

	enumScoped(false), enumType(""), aliasType(""), initializerKind("assignment"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	overrideFunction(false), deletedModifier(false), constExpression(false), inline(false), finalModifier(false),
	defaultConstructorDelete(false), defaultConstructorDefault(false),
	copyConstructorDelete(false), copyConstructorDefault(false), moveConstructorDefault("None"), //$NON-NLS-1$
	copyAssignmentOperatorDelete(false), copyAssignmentOperatorDefault(false), moveAssignmentOperatorDefault("None"), //$NON-NLS-1$
	destructorDelete(false), destructorDefault(false);

	private final Object defaultValue;

	CppAnnotationProperties(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getId() {
		return name();
	}

	public String getGroup() {
		return IRTPropertyDescriptor.Groups.General_Annotation.toString();
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
