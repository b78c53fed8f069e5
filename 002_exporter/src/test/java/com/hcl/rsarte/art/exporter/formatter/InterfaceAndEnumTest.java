/*
 * Checks the header text made for a UML interface by InterfaceTransformer and for an enumeration
 * by EnumFormatter, plus the re-indenting done by CppCodeFormatter.formatCppCode, each against one
 * exact string.
 */
package com.hcl.rsarte.art.exporter.formatter;

import static com.hcl.rsarte.art.exporter.formatter.Models.cpp;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hcl.rsarte.art.exporter.CppCodeFormatter;

import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.VisibilityKind;
import org.junit.jupiter.api.Test;

class InterfaceAndEnumTest {

	final Models models = new Models();

	static String declaration(Interface element) {
		InterfaceTransformer transformer = new InterfaceTransformer(element);
		transformer.writeDeclaration();
		return transformer.getFormattedDeclaration();
	}

	@Test
	void interfaceOperationsArePureVirtualUnlessStaticDeletedOrFinal() {
		Interface shape = models.model.createOwnedInterface("Shape");
		shape.createGeneralization(models.model.createOwnedInterface("Base"));
		// Interface operations print as pure virtual "= 0", and a query such as area adds const.
		// The interface also gets an inline virtual destructor and [[rt::auto_descriptor]].
		shape.createOwnedOperation("area", null, null, models.intType).setIsQuery(true);
		shape.createOwnedOperation("scale", null, null).setIsAbstract(true);
		// final, static and deleted operations drop "= 0": stop ends in final, make becomes static
		// and copy becomes "= delete" under protected:.
		cpp(shape.createOwnedOperation("stop", null, null), "finalModifier", "true");
		shape.createOwnedOperation("make", null, null).setIsStatic(true);
		cpp(shape.createOwnedOperation("copy", null, null), "deletedModifier", "true").setVisibility(VisibilityKind.PROTECTED_LITERAL);
		shape.createOwnedAttribute("size", models.intType);

		assertEquals("`\n    #include \"Base.art.h\"\n    \n    class [[rt::auto_descriptor]] Shape : public Base {\n        public:\n"
				+ "            inline virtual ~Shape( ) { } \n            int size;\n"
				+ "            virtual int area() const = 0;virtual void scale() = 0;virtual void stop() final;static void make();\n        protected:\n            \n"
				+ "            virtual void copy() = delete;\n    };\n\n`", declaration(shape));
		// An interface of typedef kind gives only the empty backtick wrapper.
		assertEquals("`\n    `", declaration(cpp(models.model.createOwnedInterface("Alias"), "classKind", "typedef")));
	}

	@Test
	void unscopedEnumerationWithoutType() {
		Enumeration color = models.model.createOwnedEnumeration("Color");
		color.createOwnedLiteral("Red");
		color.createOwnedLiteral("Blue");
		// The literals come out on one line, joined by ", ", with no underlying type.
		EnumFormatter formatter = new EnumFormatter(color, false);
		formatter.writeEnum();

		assertEquals("`\n    enum [[rt::auto_descriptor]] Color {\n        Red, Blue\n    };\n`", formatter.getFormattedDeclaration());
	}

	@Test
	void cppCodeIsIndentedByBracesAndAccessSpecifiers() {
		// Access specifiers sit one level inside the class and members one more. Each "{" adds a
		// level and each "}" removes one, and the blank line between classes becomes an
		// indent-only line.
		assertEquals("`\n    class A {\n        public:\n            int x;\n            void f() {\n                x++;\n            }\n"
				+ "        private:\n            int y;\n    };\n    \n    class B {\n        public:\n            int z;\n"
				+ "        private:\n            int w;\n    };\n`",
				CppCodeFormatter.formatCppCode("class A {\npublic:\nint x;\nvoid f() {\nx++;\n}\nprivate:\nint y;\n};\n\n"
						+ "class B {\npublic:\nint z;\nprivate:\nint w;\n};"));
	}
}
