/*
 * Stand-in for the modeling IDE's Art editor settings (not served).
 */
package com.hcl.rtistic.art.configuration;

public class CommonEditorSettings {

	public int tabSize;
}
