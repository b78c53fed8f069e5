/*
 * Stand-in for the GMF runtime's string constants (GMF's runtime is not served).
 */
package org.eclipse.gmf.runtime.common.core.util;

public class StringStatics {

	public static final String PLATFORM_NEWLINE = System.lineSeparator();
}
