/*
 * Stand-in for the modeling IDE's core utilities (not served): whether the model compiler (build
 * server) is active, a boolean preference of this bundle, true unless set false.
 */
package com.ibm.xtools.umldt.core.internal.util;

import org.eclipse.core.runtime.preferences.InstanceScope;

public class UMLDTCoreUtil {

	public static final String MODEL_COMPILER_ACTIVE = "modelCompilerActive"; //$NON-NLS-1$

	public static boolean isModelCompilerActive() {
		return InstanceScope.INSTANCE.getNode("modeling.ide.stubs").getBoolean(MODEL_COMPILER_ACTIVE, true); //$NON-NLS-1$
	}
}
