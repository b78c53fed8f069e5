/*
 * Turns one UML class into C++ text: a header declaration written line by line through the base
 * formatter's write and indent calls, and an implementation built in a StringBuilder and returned
 * after CppCodeFormatter.formatCppCode. writeClassifierDeclaration walks the includes, the class
 * head, the public, protected and private sections and the nested classes, while
 * getClassifierImplementation emits includes, static definitions, generated special members and
 * operation bodies. Both paths read the same class-level generation properties through Util, so a
 * special member's header form and its out-of-line body are chosen by matching inline, default and
 * delete tests. Methods that build multi-line snippets read currentIndent and raise it
 * temporarily, lowering it again before they return. isImplementationCodeNeeded tells a caller
 * whether an implementation is worth producing.
 */
package com.hcl.rsarte.art.exporter.formatter;

import com.hcl.rsarte.art.exporter.ArtExporterConsole;
import com.hcl.rsarte.art.exporter.CppCodeFormatter;
import com.hcl.rsarte.art.exporter.Uml2ArtExporterConfigs;
import com.hcl.rsarte.art.exporter.util.Util;
import com.hcl.xtools.modelcompiler.properties.impl.CppAnnotationProperties;
import com.ibm.xtools.modelcompiler.common.utils.RTUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.gmf.runtime.common.core.util.StringStatics;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.ParameterDirectionKind;
import org.eclipse.uml2.uml.VisibilityKind;

/**
 * One instance serves one outer class; nested classes go through the same instance as method
 * parameters, while clazz stays the outer class that supplies the header and implementation ending
 * sections.
 */
public class ClassifierFormatter extends BaseFormatter {
	/**
	 * The keyword constants end in a space so they can be prepended straight in front of the next
	 * token, as in "inline explicit Foo(".
	 */
	private static final String EXPLICIT = "explicit ";

	private static final String INLINE = "inline ";

	/**
	 * No trailing space here, because the value serves both as a section label ("public" + ":")
	 * and as an inheritance keyword (PUBLIC + " " + base name).
	 */
	private static final String PUBLIC = "public";

	/**
	 * The outer class being exported; set once in the constructor and read by the public entry
	 * points.
	 */
	private Class clazz;
	
	/**
	 * Generation property keys for the default constructor, looked up through Util by
	 * writeConstructor and implNeededForConstructor; copy constructor and destructor keys are
	 * passed as literals instead.
	 */
	public static final String DEFAULT_CONSTRUCTOR_EXPLICIT = "defaultConstructorExplicit";
	public static final String DEFAULT_CONSTRUCTOR_INLINE = "defaultConstructorInline";
	public static final String DEFAULT_CONSTRUCTOR_VISIBILITY = "defaultConstructorVisibility";

	/**
	 * The indent unit comes from the exporter configuration and is handed to the base formatter,
	 * which holds indent and currentIndent for every write below.
	 */
	public ClassifierFormatter(Class clazz) {
		super(Uml2ArtExporterConfigs.getIndent());
		this.clazz = clazz;
	}

	public void writeClassifierDeclaration() {
		// The declaration is wrapped in backquotes; each branch below ends by emitting a closing
		// one after restoring the indent raised here.
		doWriteBackQuote();
		increaseIndent();
		// The classifier kind picks the branch: "typedef" gives a one-line alias, and any other
		// kind gives a full class body.
		String classKind = getClassifierKind(clazz);
		
		//if classKind is typedef ,print typedef and return
		if("typedef".equals(classKind)) {
			// A typedef gets only its declaration line, with no includes, braces, members or
			// header ending; the inheritance string is computed but getClassDeclaration ignores it
			// for this kind.
			String declaration = getClassDeclaration(classKind, clazz, getInheritance(clazz));
			doWriteToNewLine(declaration);
			// Undo the indent raised at the start before the closing backquote is written, so the
			// next classifier starts at the same level.
			decreaseIndent();
			doWriteToNewLine("`");
		}else {
			
		
		// For example, bases A and B give " : public A, public B"; with no generalizations it is
		// empty and the class head has no base list.
		String inheritance = getInheritance(clazz);

		// write the header includes for the class
		List<String> headerIncludes = getHeaderIncludes(clazz);
		// Each superclass include, each header dependency line and finally the headerPreface
		// section content go on their own lines before the class head.
		headerIncludes.forEach(this::doWriteToNewLine);

		// write the class declaration
		doWriteToNewLine(getClassDeclaration(classKind, clazz, inheritance));

		// write the opening brace according to what is set in model
		writeOpeningBrace();
		
		// write the attributes and operations
		writeAttributesAndOperations(clazz);

		// Nested classes are written after the outer members but before the outer closing brace,
		// so they end up inside the outer class body.
		nestedClassDeclaration(clazz);

		// write the closing brace according to what is set in model
		writeClosingBrace();

		// decrease the indent again
		decreaseIndentAndWrite();

		// The headerEnding section content follows the class after a blank line, then the closing
		// backquote ends the declaration.
		doWriteToNewLine("");
		//write headerending from the commend section from the model
		String headerEnding=Util.getSectionContent(clazz, "headerEnding");
		doWrite(headerEnding);
		doWriteToNewLine("");
		doWriteBackQuote();
	
		}
	}

	/**
	 * Only nested classifiers that are UML Classes are written; other nested classifiers are
	 * skipped. Nested classes get no includes and no header ending, and their own nested classes
	 * are not visited, because writeAttributesAndOperations does not call back into this method.
	 */
	private void nestedClassDeclaration(Class classz) {
		classz.getNestedClassifiers().stream().filter(nested -> nested instanceof Class).forEach(nested -> {
			Class nestedClass= (Class)nested;
			doWriteToNewLine("");
			// Each nested class is indented one level deeper than its enclosing body before its
			// head is written.
			increaseIndent();
			
			doWriteToNewLine(getClassDeclaration(getClassifierKind(nestedClass), nestedClass, getInheritance(nestedClass)));

			// write the opening brace according to what is set in model
			writeOpeningBrace();

			// write the attributes and operations
			writeAttributesAndOperations(nestedClass);

			// write the closing brace according to what is set in model
			writeClosingBrace();

			// decrease the indent again
			decreaseIndentAndWrite();
		});

	}

	/**
	 * Writes the access sections in a fixed order: an optional leading public field descriptor,
	 * then public, protected and private members.
	 */
	private void writeAttributesAndOperations(Class classz) {

		// Both flags look only at owned attributes; operations play no part in whether the field
		// descriptor is written.
		boolean hasAtleastOnePublicAttribute = classz.getOwnedAttributes().stream()
				.anyMatch(attr -> attr.getVisibility() == VisibilityKind.PUBLIC_LITERAL);
		boolean hasAtleastOnePrivateAttribute = classz.getOwnedAttributes().stream()
				.anyMatch(attr -> attr.getVisibility() == VisibilityKind.PRIVATE_LITERAL);

		// A class whose attributes include private ones but no public one gets a public section
		// holding only the field descriptor. For example, class Foo with one private int x gets
		// "public:" followed by "static const RTFieldDescriptor rtg_Foo_fields[];" before its
		// other sections, so a second "public:" label may follow.
		if (!hasAtleastOnePublicAttribute && hasAtleastOnePrivateAttribute) {
			// Two indent levels: the label sits one level inside the class body and the
			// declaration one level deeper, matching writeAttributesAndOperationsByVisibility.
			increaseIndent();
			doWriteToNewLine("public:");
			increaseIndent();
			writeFieldDescriptor(classz);
			decreaseIndent();
			decreaseIndent();
		}

		// Sections are written public, protected, private; package visibility has no call, so
		// package members are never written.
		writeAttributesAndOperationsByVisibility(VisibilityKind.PUBLIC_LITERAL,  PUBLIC, classz, hasAtleastOnePublicAttribute,
				hasAtleastOnePrivateAttribute);

		writeAttributesAndOperationsByVisibility(VisibilityKind.PROTECTED_LITERAL, "protected", classz, hasAtleastOnePublicAttribute,
				hasAtleastOnePrivateAttribute);

		writeAttributesAndOperationsByVisibility(VisibilityKind.PRIVATE_LITERAL, "private", classz, hasAtleastOnePublicAttribute,
				hasAtleastOnePrivateAttribute);
	}

