/*
 * Produces the backquoted alias declaration for a data type. For element Size with aliased value
 * unsigned int, the result is a backquote, a newline, one indent, "using Size = unsigned int;", a
 * newline and a closing backquote.
 */
package com.hcl.rsarte.art.exporter.formatter;

import com.hcl.rsarte.art.exporter.Uml2ArtExporterConfigs;
import com.hcl.rsarte.art.exporter.util.Util;

import org.eclipse.uml2.uml.DataType;

public class AliasTypeFormatter extends BaseFormatter {
	
	DataType element;
	
	public AliasTypeFormatter(DataType element) {
		super(Uml2ArtExporterConfigs.getIndent());
		this.element = element;
	}
	
	public String getAliasTypeDeclaration() {
		return String.format("`%n%susing %s = %s;%n`", indent, element.getName(), Util.getAliasDataTypeValue(element));
	}

}
