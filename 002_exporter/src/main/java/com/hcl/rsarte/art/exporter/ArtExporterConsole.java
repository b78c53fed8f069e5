/*
 * Routes the exporter's log messages to one shared console titled "Art Exporter" that is created
 * on first use; each static helper fetches that console through getInstance and logs at its own
 * level, so callers never hold a console reference themselves.
 */
package com.hcl.rsarte.art.exporter;

import com.ibm.xtools.umldt.ui.dialogs.SimpleConsole;
import com.ibm.xtools.umldt.ui.dialogs.SimpleConsole.LogKind;

public class ArtExporterConsole {
    private static SimpleConsole INSTANCE;

    /**
     * Get the singleton instance of the {@link SimpleConsole}.
     *
     * @return The {@link SimpleConsole} singleton.
     */
    public static synchronized SimpleConsole getInstance() {
        // The check and the creation both sit inside the synchronized accessor, so two threads
        // asking at the same time for the first time still end up sharing one console.
        if (INSTANCE == null) {
            INSTANCE = new SimpleConsole("Art Exporter");
        }
        return INSTANCE;
    }

    public static void log(String format, Object... args) {
        getInstance().log(LogKind.INFO, format, args);
    }

    public static void logInfo(String format, Object... args) {
        getInstance().log(LogKind.IMPINFO, format, args);
    }

    public static void logWarning(String format, Object... args) {
        getInstance().log(LogKind.WARNING, format, args);
    }

    public static void logError(String format, Object... args) {
        getInstance().log(LogKind.ERROR, format, args);
    }

    public static SimpleConsole separate() {
        return getInstance().separate();
    }
}
