/*
 * Stand-in for the modeling IDE's Art language factory (not served): creates the small EMF objects
 * that the exporter puts into an Art resource.
 */
package com.hcl.rtistic.art.artlang;

public class ArtlangFactory {

	public static final ArtlangFactory eINSTANCE = new ArtlangFactory();

	public Package createPackage() {
		return new Package();
	}

	public CodeSnippet createCodeSnippet() {
		return new CodeSnippet();
	}
}
