/*
 * Builds the backquoted declaration for a UML interface. Header lines come first, then the
 * class-kind declaration with its inheritance clause and brace. Public, protected and private
 * sections follow in that order, and then the headerEnding section content. The text goes into the
 * builder and currentIndent inherited from BaseFormatter, so writeDeclaration is meant to run once
 * per instance before getFormattedDeclaration. For the typedef kind no body is written.
 */
package com.hcl.rsarte.art.exporter.formatter;

import com.hcl.rsarte.art.exporter.ArtExporterConsole;
import com.hcl.rsarte.art.exporter.Uml2ArtExporterConfigs;
import com.hcl.rsarte.art.exporter.util.Util;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.VisibilityKind;

public class InterfaceTransformer extends BaseFormatter implements ClassifierTransformer {

	private Interface element;
	/**
	 * Produces the operation text for each visibility section, given the interface as the owning
	 * classifier.
	 */
	OperationTransformer operationFormatter;
	public InterfaceTransformer(Interface element) {
		super(Uml2ArtExporterConfigs.getIndent());
		this.element = element;
		this.operationFormatter = new OperationTransformer();
	}

	public void writeDeclaration() {
		doWriteBackQuote();
		increaseIndent();

		String classKind = getClassifierKind(element);
		// For the typedef kind only one newline and the closing backquote are written, with no
		// declaration body.
		if("typedef".equals(classKind)) {
			doWriteToNewLine("");
			doWriteBackQuote();
		} else {
			String inheritance = getInheritance(element);
			List<String> headerIncludes = getHeaderIncludes(element);
			// Each header line is written on its own line at one indent level, ahead of the
			// declaration.
			headerIncludes.forEach(this::doWriteToNewLine);
			doWriteToNewLine(getInterfaceDeclaration(classKind, element, inheritance));
			writeOpeningBrace();
			EList<Property> attributes = element.getAttributes();
			EList<Operation> operations = element.getOperations();

			// Each section is written only when at least one attribute or operation has that
			// visibility, so an interface without members gets just its braces.
			writeAttributesAndOperationsByVisibility(VisibilityKind.PUBLIC_LITERAL, "public", attributes, operations);
			writeAttributesAndOperationsByVisibility(VisibilityKind.PROTECTED_LITERAL, "protected", attributes, operations);
			writeAttributesAndOperationsByVisibility(VisibilityKind.PRIVATE_LITERAL, "private", attributes, operations);
			
			writeClosingBrace();
			// Returns the indent to zero after the sections. The appended indent is empty at this
			// point, so headerEnding starts at column zero.
			decreaseIndentAndWrite();
			doWriteToNewLine(""); // 0 size string to add content consistency  
			String headerEnding = Util.getSectionContent(element, "headerEnding");
			doWriteToNewLine(headerEnding);
			doWriteBackQuote();
		}
	}


	/**
	 * At entry the indent is one level. The section label goes at two levels and its members at
	 * three, and the two decreases restore one level for the closing brace.
	 */
	private void writeAttributesAndOperationsByVisibility(VisibilityKind visibility, String section, EList<Property> attributes, EList<Operation> operations) {
		boolean hasAttributesOrOperations = attributes.stream().anyMatch(attr -> attr.getVisibility() == visibility)
				   						   || operations.stream().anyMatch(op -> op.getVisibility() == visibility);
		
		if(hasAttributesOrOperations) {
			increaseIndent();
			doWriteToNewLine(section + ":");
			increaseIndent();
			// Only the public section gets a virtual destructor. For protected and private
			// sections the returned string is empty, so an indented blank line is written instead.
			doWriteToNewLine(getDestructorDeclaration(visibility));
			writeAttributes(visibility, attributes, element);
			writeOperations(visibility, element, operations);
			decreaseIndent();
			decreaseIndent();
		}
		
	}

	private void writeOperations(VisibilityKind visibility, Classifier element, EList<Operation> operations) {
		// All operations of one visibility arrive as a single string written after one newline and
		// indent, so any line breaks inside it come from OperationTransformer.
		doWriteToNewLine(operationFormatter.writeInterfaceOperations(visibility, operations, element));
	}

	private String getInterfaceDeclaration(String classKind, Interface clazz, String inheritance) {
		return classKind + " " + AUTO_DECLARATION + clazz.getName() + (inheritance.isEmpty() ? "" : inheritance);
	}
	

	/**
	 * Public attribute count of type int with default 0 becomes "int count {0};" when the
	 * initializer kind is "brace", and "int count = 0;" otherwise. Util supplies any modifier
	 * prefix.
	 */
	private void writeAttributes(VisibilityKind visibility, EList<Property> attributes, Classifier element) {
		attributes.forEach(attr -> {
			if (attr.getVisibility() == visibility) {
				String attrDeclaration = null;
				if (attr.getType() != null) {
					attrDeclaration = Util.getModifiersForAttribute(attr) + attr.getType().getName() + " " + attr.getName();
				}
				if (attrDeclaration != null && attr.getDefaultValue() != null) {
					String initializer = Util.getInitializerKindAnnotationProperty(attr);
					if(initializer.equals("brace")) {
						attrDeclaration = attrDeclaration + " {" + attr.getDefaultValue().stringValue() + "}";	
					} else {
						attrDeclaration = attrDeclaration + " = " + attr.getDefaultValue().stringValue();
					}
					
				}
				if (attrDeclaration != null) {
					doWriteToNewLine(attrDeclaration + ";");
				} else {
					// An attribute without a type produces no line; only a warning naming the
					// attribute and the interface is logged.
					ArtExporterConsole.logWarning("Skipping attribute generation for " + attr.getName() + " in " + element.getName() + " as the type is missing");
				}
			}
		});
	}

	/**
	 * For interface IFoo the public destructor is "inline virtual ~IFoo( ) { } ".
	 */
	public String getDestructorDeclaration(VisibilityKind visibility) {
		if (visibility == VisibilityKind.PUBLIC_LITERAL) {
			StringBuilder destructorBuilder = new StringBuilder();
			destructorBuilder.append("inline virtual ~" + element.getName() + "( )");
			destructorBuilder.append(" { } ");
			return destructorBuilder.toString();
		}
		return "";
	}
	
	

}
