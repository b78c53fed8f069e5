/*
 * Stand-in for the modeling IDE's Art export utilities (not served): reads the Art Exporter
 * options file, one key=value line each.
 */
package com.hcl.art.integration.core.util;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

public class ArtExportUtil {

	public static Properties readArtExporterOptionsFile(File file) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file.toPath())) {
			properties.load(reader);
		}
		return properties;
	}
}
