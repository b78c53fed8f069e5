/*
 * Writes an enumeration as backquoted C++ text. The enum keyword carries the auto-descriptor
 * attribute, "class" is added for scoped enums, and an underlying type from Util is appended when
 * it is non-empty. Literals are joined on a single line between the braces.
 */
package com.hcl.rsarte.art.exporter.formatter;

import com.hcl.rsarte.art.exporter.Uml2ArtExporterConfigs;
import com.hcl.rsarte.art.exporter.util.Util;

import java.util.stream.Collectors;

import org.eclipse.uml2.uml.Enumeration;

public class EnumFormatter extends BaseFormatter {
	private Enumeration enumeration;
	private boolean isScopedEnum;
	private String typeOfEnum;
	
	public EnumFormatter(Enumeration enumeration,  boolean isScoped) {
		super(Uml2ArtExporterConfigs.getIndent());
		this.enumeration = enumeration;
		this.isScopedEnum = isScoped;
		this.typeOfEnum = Util.getEnumType(enumeration);
	}


	/**
	 * With a two-space indent, scoped enum Color of type int with literals Red=1 and Green gives
	 * lines "  enum [[rt::auto_descriptor]] class Color : int {", "    Red=1, Green" and "  };",
	 * then an empty line and the closing backquote. The first line opens with the starting
	 * backquote.
	 */
	public void writeEnum() {
		
		doWriteBackQuote();
		increaseIndent();
		doWriteToNewLine("enum " + AUTO_DECLARATION + (isScopedEnum ? "class " : "") + enumeration.getName());
		writeEnumerationType();
		doWrite(" {");
		increaseIndent();
		doWriteToNewLine(writeEnumLiterals());
		decreaseIndent();
		doWriteToNewLine("};");
		decreaseIndent();
		doWriteToNewLine("");
		doWriteBackQuote();
	}


	private void writeEnumerationType() {
		if(typeOfEnum != null && !typeOfEnum.isEmpty()) {
			doWrite(" : " + typeOfEnum);
		}
		
	}


	/**
	 * A literal with a specification is written as name=value using its string value. Without one
	 * only the name appears, as in "Red=1, Green".
	 */
	private String writeEnumLiterals() {
		return enumeration.getOwnedLiterals().stream()
				.map(l -> l.getName() + ((l.getSpecification() != null) ? ("=" + l.getSpecification().stringValue()) : ""))
				.collect(Collectors.joining(", "));
	}
}