	/**
	 * A section is written when it has a modeled attribute or operation of this visibility, or
	 * when a generated special member is configured for it, so a class with only a generated copy
	 * constructor still gets its label.
	 */
	private void writeAttributesAndOperationsByVisibility(VisibilityKind visibility, String section,
			Class classz, boolean hasAtleastOnePublicAttribute,
			boolean hasAtleastOnePrivateAttribute) {
		boolean hasAttributesOrOperations = classz.getOwnedAttributes().stream()
				.anyMatch(attr -> attr.getVisibility() == visibility)
				|| classz.getOwnedOperations().stream().anyMatch(op -> op.getVisibility() == visibility);

		if (hasAttributesOrOperations || isAnyCPlusPlusGeneralPropertyEnabledForDeclaration(classz,visibility)) {
			// The label is one level inside the class body and its members one level deeper; both
			// levels are undone at the end of the block.
			increaseIndent();

			doWriteToNewLine(section + ":");
			increaseIndent();

			// write attributes
			writeAttributes(visibility, classz);

			// write constructors
			writeConstructorDeclaration(classz, visibility);

			// write operations
			writeOperationDeclaration(visibility, classz);

			// decrease the indent again
			decreaseIndent();
			decreaseIndent();
		}
	}

	/**
	 * For class Foo this writes "static const RTFieldDescriptor rtg_Foo_fields[];".
	 */
	private void writeFieldDescriptor(Class classz) {
		doWriteToNewLine("static const RTFieldDescriptor rtg_" + classz.getName() + "_fields[];");
	}

	/**
	 * Builds each matching operation as one line: leading modifiers, return type, name, parameters
	 * with defaults, trailing modifiers, and for inline operations the body, then a final ";".
	 */
	private void writeOperationDeclaration(VisibilityKind visibility, Class classz) {
		classz.getOwnedOperations().forEach(op -> {
			if (op.getVisibility() == visibility) {
				StringBuilder opDeclaration = new StringBuilder();
				// write the all modifiers that comes before the return type
				opDeclaration.append(getModifiersBefore(op));

				// write the return type
				if (op.getType() != null) {
					// A typed operation uses its type's simple name as the return type.
					opDeclaration.append(op.getType().getName() + " ");

				} else if (!Util.isConstructor(op.getName(), classz) && !Util.isDestructor(op.getName(), classz)) {
					// An untyped operation becomes void unless its name marks it as a constructor
					// or destructor, which take no return type.
					opDeclaration.append("void ");
				}
				// write the name of the operation
				opDeclaration.append(op.getName() + "(");

				// write the parameters also handle the default values
				StringJoiner paramJoiner = new StringJoiner(", ");
				// Parameters are joined with ", " in model order; for example "int add(int a, int
				// b = 1) const" comes from two in parameters, the second with default 1, and a
				// query flag.
				op.getOwnedParameters().forEach(param -> {

					// The return-direction parameter is the operation's type, already written
					// before the name, so it must not reappear in the list.
					if (param.getDirection() == ParameterDirectionKind.RETURN_LITERAL) {
						// return type is handled above
						return;
					}

					// Untyped parameters are left out of the list with no warning.
					if (param.getType() != null) {
						StringBuilder paramDeclaration = new StringBuilder();
						paramDeclaration.append(param.getType().getName() + " " + param.getName());
						// Default values appear only in the declaration;
						// writeOperationImplementation leaves them out, since C++ accepts a
						// default argument in just one place.
						if (param.getDefaultValue() != null) {
							paramDeclaration.append(" = " + param.getDefaultValue().stringValue());
						}
						paramJoiner.add(paramDeclaration.toString());
					}
				});
				opDeclaration.append(paramJoiner.toString());
				opDeclaration.append(")");

				// write the all modifiers that comes after the parameter list
				opDeclaration.append(getModifiersAfter(op));

				// add the method body if it is inline
				if (Util.isInlineModifier(op)) {
					// Inline operations carry their body in the header;
					// writeOperationImplementation skips them, so this is the body's only copy.
					opDeclaration.append(" {");
					opDeclaration.append(StringStatics.PLATFORM_NEWLINE);
					// write the method body with 1 indent
					RTUtils.OperationBody operationBody = RTUtils.getOperationBody(op, null);
					// When the model has no body the braces enclose just a blank line.
					if (operationBody != null) {
						String body= operationBody.body == null ? "" : operationBody.body;
						// The body is split on the platform line separator and each line is
						// prefixed with currentIndent plus one indent unit, one level deeper than
						// the declaration.
						String indentedBody=Arrays.stream(body.split(System.lineSeparator()))
					            .map(line -> currentIndent + indent + line)
					            .collect(Collectors.joining(StringStatics.PLATFORM_NEWLINE));
						opDeclaration.append(indentedBody);
					}
					//added as last line always need to go to newline
					opDeclaration.append(StringStatics.PLATFORM_NEWLINE);
					// The closing brace is aligned with the declaration; the ";" appended when the
					// line is written follows it directly.
					opDeclaration.append(currentIndent + "}");
				}

				// write the operation declaration
				doWriteToNewLine(opDeclaration.toString() + ";");

			}
		});
	}

	/**
	 * Writes one line per owned attribute of the given visibility: modifiers from Util, type name,
	 * attribute name, optional initializer and ";".
	 */
	private void writeAttributes(VisibilityKind visibility, Class classz) {
		classz.getOwnedAttributes().forEach(attr -> {
			if (attr.getVisibility() == visibility) {
				String attrDeclaration = null;
				// An attribute needs a type to be declared; without one the declaration stays null
				// and a warning is logged instead.
				if (attr.getType() != null) {
					attrDeclaration = Util.getModifiersForAttribute(attr) + attr.getType().getName() + " " + attr.getName();
				}

				if (attrDeclaration != null && attr.getDefaultValue() != null) {
					// The initializer kind decides the syntax: "brace" gives "int x {5};", any
					// other kind gives "int x = 5;".
					String initializer = Util.getInitializerKindAnnotationProperty(attr);
					if (initializer.equals("brace")) {
						attrDeclaration += " {" + attr.getDefaultValue().stringValue() + "}";
					} else {
						attrDeclaration += " = " + attr.getDefaultValue().stringValue();
					}
				}
				if (attrDeclaration != null) {
					doWriteToNewLine(attrDeclaration + ";");
				} else {
					// Untyped attributes are reported on the console and produce no output line,
					// so generation goes on for the rest of the class.
					ArtExporterConsole.logWarning("Skipping attribute generation for "+attr.getName()+" in "+classz.getName()+" as the type is missing");
				}

			}
		});

	}

	/**
	 * Builds the whole implementation text in memory and returns it reformatted; unlike the
	 * declaration path, nothing is written through doWrite here.
	 */
	public String getClassifierImplementation() {
		StringBuilder implementationBuilder=new StringBuilder();
		implementationBuilder.append(StringStatics.PLATFORM_NEWLINE);

		// write all the includes
		List<String> implIncludes = getImplementationIncludes(clazz);
		 // Dependency includes and forward declarations come first, with the implementationPreface
		 // section as the last entry of this list.
		 implIncludes.forEach(implInclude -> implementationBuilder.append(implInclude + StringStatics.PLATFORM_NEWLINE));

		// write all the static attributes
		List<String> staticAttributes = getStaticAttributes(clazz);
		 // Static attribute definitions of the class and of all nested classes follow the
		 // includes.
		 staticAttributes
				.forEach(staticAttribute -> implementationBuilder.append(staticAttribute + StringStatics.PLATFORM_NEWLINE));

		implementationBuilder.append(StringStatics.PLATFORM_NEWLINE);

		// Generated constructors, destructor and operators are implemented only for the outer
		// class; nested classes get operation bodies below but no generated members.
		writeConstructorImplementation(clazz,implementationBuilder);

		// write the operation implementation
		writeOperationImplementation(implementationBuilder, clazz, clazz.getName());

		// write operation implementation for nested classes as well
		clazz.getNestedClassifiers().stream().filter(nested -> nested instanceof Class).forEach(nested -> {
			// Nested operations are qualified by both names, so operation run in nested Inner of
			// Outer becomes "Outer::Inner::run(".
			writeOperationImplementation(implementationBuilder, (Class) nested, clazz.getName() + "::" + nested.getName());
		});

		implementationBuilder.append(StringStatics.PLATFORM_NEWLINE);
		// The implementationEnding section content closes the text after a blank line.
		String implementationEnding=Util.getSectionContent(clazz, "implementationEnding");
		implementationBuilder.append(implementationEnding);
		implementationBuilder.append(StringStatics.PLATFORM_NEWLINE);

		// The assembled text is passed through CppCodeFormatter before it is returned, so the
		// indentation built here is not necessarily what ends up in the output.
		return CppCodeFormatter.formatCppCode(implementationBuilder.toString());

	}

