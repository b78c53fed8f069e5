/*
 * Accumulates generated text in one StringBuilder that subclasses write into through these
 * helpers. Each new line starts with the platform newline followed by currentIndent, which grows
 * and shrinks by one indent unit. getFormattedDeclaration returns everything appended so far, so
 * an instance builds one declaration.
 */
package com.hcl.rsarte.art.exporter.formatter;

import org.eclipse.gmf.runtime.common.core.util.StringStatics;

public class BaseFormatter {
	protected StringBuilder builder;
	protected String indent;
	/**
	 * Starts empty, so the first increaseIndent gives exactly one indent unit.
	 */
	protected String currentIndent = "";
	
	protected static final String AUTO_DECLARATION = "[[rt::auto_descriptor]] ";
	
	public BaseFormatter(String indent) {
		this.builder = new StringBuilder();
		this.indent = indent;
	}

	public void doWriteBackQuote() {
		this.builder.append("`");
	}

	public void doWrite(String str) {
		this.builder.append(str);
	}

	public void doWriteToNewLine(String str) {
		this.builder.append(StringStatics.PLATFORM_NEWLINE).append(currentIndent).append(str);
	}

	public void increaseIndent() {
		this.currentIndent = currentIndent + indent;
	}

	/**
	 * The length guard keeps the indent from going below zero. With a unit of two spaces, a
	 * four-space indent becomes two spaces, while an empty indent stays empty.
	 */
	public void decreaseIndent() {
		if(currentIndent.length() >= indent.length())
			currentIndent = currentIndent.substring(0, currentIndent.length() - indent.length());
	}

	/**
	 * Same reduction as decreaseIndent, then appends the reduced indent without a newline. At zero
	 * depth it appends nothing.
	 */
	public void decreaseIndentAndWrite() {
		if(currentIndent.length() >= indent.length())
			currentIndent = currentIndent.substring(0, currentIndent.length() - indent.length());
		this.builder.append(currentIndent);	
	}
	
	public String getFormattedDeclaration() {		
		return builder.toString();
	}
	
	public void writeOpeningBrace() {
		this.builder.append(" {");
	}
	
	public void writeClosingBrace() {
		// The closing brace goes on its own line at the current depth and ends with a semicolon,
		// as a C++ type definition needs.
		this.builder.append(StringStatics.PLATFORM_NEWLINE).append(currentIndent).append("};");
	}

}
