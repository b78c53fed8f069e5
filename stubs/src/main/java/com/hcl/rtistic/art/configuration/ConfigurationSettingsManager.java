/*
 * Stand-in for the modeling IDE's Art configuration settings manager (not served): keeps the saved
 * editor settings.
 */
package com.hcl.rtistic.art.configuration;

public class ConfigurationSettingsManager {

	private static CommonEditorSettings savedSettings;

	public static void setSavedSettings(Object context, CommonEditorSettings settings) {
		savedSettings = settings;
	}
}