	/**
	 * Writes one out-of-line definition per owned operation, using qualifiedName as the prefix
	 * before "::".
	 */
	private void writeOperationImplementation(StringBuilder implementationBuilder, Class clazz, String qualifiedName) {
		clazz.getOwnedOperations().forEach(op -> {

			// Operations whose declaration already says everything are skipped: abstract ones end
			// in "= 0", deleted ones in "= delete", and inline ones carry their body in the
			// header.
			if (op.isAbstract() || Util.isDeleteOptionChecked(op) || Util.isInlineModifier(op)) {
				// Abstract methods don't have implementation
				// Where delete option is checked no implementation is required
				// As this part of the method is already handled in the declaration
				// If the operation is inline it is already handled in the declaration
				return;
			}
			StringBuilder opDeclaration = new StringBuilder();

			// write the return type
			if (op.getType() != null) {
				opDeclaration.append(op.getType().getName() + " ");

			} else if (!Util.isConstructor(op.getName(), clazz) && !Util.isDestructor(op.getName(), clazz)) {
				// Same return-type rule as the declaration: void for untyped operations unless the
				// name marks a constructor or destructor.
				opDeclaration.append("void ");
			}

			// write the name of the operation
			opDeclaration.append(qualifiedName + "::" + op.getName() + "(");

			// write the parameters
			StringJoiner paramJoiner = new StringJoiner(", ");
			// Parameter defaults are left out here because the declaration already holds them; the
			// return parameter and untyped parameters are skipped as in the header.
			op.getOwnedParameters().forEach(param -> {

				if (param.getDirection() == ParameterDirectionKind.RETURN_LITERAL) {
					// return type is handled above
					return;
				}

				if (param.getType() != null) {
					StringBuilder paramDeclaration = new StringBuilder();
					paramDeclaration.append(param.getType().getName() + " " + param.getName());
					
					paramJoiner.add(paramDeclaration.toString());
				}
			});
			opDeclaration.append(paramJoiner.toString());
			opDeclaration.append(")");

			// write the all modifiers that comes after the parameter list
			if (op.isQuery()) { // means operation is const
				// Only const is repeated after the parameter list; override, final and the pure or
				// delete suffixes belong to the declaration alone.
				opDeclaration.append(" const");
			}

			// add the method body
			opDeclaration.append(" {");
			opDeclaration.append(StringStatics.PLATFORM_NEWLINE);
			// write the method body with 2 indents
			RTUtils.OperationBody operationBody = RTUtils.getOperationBody(op, null);
			// A missing body still yields a definition with empty braces, so the operation links.
			if (operationBody != null) {
				String body=operationBody.body == null ? "" : operationBody.body;
				// Body lines get currentIndent plus two indent units; the formatter applied at the
				// end may re-indent them.
				String indentedBody=Arrays.stream(body.split(System.lineSeparator()))
			            .map(line -> currentIndent + indent +indent+line)
			            .collect(Collectors.joining(StringStatics.PLATFORM_NEWLINE));
				opDeclaration.append(indentedBody);
			}
			opDeclaration.append(StringStatics.PLATFORM_NEWLINE);

			// The closing brace starts at column zero and a newline separates this definition from
			// the next.
			opDeclaration.append("}");
			opDeclaration.append(StringStatics.PLATFORM_NEWLINE);

			// write the operation declaration
			implementationBuilder.append(opDeclaration.toString());
		});

	}
     
	/**
	 * Kinds compared elsewhere in this class are "typedef" and "union"; anything else is written
	 * as the class head keyword as given.
	 */
	private String getClassifierKind(org.eclipse.uml2.uml.Class clazz) {
            return Util.getClassifierKind(clazz);
	}

	/**
	 * Modifiers in front of the return type are written in the order inline, constexpr, static,
	 * virtual, each followed by a space.
	 */
	private String getModifiersBefore(Operation op) {
		StringBuilder modifiers = new StringBuilder();
		// add inline modifier
		if (Util.isInlineModifier(op)) {
			modifiers.append(INLINE);
		}
		// add constexpr modifier
		if (Util.isConstExpr(op)) {
			modifiers.append("constexpr ");
		}

		// add static modifier
		if (op.isStatic()) {
			modifiers.append("static ");
		}

		// add virtual
		if (op.isAbstract() || Util.isVirtual(op)) {
			// Abstract operations are made virtual as well, so together with " = 0" from
			// getModifiersAfter an abstract query gives "virtual int size() const = 0".
			modifiers.append("virtual ");
		}
		return modifiers.toString();
	}

	/**
	 * Suffixes after the parameter list are written in the order const, override, final, "= 0", "=
	 * delete", each with a leading space.
	 */
	private String getModifiersAfter(Operation op) {
		StringBuilder modifiers = new StringBuilder();

		// add const modifier
		if (op.isQuery()) {
			modifiers.append(" const");
		}

		// add override modifier
		if (Util.isOverrideOptionChecked(op)) {
			modifiers.append(" override");
		}

		// add final modifier
		if (Util.isFinalModifier(op)) {
			modifiers.append(" final");
		}

		// add = 0 if pure virtual operation
		if (op.isAbstract()) {
			modifiers.append(" = 0");
		}

		// where delete option is selected for operation
		if (Util.isDeleteOptionChecked(op)) {
			modifiers.append(" = delete");
		}

		return modifiers.toString();
	}

	/**
	 * Every generalization is public: the first adds " : ", later ones ", ", giving " : public A,
	 * public B" for bases A and B.
	 */
	private String getInheritance(Class classz) {
		StringBuilder inheritance = new StringBuilder();

		classz.getGeneralizations().forEach(gen -> {
			if (inheritance.length() == 0) {
				inheritance.append(" : ");
			} else {
				inheritance.append(", ");
			}
			inheritance.append(PUBLIC + " " + gen.getGeneral().getName());
		});

		return inheritance.toString();
	}

	/**
	 * Answers whether an implementation body has anything to hold, so a caller can skip producing
	 * one.
	 */
	public boolean isImplementationCodeNeeded() {
		//for typedef as classifer implemenation is not required
		if (getClassifierKind(clazz).equals("typedef")) {
			// A typedef has no members, so it never needs an implementation.
			return false;
		}
		// An operation counts when it has a body and is neither deleted nor abstract; inline
		// operations with a body count too, even though their code lives in the header.
		boolean hasOperations = clazz.getOwnedOperations().stream().anyMatch(op -> {
			RTUtils.OperationBody body = RTUtils.getOperationBody(op, null);
			return body != null && !Util.isDeleteOptionChecked(op) && !op.isAbstract();
		});
		
				
		// The same test applied one level down, to nested classes' own operations.
		boolean hasNestedClassOperations = clazz.getNestedClassifiers().stream()
				.filter(nested -> nested instanceof Class).map(nested -> (Class) nested)
				.anyMatch(nestedClass -> nestedClass.getOwnedOperations().stream().anyMatch(op -> {
					RTUtils.OperationBody body = RTUtils.getOperationBody(op, null);
					return body != null && !Util.isDeleteOptionChecked(op) && !op.isAbstract();
				}));

		// Check for static attributes
		boolean hasStaticAttributes = clazz.getOwnedAttributes().stream().anyMatch(attr -> attr.isStatic());

		// Static attributes of the class or of a nested class count because they may need
		// out-of-class definitions.
		boolean hasNestedClassStaticAttributes = clazz.getNestedClassifiers().stream()
				.filter(nested -> nested instanceof Class).map(nested -> (Class) nested)
				.anyMatch(nestedClass -> nestedClass.getOwnedAttributes().stream().anyMatch(attr -> attr.isStatic()));

		boolean isImplementationNeeded = hasOperations || hasNestedClassOperations || hasStaticAttributes
				|| hasNestedClassStaticAttributes;

		// With no operation body and no static attribute, the six generate properties decide; any
		// one of them set keeps the implementation.
		if (!isImplementationNeeded && !isAnyCPlusPlusGeneralPropertyEnabledForImpl(clazz)) {
			//none of the option selected impl file is not required
			return false;
		}
		
		return true;
	}

	private boolean isClassFinal(Class clazz) {
		// A final class gets " final" after its name in getClassDeclaration.
		return Util.isFinalModifier(clazz);
	}

	/**
	 * Builds the class head line without the opening brace, which writeOpeningBrace adds
	 * afterwards.
	 */
	private String getClassDeclaration(String classKind, org.eclipse.uml2.uml.Class clazz, String inheritance) {
		String implementationType=Util.getImplementationType(clazz);
		// AUTO_DECLARATION from the base formatter is inserted between kind and name only when
		// Util reports that a type descriptor is required.
		String autoDeclaration = Util.isTypeDescriptorRequired(clazz) ? AUTO_DECLARATION : "";
		
		if ("typedef".equals(classKind)) {
			// For implementation type "int" and name Size this gives "typedef int Size ;"; an
			// empty implementation type leaves two spaces after "typedef".
			return classKind + " " + (implementationType.isEmpty() ? "" : implementationType) + " " + clazz.getName() + " ;";
			} else {
			// For example "class Foo final : public Base", with the final marker before the base
			// list.
			return classKind + " " + autoDeclaration + clazz.getName() + (isClassFinal(clazz) ? " final" : "")
					+ (inheritance.isEmpty() ? "" : inheritance);
			}
	}

