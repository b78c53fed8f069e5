/*
 * Stand-in for the modeling IDE's UML constants (not served): the model and profile file
 * extensions.
 */
package com.ibm.xtools.uml.core.internal.constants;

public class UmlConstants {

	public static final String MODEL_EXTENSION = "emx"; //$NON-NLS-1$

	public static final String PROFILE_EXTENSION = "epx"; //$NON-NLS-1$
}
