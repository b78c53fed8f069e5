package com.hcl.rsarte.art.exporter;

import com.hcl.rtistic.art.configuration.CommonEditorSettings;
import com.hcl.rtistic.art.configuration.ConfigurationSettingsManager;

/**
 * @utility Utility class contains the configuration parameters needed for the
 *          Uml2Art file.
 */
public class Uml2ArtExporterConfigs {

    /**
     * Returns the number of spaces to be used as a single indentation unit.
     * 
     * This method defines the indentation size for code formatting. By default,
     * it is set to 4 spaces.
     * 
     * @return The number of spaces for one tab.
     */
    public static int getTabSize() {
        // getIndent and applyCommonEditorSettings both derive from this value, so the formatter
        // indentation and the saved editor tab size stay the same.
        return 4;
    }

    /**
     * Applies the common editor settings for the exporter. Saves the tab size
     * for consistent formatting.
     */
    static void applyCommonEditorSettings() {
        CommonEditorSettings editorSettings = new CommonEditorSettings();
        editorSettings.tabSize = getTabSize();
        // Saves the settings with a null first argument, holding only the tab size set above.
        ConfigurationSettingsManager.setSavedSettings(null, editorSettings);
    }

    /**
     * Returns the indentation string to be used for code formatting. The string
     * is composed of spaces equal to the tab size.
     * 
     * @return The indentation string with the number of spaces defined by
     *         {@link #getTabSize()}.
     */
    public static String getIndent() {
        // A tab size of 4 gives four spaces. CppCodeFormatter repeats this string once per nesting
        // level.
        return " ".repeat(getTabSize());
    }
}