	/**
	 * Maps each generalization's general classifier name to its header file name, so Base becomes
	 * "Base.art.h".
	 */
	private List<String> getClassGeneralizationsWithExtension(Class classz) {
		List<String> generalizationsWithExtension = new ArrayList<>();
		classz.getGeneralizations().forEach(gen -> {

			String generalization = gen.getGeneral().getName() + ".art.h";
			generalizationsWithExtension.add(generalization);

		});
		return generalizationsWithExtension;
	}

	/**
	 * Collects the lines written above the class head: superclass includes first, then dependency
	 * lines, then the headerPreface section.
	 */
	private List<String> getHeaderIncludes(Class classz) {

		List<String> headerIncludes = new ArrayList<>();
		
		// handles superclasses
		classz.getGeneralizations().forEach(gen -> {
			// A null or unresolved proxy superclass cannot give a reliable name, so it produces no
			// include.
			if(gen.getGeneral()==null || gen.getGeneral().eIsProxy()) {
				// missing or proxy element
				return;
			}
				String generalization = gen.getGeneral().getName() + ".art.h";
				// For base Base this yields #include "Base.art.h".
				headerIncludes.add("#include \"" + generalization + "\"");
			
		});

		// handles the client dependencies
		classz.getClientDependencies().forEach(dep -> {
			dep.getTargets().forEach(target -> {
				//check for proxy element
				if(target.eIsProxy()) {
					return;
				}
				// The dependency's kind-in-header property picks the line: "forward reference"
				// gives "class X;", "inclusion" gives #include "X.art.h", and null or "none" gives
				// nothing.
				String kindInHeader = Util.getKindInHeader( dep );
				// Targets that are not named elements have no name to emit and are skipped.
				if (target instanceof NamedElement) {
					String dependency = ((NamedElement) target).getName();
					if ("forward reference".equals( kindInHeader )) {
						dependency = "class " + dependency + ";";
					} else if ("inclusion".equals( kindInHeader )) {
						dependency = dependency + ".art.h";
						dependency = "#include \"" + dependency + "\"";
					} else if (kindInHeader == null || "none".equals( kindInHeader ) ) {
						return;
					}
					headerIncludes.add( dependency );
				}
			});
		});

		// get the header preface from comments

		String headerPreface=Util.getSectionContent(classz, "headerPreface");
		//write headerPreface at the end
		headerIncludes.add(headerPreface);

		// The list ends with the headerPreface section content, so it follows every include and
		// forward declaration.
		return headerIncludes;
	}

	/**
	 * Collects the lines that open the implementation: dependency lines chosen against the
	 * header's kind, then the implementationPreface section.
	 */
	private List<String> getImplementationIncludes(Class classz) {
		List<String> implementationIncludes = new ArrayList<>();

		classz.getClientDependencies().forEach(dep -> {
			dep.getTargets().forEach(target -> {
				if(target.eIsProxy()) {
					//proxy element
					return;
				}
				// Both kinds are read from the same dependency, because the implementation choice
				// depends on what the header already emits.
				String kindInImplementation = Util.getKindInImplementation(dep);
				String kindInHeader = Util.getKindInHeader(dep);
				if (target instanceof NamedElement) {
					String dependency = ((NamedElement) target).getName();
					// The implementation file adds a forward declaration only when the header has
					// no kind set (null or "none") for this dependency. It adds an include only
					// when the header has just a forward reference. This way the implementation
					// does not repeat what the header already provides. Any other combination adds
					// nothing.
					if ("forward reference".equals(kindInImplementation) && 
							(kindInHeader == null || "none".equals(kindInHeader))) {
						dependency = "class " + dependency + ";";
						implementationIncludes.add(dependency);
					} else if ("inclusion".equals(kindInImplementation) && 
							"forward reference".equals(kindInHeader)) {
						dependency = dependency + ".art.h";
						dependency = "#include \"" + dependency + "\"";
						implementationIncludes.add(dependency);
					} else if (kindInImplementation == null || "none".equals(kindInImplementation) ) {
						return;
					}
					
				}
			});
		});

		// handle the comment section for implementation Addition
		String implementationPreface=Util.getSectionContent(classz, "implementationPreface");
		//implementation preface added at the end
		implementationIncludes.add(implementationPreface);

		// The implementationPreface section content is the last entry, after every dependency
		// line.
		return implementationIncludes;
	}

	/**
	 * Produces one out-of-class definition per static attribute without a default value, e.g. an
	 * int attribute gives "int " followed by the attribute's qualified name from Util.getFQN and
	 * ";".
	 */
	private List<String> getStaticAttributes(Class classz) {
		List<String> staticAttributes = new ArrayList<>();
		classz.getOwnedAttributes().forEach(attr -> {
			// Static attributes that have a default value are not defined here; untyped ones are
			// skipped silently.
			if (attr.isStatic() && attr.getDefaultValue() == null) {
				String attrDeclaration = null;
				if (attr.getType() != null) {
					attrDeclaration = attr.getType().getName() + " " + Util.getFQN(attr);
				}

				if (attrDeclaration != null) {
					staticAttributes.add(attrDeclaration + ";");
				}
			}
		});

		// Recursion covers nested classes at every depth, appending their definitions after the
		// enclosing class's own.
		classz.getNestedClassifiers().stream().filter(nested -> nested instanceof Class).forEach(nested -> {
			staticAttributes.addAll(getStaticAttributes((Class) nested));
		});
		return staticAttributes;
	}

	/**
	 * Writes the generated special members that belong in this access section, in the order
	 * default constructor, copy constructor, move constructor, operators, destructor.
	 */
	private void writeConstructorDeclaration(Class classz, VisibilityKind visibility) {

		// Unions get none of these, and since the operator declarations are called from here too,
		// they get no generated operators either.
		if (getClassifierKind(classz).equals("union")) {
			//not required for union
			return;
		}
		
		// A modeled constructor or destructor replaces the generated one; the copy constructor has
		// no such check and is written whenever its properties ask for it.
		boolean constructorAlreadyExistsInModel=classz.getOwnedOperations().stream().anyMatch(op -> {
			return Util.isConstructor( op.getName(), classz);
		});
		boolean destructorAlreadyExistsInModel=classz.getOwnedOperations().stream().anyMatch(op -> {
			return Util.isDestructor( op.getName(), classz);
		});
		
		// The default constructor is skipped when the model already has any constructor operation,
		// whatever its parameters.
		if(! constructorAlreadyExistsInModel) {
		// handle default constructor
		writeConstructor(classz, visibility, "generateDefaultConstructor",
				DEFAULT_CONSTRUCTOR_INLINE, DEFAULT_CONSTRUCTOR_EXPLICIT,
				CppAnnotationProperties.defaultConstructorDelete.getId(), CppAnnotationProperties.defaultConstructorDefault.getId(),
				DEFAULT_CONSTRUCTOR_VISIBILITY,false);
		}
		// handle copy constructor
		writeConstructor(classz, visibility, "generateCopyConstructor","copyConstructorInline", "copyConstructorExplicit",
				CppAnnotationProperties.copyConstructorDelete.getId(), CppAnnotationProperties.copyConstructorDefault.getId(), 
				"copyConstructorVisibility",true);
		// handle move constructor
		String defaultProperty = Util.getStringAnnotationPropertyValue(classz,CppAnnotationProperties.moveConstructorDefault);
		// Any value other than "None" emits the move constructor, in the public section like the
		// move assignment operator. "Delete" gives "= delete" and every other value gives
		// "= default", e.g. "Foo(Foo && rtg_arg ) = default;".
		if (!defaultProperty.equals("None") && visibility.equals(VisibilityKind.PUBLIC_LITERAL)) {
			StringBuilder moveConstructor = new StringBuilder();
			moveConstructor.append(classz.getName()).append("(").append(classz.getName()).append(" && ")
					.append("rtg_arg")
					.append(defaultProperty.equals("Delete") ? " ) = delete;" : " ) = default;");
			doWriteToNewLine(moveConstructor.toString());
		}
		// handle operator declaration
		writeOperatorDeclaration(classz, visibility);

		// The generated destructor is suppressed only by a destructor operation in the model.
		if(! destructorAlreadyExistsInModel) {
		// handle destructor
		writeDestructor(classz, visibility, "generateDestructor","destructorInline", "", CppAnnotationProperties.destructorDelete.getId(),
				CppAnnotationProperties.destructorDefault.getId(), "destructorVisibility");		
		}
	}

