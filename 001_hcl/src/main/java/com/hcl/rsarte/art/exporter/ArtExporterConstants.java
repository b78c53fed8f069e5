/*
 * Holds the help context IDs, each built from the plugin ID plus a dot, and the three choices for
 * the exported sources property.
 */
package com.hcl.rsarte.art.exporter;

import com.hcl.art.exporter.Activator;

/**
 * Constants class
 */
public final class ArtExporterConstants {

	private ArtExporterConstants() {
	}

	public static final String ID_PREFIX = Activator.getPluginId() + "."; //$NON-NLS-1$

	public static final String ART_EXPORTER_WIZARD_PAGE = ID_PREFIX + "artExporterWizard_model"; //$NON-NLS-1$

	public static final String ART_EXPORTER_OPTIONS_WIZARD_PAGE = ID_PREFIX + "artExporterWizard_options"; //$NON-NLS-1$

	/**
	 * These strings are both the radio labels and the values the options page returns and matches.
	 */
	public static final String ALWAYS = "Always"; //$NON-NLS-1$

	public static final String NEVER = "Never"; //$NON-NLS-1$

	public static final String IF_MULTIPLE_TCS = "If Multiple TCs"; //$NON-NLS-1$
}
