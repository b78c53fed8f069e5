/*
 * Stand-in for the modeling IDE's C++ transformation plug-in (not served): its preferences.
 */
package com.ibm.xtools.umldt.rt.transform.cpp.internal;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class Activator {

	private static final Activator INSTANCE = new Activator();

	private final IPreferenceStore preferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE,
			"com.ibm.xtools.umldt.rt.transform.cpp"); //$NON-NLS-1$

	public static Activator getDefault() {
		return INSTANCE;
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}
}