	/**
	 * Writes the copy assignment, move assignment, equality and inequality operators whose
	 * configured visibility matches this section.
	 */
	private void writeOperatorDeclaration(Class classz, VisibilityKind visibility) {
		// handle assignment operator
		String generate = Util.isGenerate(classz, "generateAssignmentOperator");
		String assignmentOperatorVisibility = Util.getTypeVisibility(classz, "assignmentOperatorVisibility");
		boolean assignmentOperatorDeleteOptChecked = Util.isGenPropertyEnabled(classz, CppAnnotationProperties.copyAssignmentOperatorDelete.getId());
		boolean assignmentOperatorDefaultOptChecked = Util.isGenPropertyEnabled(classz, CppAnnotationProperties.copyAssignmentOperatorDefault.getId());
		
		
		// The visibility property holds a literal compared with the section's VisibilityKind
		// literal, so the operator appears in exactly one section.
		if (Boolean.valueOf(generate) && assignmentOperatorVisibility.equals(visibility.getLiteral())) {
			StringBuilder assignmentOperator = new StringBuilder();
			boolean inlineOptionChecked = Util.isOptionChecked(classz, "assignmentOperatorInline");
						if (inlineOptionChecked) {
				// The inline keyword is prefixed even when the operator ends up defaulted or
				// deleted.
				assignmentOperator.append(INLINE);
			}
			
				// Non-inline, defaulted or deleted operators get a one-line declaration; only an
				// inline one without default or delete gets a full body here.
				if(!inlineOptionChecked ||assignmentOperatorDeleteOptChecked||assignmentOperatorDefaultOptChecked ) {
					assignmentOperator.append(classz.getName()).append(" & operator=(const ")
							.append(classz.getName()).append(" & " + "rtg_arg");
					// if default is checked the default keyword is generated
					if (assignmentOperatorDefaultOptChecked) {
						// Default takes precedence: "Foo & operator=(const Foo & rtg_arg ) =
						// default;" is written when default is set, whether or not delete is.
						assignmentOperator.append(" ) = default;");
					} else if (assignmentOperatorDeleteOptChecked && assignmentOperatorDefaultOptChecked) {
						ArtExporterConsole.logWarning("Conflicting keywords for " +classz.getName()+". Default keyword will be generated");	
						assignmentOperator.append(" ) = default;");
					//if only delete option selected
					}else if (assignmentOperatorDeleteOptChecked) {
						// With delete alone the line ends "rtg_arg ) = delete;", and with neither
						// it ends "rtg_arg );" and the body goes into the implementation.
						assignmentOperator.append(" ) = delete;");
					} else
						assignmentOperator.append(" );");
				} else {
					 // An inline operator with neither default nor delete gets its member-wise
					 // body in the header, e.g. "inline Foo & operator= (const Foo& rtg_arg) {".
					 addCodeSnippetForAssignmentOperator(classz, assignmentOperator, " & operator=");
				}
						doWriteToNewLine(assignmentOperator.toString());
		}
		
		// handle move assignment operator
		String moveAssignment = Util.getStringAnnotationPropertyValue(classz,CppAnnotationProperties.moveAssignmentOperatorDefault);
		// Move assignment appears only in the public section, and only when its property is not
		// "None"; "Delete" deletes it and any other value defaults it.
		if(!moveAssignment.equals("None") && visibility.equals(VisibilityKind.PUBLIC_LITERAL)) {
			StringBuilder moveAssignmentOperator = new StringBuilder();
			moveAssignmentOperator.append(classz.getName()).append(" & operator=(").append(classz.getName()).append(" && ").append("rtg_arg");
			moveAssignmentOperator.append(moveAssignment.equals("Delete") ? " ) = delete;" : " ) = default;");
			doWriteToNewLine(moveAssignmentOperator.toString());
		}
		
		
		// handle equality operator
		String equalityOperator = Util.isGenerate(classz, "generateEqualityOperator");
		// Equality and inequality share one visibility property, so both land in the same section.
		String typeVisibility = Util.getTypeVisibility(classz, "equalityOperatorsVisibility");
		String inequalityOperator = Util.isGenerate(classz, "generateInequalityOperator");
		Boolean isInEqualityOperatorChecked = Boolean.valueOf(inequalityOperator);
		boolean isInlineOptionCheckedForEqualityOperator = Util.isOptionChecked(classz, "equalityOperatorInline");
		boolean isInlineOptionForInEqualityOperatorSelected = Util.isOptionChecked(classz, "inequalityOperatorInline");
				
		
		// An inline equality operator gets its comparison body here; otherwise only "bool
		// operator==( const Foo & rtg_arg ) const;" is declared and the body goes into the
		// implementation.
		if (Boolean.valueOf(equalityOperator) && typeVisibility.equals(visibility.getLiteral())) {
			StringBuilder equality = new StringBuilder();

			if (isInlineOptionCheckedForEqualityOperator) {
				
				addCodeSnippetForEqualityAndNonEqualityOperator(classz, equality,
						isInlineOptionCheckedForEqualityOperator, "==");
			} else {
				equality.append("bool");
				equality.append(" operator").append("==").append("( const ").append(classz.getName()).append(" & ")
						.append("rtg_arg )").append(" const").append(";");
			}
			doWriteToNewLine(equality.toString());
		}

	
		// Inequality has three forms: an inline body comparing attributes when no equality
		// operator is generated, an inline body delegating to operator== when one is, and
		// otherwise a plain declaration.
		if (isInEqualityOperatorChecked && typeVisibility.equals(visibility.getLiteral())) {
			StringBuilder inequality = new StringBuilder();

			// if inlineOption is checked for inequality operator then we need to generate the implementation also
			if (isInlineOptionForInEqualityOperatorSelected && !Boolean.valueOf(equalityOperator)) {
				// no equality operator is generated, so inequality compares the attributes itself
				addCodeSnippetForEqualityAndNonEqualityOperator(classz, inequality,
						isInlineOptionForInEqualityOperatorSelected, "!=");
			}
			// equality operator is generated as well, so inequality delegates to it
				else if (Boolean.valueOf(equalityOperator) && isInlineOptionForInEqualityOperatorSelected) {
				addCodeSnippetForInequalityImplementation(classz, inequality,
						isInlineOptionForInEqualityOperatorSelected);
			}
				else {
				inequality.append("bool");
				inequality.append(" operator").append("!=").append("( const ").append(classz.getName()).append(" & ")
						.append("rtg_arg )").append(" const").append(";");
			}
			doWriteToNewLine(inequality.toString());
		}
	}

	/**
	 * Writes an operator!= that returns the negation of operator==, so an equality operator must
	 * be generated alongside it.
	 */
	private void addCodeSnippetForInequalityImplementation(Class classz, StringBuilder inequality,
			boolean isInlineOptionForInEqualityOperatorSelected) {
		inequality.append(isInlineOptionForInEqualityOperatorSelected ? INLINE : "");
		String elementName=classz.getName();
		// Inline definitions sit inside the class and need no prefix; otherwise the simple class
		// name is used, so the implementation line starts "bool Foo:: operator!=( const Foo &
		// rtg_arg ) const{".
		String fqn= isInlineOptionForInEqualityOperatorSelected?"":elementName+"::";
		inequality.append("bool").append(" ").append(fqn).append(" operator").append("!=")
				.append("( const ").append(classz.getName()).append(" & ").append("rtg_arg )").append(" const")
				.append("{").append(StringStatics.PLATFORM_NEWLINE);
		// The body line is indented one unit past currentIndent and the closing brace sits at
		// currentIndent; this method does not change the shared indent.
		inequality.append(currentIndent + indent).append("return !operator ==(rtg_arg);").append(StringStatics.PLATFORM_NEWLINE);
		inequality.append(currentIndent).append("}");
		inequality.append(StringStatics.PLATFORM_NEWLINE);
	}

	/**
	 * Writes a full copy assignment operator; fqn is inserted between the class name and the
	 * parameter list, so " & operator=" gives a declaration and "&" plus the qualified name and
	 * "::operator=" gives an out-of-line definition.
	 */
	private void addCodeSnippetForAssignmentOperator(Class classz, StringBuilder assignmentOperator, String fqn) {
		assignmentOperator.append(classz.getName()).append(fqn).append(" (")
		.append("const ").append(classz.getName()).append("& rtg_arg) {")
		.append(StringStatics.PLATFORM_NEWLINE);
		// The indent is raised twice for the nested bodies and lowered twice before returning, so
		// callers see no net change.
		increaseIndent();
		assignmentOperator.append(currentIndent).append("if (this != &rtg_arg) {")
						.append(StringStatics.PLATFORM_NEWLINE);
		increaseIndent();
		// Member-wise copy of every non-static typed attribute; for attributes a and b this writes
		// "a = rtg_arg.a;" and "b = rtg_arg.b;" inside the self-assignment guard.
		getAllAttributes(classz).forEach(attr -> assignmentOperator.append(currentIndent).append(attr).append(" = rtg_arg.").
		append(attr).append(";").append(StringStatics.PLATFORM_NEWLINE));
		decreaseIndent();
		assignmentOperator.append(currentIndent).append("}").append(StringStatics.PLATFORM_NEWLINE);
		assignmentOperator.append(currentIndent).append("return *this;").append(StringStatics.PLATFORM_NEWLINE);
		decreaseIndent();		
		assignmentOperator.append(currentIndent).append("}").append(StringStatics.PLATFORM_NEWLINE);
	}

