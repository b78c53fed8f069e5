/*
 * Stand-in for the modeling IDE's common wizards plug-in (not served): the activator of the
 * stand-in bundle, whose dialog settings last across wizard runs and restarts.
 */
package com.ibm.xtools.common.ui.wizards.internal;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class CommonUIWizardsPlugin extends AbstractUIPlugin {

	private static CommonUIWizardsPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public static CommonUIWizardsPlugin getDefault() {
		return plugin;
	}
}