	/**
	 * Writes a full operator== or operator!= body; operatorSymbol only flips which result the self
	 * check and the attribute tests return.
	 */
	private void addCodeSnippetForEqualityAndNonEqualityOperator(Class classz, StringBuilder equality,
			boolean inlineOptionChecked, String operatorSymbol) {
		String elementName=classz.getName();
		// Inline operators sit inside the class and need no prefix; otherwise the simple class
		// name is used, as in "bool Foo::operator==".
		String fqn= inlineOptionChecked?"":elementName+"::";
		equality.append(inlineOptionChecked?INLINE:"");
		equality.append("bool ").append(fqn).append("operator").append(operatorSymbol).append("( const ").append(elementName)
				.append(" & rtg_arg) const").append(" {").append(StringStatics.PLATFORM_NEWLINE);
		// The indent is raised for the body and, inside it, once more for the return under the
		// self check; both raises are undone before the closing brace.
		increaseIndent();
		// Identical objects compare equal at once. After that each non-static typed attribute is
		// compared with !=. For attributes a and b, the body tests "a != rtg_arg.a" and "b !=
		// rtg_arg.b" before returning true. Every attribute type must therefore support !=. The
		// inequality operator returns the opposite results.
		String equal = "!=".equals(operatorSymbol) ? "return false;" : "return true;";
		String unequal = "!=".equals(operatorSymbol) ? "return true;" : "return false;";
		equality.append(currentIndent).append("if( this == &rtg_arg )").append(StringStatics.PLATFORM_NEWLINE);
		increaseIndent();
		equality.append(currentIndent).append(equal)
						.append(StringStatics.PLATFORM_NEWLINE);
		decreaseIndent();

		// print an if condition. Based on that return either true or not - for all
		// attribute except static
		getAllAttributes(classz).forEach(attr -> {
			equality.append(currentIndent).append("if( ").append(attr).append(" != ").append("rtg_arg.").append(attr).
			append(" )").append(StringStatics.PLATFORM_NEWLINE);
			// The return sits one indent unit below its if line; a class with no non-static typed
			// attributes gets only the self check and the final return.
			equality.append(currentIndent+indent).append(unequal).append(StringStatics.PLATFORM_NEWLINE);
		});
		equality.append(currentIndent).append(equal)
				.append(StringStatics.PLATFORM_NEWLINE);
		decreaseIndent();

		equality.append(currentIndent).append("}");
		equality.append(StringStatics.PLATFORM_NEWLINE);
	}

	/**
	 * Writes one generated constructor declaration when its generate property is true and its
	 * visibility property matches this section; the same code serves the default and the copy
	 * constructor.
	 */
	private void writeConstructor( Class classz, VisibilityKind visibility , String generateProperty
			, String inlineProperty, String explicitProperty, String deleteProperty,String defaultProperty, String visibilityProperty, boolean isCopyConstructor) {
		String generate = Util.isGenerate(classz, generateProperty);
		if (Boolean.valueOf(generate)
				&& Util.getTypeVisibility(classz, visibilityProperty).equals(visibility.getLiteral())) {
			StringBuilder constructor = new StringBuilder();
			boolean inlineOptionChecked = Util.isOptionChecked(classz, inlineProperty);
			boolean isDeleteOptionChecked = Util.isGenPropertyEnabled(classz, deleteProperty);
			boolean defaultOptionChecked = Util.isGenPropertyEnabled(classz,defaultProperty);

			constructor.append(inlineOptionChecked ?  INLINE  : "");
			// The explicit keyword follows inline, giving for example "inline explicit Foo(".
			constructor.append(Util.isOptionChecked(classz, explicitProperty) ? EXPLICIT  : "");
			constructor.append(classz.getName()).append("(");
			if (generateProperty.equals("generateCopyConstructor")) {
				constructor.append("const ").append(classz.getName()).append(" & rtg_arg");
			}
				
			// Non-inline, defaulted or deleted constructors get a one-line declaration; an inline
			// one with neither default nor delete gets its initializer list and body written here.
			if(!inlineOptionChecked || defaultOptionChecked || isDeleteOptionChecked ) {
			// if default is checked the default keyword is generated
			if (defaultOptionChecked && isDeleteOptionChecked) {
				// With both default and delete set, a warning is logged and default wins.
				ArtExporterConsole.logWarning("Conflicting keywords for " +classz.getName()+". Default keyword will be generated");	
				constructor.append(defaultOptionChecked ? " ) = default;" : " );");
			}else if (defaultOptionChecked) {
				constructor.append(" ) = default;");
			} else if (isDeleteOptionChecked) {
			// if only delete option selected   	  
				constructor.append(" ) = delete;");
			}  else if (!inlineOptionChecked) {
				// A plain declaration such as "Foo( );" leaves the body to
				// writeConstructorImplementation.
				constructor.append(" );");
			}
			} else {
			// add inline implementation
			constructor.append(") ");
			// Constructor-kind attributes go into the initializer list; for a default constructor
			// with a(1) and b without a default this gives "inline Foo() :a(1), b() {".
			StringJoiner initializerJoiner = new StringJoiner(", ");
			getConstructorInitializerAttributes(classz, isCopyConstructor).forEach(attr -> 
					initializerJoiner.add(attr));
			// A copy takes the brace-initialized attributes from the argument as well.
			if (isCopyConstructor) {
				// The copy constructor also copies brace-kind attributes, each written as "c {
				// rtg_arg.c } ".
				getBraceInitializerAttributes(classz).forEach(attr -> initializerJoiner.add(attr));
			}
			
			// The ":" is written only when there is at least one initializer, so a class without
			// constructor-kind attributes gets "Foo() {".
			if(initializerJoiner.length() > 0) {
			constructor.append(":");
			constructor.append(initializerJoiner.toString());					
			}
			constructor.append(" {").append(StringStatics.PLATFORM_NEWLINE);
			// implement assignment related attributes
			increaseIndent();
			StringBuilder assignmentTypeAttributes=new StringBuilder();
			// Assignment-kind attributes are assigned in the body, one indent unit deeper than the
			// constructor line.
			getAssignmentInitializerAttributes(classz,isCopyConstructor).forEach(attr -> assignmentTypeAttributes
					.append(currentIndent + attr+";" +StringStatics.PLATFORM_NEWLINE));
			constructor.append(assignmentTypeAttributes.toString());
			decreaseIndent();

			// The closing brace is aligned with the constructor line.
			constructor.append(currentIndent+"}");
			}
			// write the operation declaration
			doWriteToNewLine(constructor.toString());
		}

	}

	/**
	 * Writes the generated destructor declaration when generateDestructor is true and its
	 * visibility property matches this section.
	 */
	private void writeDestructor( Class classz, VisibilityKind visibility , String generateProperty
			, String inlineProperty, String explicitProperty, String deleteProperty,String defaultProperty, String visibilityProperty) {
		String generate = Util.isGenerate(classz, generateProperty);
		if (Boolean.valueOf(generate)
				&& Util.getTypeVisibility(classz, visibilityProperty).equals(visibility.getLiteral())) {
			StringBuilder constructor = new StringBuilder();
			boolean inlineOptionChecked = Util.isOptionChecked(classz, inlineProperty);
			boolean isDeleteOptionChecked = Util.isGenPropertyEnabled(classz, deleteProperty);
			boolean defaultOptionChecked = Util.isGenPropertyEnabled(classz,defaultProperty);
										
			constructor.append(inlineOptionChecked ? INLINE : "");
			constructor.append(Util.isOptionChecked(classz, explicitProperty) ? EXPLICIT :"");
			
				// Writes code for destructor in multi part
				if (generateProperty.equals("generateDestructor")) {
					// The destructorVirtual option adds "virtual " before the tilde, giving
					// "virtual ~Foo( );" for a plain declaration.
					constructor.append(Util.isOptionChecked(classz, "destructorVirtual") ? "virtual ~" : "~");
				}
				constructor.append(classz.getName()).append("(");
				// Writes code for copy constructor in multi part
				if (generateProperty.equals("generateCopyConstructor")) {
					constructor.append("const ").append(classz.getName()).append("&");
				}
				// Default wins over delete with a warning, as for constructors; an inline
				// destructor with neither gets an empty body, "inline ~Foo() {}".
				if(!inlineOptionChecked || defaultOptionChecked || isDeleteOptionChecked ) {
				// if default is checked the default keyword is generated
					if (defaultOptionChecked && isDeleteOptionChecked) {
						ArtExporterConsole.logWarning("Conflicting keywords for " + classz.getName()
								+ ". Default keyword will be generated");
						constructor.append(defaultOptionChecked ? " ) = default;" : " );");
					}else if (defaultOptionChecked) {
					constructor.append(" ) = default;");
				} else if (isDeleteOptionChecked) {
				// if only delete option selected   	  
					constructor.append(" ) = delete;");
				}  else if (!inlineOptionChecked) {
					constructor.append(" );");
				}
				  	 } else {
				// add empty body
				constructor.append(")").append(" {").append("}");

 }
			// write the operation declaration
			doWriteToNewLine(constructor.toString());
		}

	}

	/**
	 * Appends out-of-line bodies for the generated members whose declarations left them out, that
	 * is, members that are neither inline, defaulted nor deleted.
	 */
	private void writeConstructorImplementation(Class classz, StringBuilder implementationBuilder) {
		// Unions get no generated members in the header, so none are implemented here.
		if (getClassifierKind(classz).equals("union")) {
			//not required for union
			return;
		}
		
		boolean constructorAlreadyExistsInModel=classz.getOwnedOperations().stream().anyMatch(op -> {
			return Util.isConstructor( op.getName(), classz);
		});
		boolean destructorAlreadyExistsInModel=classz.getOwnedOperations().stream().anyMatch(op -> {
			return Util.isDestructor( op.getName(), classz);
		});
		
		
		
		// handle default constructor
		String generate = Util.isGenerate(classz, "generateDefaultConstructor");
		// The visibility properties are not consulted here; the declaration path has already
		// decided which section each member goes into.
		if (Boolean.valueOf(generate)) {
			if(!constructorAlreadyExistsInModel) {
			// The default constructor body is written only when no modeled constructor exists and
			// it is neither inline, deleted nor defaulted, mirroring the plain declaration case in
			// writeConstructor.
			boolean implNeededForConstructor = implNeededForConstructor(classz, DEFAULT_CONSTRUCTOR_INLINE,CppAnnotationProperties.defaultConstructorDelete.getId(), CppAnnotationProperties.defaultConstructorDefault.getId());
			if (implNeededForConstructor) {
				StringBuilder constructor = new StringBuilder();
				// The qualified name from Util.getFQN goes before "::" and the simple name after,
				// giving "<qualified name>::Foo() :a(1){".
				constructor.append(Util.getFQN(classz)).append("::").append(classz.getName()).append("(");
				constructor.append(") ");
				StringJoiner initializerJoiner = new StringJoiner(", ");
				getConstructorInitializerAttributes(classz, false).forEach(attr -> initializerJoiner.add(attr));
				
				if(initializerJoiner.length() > 0) {
				constructor.append(":");
				constructor.append(initializerJoiner.toString());					
				}
				constructor.append("{").append(StringStatics.PLATFORM_NEWLINE);
				// add assignment attributes if any
				StringBuilder assignmentTypeAttributes=new StringBuilder();
				increaseIndent();
				// Assignment-kind attributes with defaults become body statements such as "count =
				// 0;"; these lines carry no indent of their own.
				getAssignmentInitializerAttributes(classz, false)
					.forEach(attr -> assignmentTypeAttributes.append(attr+";" +StringStatics.PLATFORM_NEWLINE));
				decreaseIndent();
				constructor.append(assignmentTypeAttributes.toString());
				constructor.append("}"+StringStatics.PLATFORM_NEWLINE);
				
				implementationBuilder.append(constructor.toString());
			}
			}
		}

		// handle destructor
		String generateDestructor = Util.isGenerate(classz, "generateDestructor");
		if (Boolean.valueOf(generateDestructor)) {
			if(! destructorAlreadyExistsInModel) {
			boolean destructorInline = Util.isOptionChecked(classz, "destructorInline");
			boolean destructorDelete = Util.isGenPropertyEnabled(classz,"destructorDelete");
			boolean destructorDefault = Util.isGenPropertyEnabled(classz, "destructorDefault");
			// A destructor body is needed only when it is neither inline, deleted nor defaulted,
			// matching the plain declaration written by writeDestructor.
			boolean isDestructorImplNeeded = !destructorInline&&!destructorDelete&&!destructorDefault;

			if (isDestructorImplNeeded) {
				StringBuilder destructor = new StringBuilder();								
				// The destructor body is empty; its closing brace carries one indent unit.
				destructor.append(Util.getFQN(classz)).append("::~").append(classz.getName()).append("()");
				destructor.append(" {").append(StringStatics.PLATFORM_NEWLINE);
				destructor.append(indent + "}" + StringStatics.PLATFORM_NEWLINE);

				implementationBuilder.append(destructor.toString());

			}
			}
		}

		// handle copy constructor
		String generateCopyConstructor = Util.isGenerate(classz, "generateCopyConstructor");
		// The copy constructor has no check against modeled constructors, matching
		// writeConstructorDeclaration, which also writes its declaration unconditionally.
		if (Boolean.valueOf(generateCopyConstructor)) {

			boolean implNeededForCopyConstructor = implNeededForConstructor(classz, "copyConstructorInline",
					CppAnnotationProperties.copyConstructorDelete.getId(), CppAnnotationProperties.copyConstructorDefault.getId());
			if (implNeededForCopyConstructor) {
				StringBuilder copyConstructor= new StringBuilder();
				copyConstructor.append(Util.getFQN(classz)).append("::")
						.append(classz.getName()).append("(").append("const ").append(Util.getFQN(classz)).append(" & rtg_arg");
				copyConstructor.append(") ");
				StringJoiner initializerJoiner = new StringJoiner(", ");
				getConstructorInitializerAttributes(classz, true).forEach(attr -> initializerJoiner.add(attr));
				// add brace initiialzation 
				StringJoiner braceInitializerAttributes = new StringJoiner("");
				 // Each brace initializer ends with a line separator so that lines() below splits
				 // them apart.
				 getBraceInitializerAttributes(classz).forEach(attr -> braceInitializerAttributes.add(attr+StringStatics.PLATFORM_NEWLINE));
				if (initializerJoiner.length() > 0 || braceInitializerAttributes.length() >0) {
					copyConstructor.append(":");
					// Both lists are split into lines and joined with ", "; an empty constructor
					// list yields no lines, so with only brace attribute c the list reads ":c {
					// rtg_arg.c } " with no leading comma.
					copyConstructor.append(Stream.concat(initializerJoiner.toString().lines(), braceInitializerAttributes.toString().lines()).collect(Collectors.joining(", ")));
				}
				copyConstructor.append("{")
						.append(StringStatics.PLATFORM_NEWLINE);

				// get all the attributes which has assignment init annotation
				StringBuilder assignmentTypeAttributes=new StringBuilder();
				increaseIndent();
				// Assignment-kind attributes are copied in the body as "name = rtg_arg.name;", one
				// indent unit in.
				getAssignmentInitializerAttributes(classz, true).forEach(attr -> assignmentTypeAttributes
						.append(currentIndent + attr+";" +StringStatics.PLATFORM_NEWLINE));
				decreaseIndent();
				copyConstructor.append(assignmentTypeAttributes.toString());
				copyConstructor.append(indent + "}" + StringStatics.PLATFORM_NEWLINE);
				implementationBuilder.append(copyConstructor.toString());
			}
			 }
				// Implement equality operator

		String equalityOperator = Util.isGenerate(classz, "generateEqualityOperator");
		String inequalityOperator = Util.isGenerate(classz, "generateInequalityOperator");
		boolean isInlineOptionCheckedForEqualityOperator = Util.isOptionChecked(classz, "equalityOperatorInline");
		boolean isInlineOptionForInEqualityOperatorSelected = Util.isOptionChecked(classz, "inequalityOperatorInline");
		// A non-inline equality operator gets its body here, complementing the declaration-only
		// line written in the header.
		if (Boolean.valueOf(equalityOperator) &&!isInlineOptionCheckedForEqualityOperator) {
			addCodeSnippetForEqualityAndNonEqualityOperator(classz,  implementationBuilder,
					isInlineOptionCheckedForEqualityOperator, "==");
		}
		// Without a generated equality operator, a non-inline inequality operator compares the
		// attributes itself.
		if (Boolean.valueOf(inequalityOperator) && !isInlineOptionForInEqualityOperatorSelected &&
				!Boolean.valueOf(equalityOperator)) {
			addCodeSnippetForEqualityAndNonEqualityOperator(classz, implementationBuilder,
					isInlineOptionForInEqualityOperatorSelected, "!=");
		}
		// equality operator is generated as well, so inequality delegates to it
				if (Boolean.valueOf(inequalityOperator) && !isInlineOptionForInEqualityOperatorSelected &&
						Boolean.valueOf(equalityOperator)) {
					// With a generated equality operator, a non-inline inequality operator
					// delegates to it and returns its negation.
					addCodeSnippetForInequalityImplementation(classz, implementationBuilder,
							isInlineOptionForInEqualityOperatorSelected);
				}
		// Implement assignment operator
		if (Boolean.valueOf(Util.isGenerate(classz, "generateAssignmentOperator")) && implNeededForConstructor(classz, "assignmentOperatorInline",
				CppAnnotationProperties.copyAssignmentOperatorDelete.getId(), CppAnnotationProperties.copyAssignmentOperatorDefault.getId())) {
			// Start writing the assignment operator
			String fqn = "&" + Util.getFQN(classz) + "::operator=";
			// For an out-of-line definition the prefix makes the return type a reference, followed
			// by the qualified operator name from Util.getFQN.
			addCodeSnippetForAssignmentOperator(classz, implementationBuilder, fqn);
		}

	}
	
	
	/**
	 * If the constructor is an inline one or if it is an deleted or defaulted one then no need to
	 * handle implementation
	 */
	private boolean implNeededForConstructor(Class classz, String inlineProperty,
			String deleteProperty, String defaultProperty) {
		// Used for the default and copy constructors and for the assignment operator; any one of
		// the three options moves the code into the declaration or removes the need for a body.
		boolean isInline = Util.isOptionChecked(classz, inlineProperty);
		boolean isDelete = Util.isGenPropertyEnabled(classz, deleteProperty);
		boolean isDefault = Util.isGenPropertyEnabled(classz, defaultProperty);

		if (!isInline && !isDelete && !isDefault) {
			return true;	
		}
		return false;
		
	}
	
	/**
	 * Lists "name(value)" entries for non-static typed attributes whose initializer kind is
	 * "constructor", in model order.
	 */
	private List<String> getConstructorInitializerAttributes(Class classz, boolean isCopyConstructor) {
		// In a copy each entry copies from the argument, e.g. "a(rtg_arg.a)"; otherwise the
		// default value is used, "a(5)", or empty parentheses when there is none, "a()".
		return classz.getOwnedAttributes().stream()						
				.filter(attr -> attr.getType() != null)
				.filter(attr -> !attr.isStatic())
				//if properties kind is constructor
				.filter(attr ->Util.getInitializerKindAnnotationProperty(attr).equals("constructor"))
				.map(attr ->  (attr.getName() + "(" + (isCopyConstructor?"rtg_arg."+attr.getName() :attr.getDefaultValue()!=null?attr.getDefaultValue().stringValue():"") + ")"))
				.collect(Collectors.toList());
	}
	
	
	/**
	 * Returns List of attributes that has assignement init kind for constructor
	 */
	private List<String> getAssignmentInitializerAttributes(Class classz, boolean isCopyConstructor) {
		// For the copy constructor each assignment-kind attribute is assigned from the argument,
		// "name = rtg_arg.name". Otherwise only non-static attributes with a default value are
		// assigned, e.g. "count = 0".
		if (isCopyConstructor){
			return classz.getOwnedAttributes().stream()						
			.filter(attr -> attr.getType() != null)
			.filter(attr -> !attr.isStatic())
			//if properties kind is assignment
			.filter(attr ->Util.getInitializerKindAnnotationProperty(attr).equals("assignment"))
			.map(attr ->  (attr.getName()+" = rtg_arg." +attr.getName()))
			.collect(Collectors.toList());
		}
		// Attributes without a default value are left out, so they get no assignment in a default
		// constructor.
		return classz.getOwnedAttributes().stream()						
			.filter(attr -> attr.getType() != null)
			.filter(attr -> !attr.isStatic())
			//if properties kind is assignment
			.filter(attr ->Util.getInitializerKindAnnotationProperty(attr).equals("assignment"))
			.filter(attr -> (attr.getDefaultValue()!=null))
			.map(attr ->  (attr.getName()+" = "+attr.getDefaultValue().stringValue()))
			.collect(Collectors.toList());
	}
	
	
	
	/**
	 * Returns list of attributes that has brace init annotations
	 */
	private List<String> getBraceInitializerAttributes(Class classz) {
		// Lists "name { rtg_arg.name } " entries for non-static typed attributes of kind "brace";
		// only copy constructors use them, since default constructors leave brace attributes to
		// their in-class initializers.
		return classz.getOwnedAttributes().stream()						
				.filter(attr -> attr.getType() != null)
				.filter(attr -> !attr.isStatic())
				.filter(attr ->Util.getInitializerKindAnnotationProperty(attr).equals("brace"))
				.map(attr ->  (attr.getName()+" { rtg_arg." +attr.getName() + " } "))
				.collect(Collectors.toList());
		
	}

	/**
	 * Names of the non-static typed attributes in model order; the assignment and comparison
	 * snippets generate one statement per name.
	 */
	private List<String> getAllAttributes(Class classz) {
		return classz.getOwnedAttributes().stream()
				.filter(attr -> attr.getType() != null)
				.filter(attr -> !attr.isStatic())
			    .map(attr -> attr.getName())
					.collect(Collectors.toList());
	}
	
	/**
	 * Checks if any CPP/C plus plus related Generalization properties are enabled or not
	 * @param classz
	 * @param visibility
	 * @return true in case any of the general property is enabled otherwise false
	 */
	private boolean isAnyCPlusPlusGeneralPropertyEnabledForDeclaration(
			Class classz, VisibilityKind visibility) {
		// Mirrors the generate and visibility tests of the declaration writers so that
		// writeAttributesAndOperationsByVisibility opens a section for generated members alone;
		// each flag is true only in the section its visibility property names.
		boolean equalityOperator = Boolean.valueOf(Util.isGenerate(classz, "generateEqualityOperator"))
				&& Util.getTypeVisibility(classz, "equalityOperatorsVisibility").equals(visibility.getLiteral());
		boolean inequalityOperator = Boolean.valueOf(Util.isGenerate(classz, "generateInequalityOperator"))
				&& Util.getTypeVisibility(classz,"equalityOperatorsVisibility").equals(visibility.getLiteral());
		boolean assignmentOperator = Boolean.valueOf(Util.isGenerate(classz, "generateAssignmentOperator"))
				&&Util.getTypeVisibility(classz,"assignmentOperatorVisibility").equals(visibility.getLiteral());
		boolean copyConstructor = Boolean.valueOf(Util.isGenerate(classz, "generateCopyConstructor"))
				&& Util.getTypeVisibility(classz,"copyConstructorVisibility").equals(visibility.getLiteral());
		
		boolean defaultConstructor = Boolean.valueOf(Util.isGenerate(classz,"generateDefaultConstructor"))
				&& Util.getTypeVisibility(classz, DEFAULT_CONSTRUCTOR_VISIBILITY).equals(visibility.getLiteral());
		boolean destructor = Boolean.valueOf(Util.isGenerate(classz, "generateDestructor"))
				&& Util.getTypeVisibility(classz, "destructorVisibility").equals(visibility.getLiteral());
		// The move members are written in the public section only, for any value other than "None".
		boolean moveMembers = visibility.equals(VisibilityKind.PUBLIC_LITERAL)
				&& (!Util.getStringAnnotationPropertyValue(classz, CppAnnotationProperties.moveConstructorDefault).equals("None")
						|| !Util.getStringAnnotationPropertyValue(classz, CppAnnotationProperties.moveAssignmentOperatorDefault).equals("None"));
		
		// Any one generated member configured for this section is enough to write the section
		// label.
		if (equalityOperator
				|| inequalityOperator
				|| assignmentOperator
				|| copyConstructor
				|| defaultConstructor
				|| destructor
				|| moveMembers
				) {
				return true;
		}
		return false;
	}
	/**
	 * A functionality to find out if any generalization property is set or not
	 * @param classz
	 * @return true in case any of the general property is enabled otherwise false
	 */
	private boolean isAnyCPlusPlusGeneralPropertyEnabledForImpl(Class classz) {
		// Returns true when any of the six generate properties is set; the move properties are not
		// consulted, since move members are only written as "= default" or "= delete" in the
		// declaration and need no body.
		if(!Boolean.valueOf(Util.isGenerate(classz, "generateEqualityOperator")) && !Boolean.valueOf(Util.isGenerate(classz, "generateInequalityOperator"))
				&&! Boolean.valueOf(Util.isGenerate(classz, "generateAssignmentOperator"))&&!
				Boolean.valueOf(Util.isGenerate(classz, "generateCopyConstructor"))&&
				!Boolean.valueOf(Util.isGenerate(classz, "generateDefaultConstructor"))&&
				!Boolean.valueOf(Util.isGenerate(classz, "generateDestructor"))){
				return false;

		}
				return true;
	}
	
 

}
