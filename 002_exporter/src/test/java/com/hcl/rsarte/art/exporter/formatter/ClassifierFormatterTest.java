/*
 * Builds UML classes in memory with Models, sets C++ properties on them and checks the header
 * declaration and implementation text that ClassifierFormatter writes, against exact or partial
 * expected strings. Each expected text opens with a backtick and a line break, and each nesting
 * level indents four spaces. Every declaration or implementation call makes a new formatter, so a
 * property added after one check is seen by the next.
 */
package com.hcl.rsarte.art.exporter.formatter;

import static com.hcl.rsarte.art.exporter.formatter.Models.cpp;
import static com.hcl.rsarte.art.exporter.formatter.Models.declaration;
import static com.hcl.rsarte.art.exporter.formatter.Models.implementation;
import static com.hcl.rsarte.art.exporter.formatter.Models.operation;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.VisibilityKind;
import org.junit.jupiter.api.Test;

class ClassifierFormatterTest {

	final Models models = new Models();

	/**
	 * Creates a non-abstract class owned by the model and sets the given C++ property pairs on it.
	 */
	Class clazz(String name, String... cppProperties) {
		return cpp(models.model.createOwnedClass(name, false), cppProperties);
	}

	@Test
	void attributeAndOperationModifiers() {
		Class foo = clazz("Foo");
		// Static, inline and a brace initializer kind give "static inline int a {1};", while b,
		// with no properties, keeps the assignment form "= 2".
		cpp(models.attribute(foo, "a", "1"), "inline", "true", "initializerKind", "brace").setIsStatic(true);
		models.attribute(foo, "b", "2");
		models.attribute(foo, "c", "3").setIsReadOnly(true);
		cpp(models.attribute(foo, "d", "4"), "constExpression", "true");
		// A query gets a trailing const, and inline puts its body inside the class, followed by
		// "};".
		cpp(operation(foo, "get", "return b;"), "inline", "true").setIsQuery(true);
		// polymorphic adds virtual and overrideFunction adds override; since it is not inline, the
		// body goes to the implementation.
		cpp(operation(foo, "run", "b++;"), "polymorphic", "true", "overrideFunction", "true");
		operation(foo, "draw", null).setIsAbstract(true);
		cpp(operation(foo, "stop", null), "deletedModifier", "true");

		assertEquals("`\n    \n    class Foo {\n        public:\n            static inline int a {1};\n            int b = 2;\n"
				+ "            const int c = 3;\n            constexpr int d = 4;\n"
				+ "            inline void get() const {\n                return b;\n            };\n"
				+ "            virtual void run() override;\n            virtual void draw() = 0;\n            void stop() = delete;\n"
				+ "    };\n\n`", declaration(foo));
		// only run() needs a body out of line: get() is inline, draw() abstract, stop() deleted
		assertEquals("`\n    \n    \n    \n    void Foo::run() {\n        b++;\n    }\n`", implementation(foo));
	}

	@Test
	void generatedSpecialMembersFollowVisibilityInlineDefaultAndDelete() {
		// The move members take a kind name, "Delete" or "Default", where the default is "None",
		// instead of a true flag.
		Class point = clazz("Point", "generateDefaultConstructor", "true", "defaultConstructorVisibility", "protected",
				"defaultConstructorInline", "true", "generateCopyConstructor", "true", "copyConstructorDefault", "true",
				"generateDestructor", "true", "destructorDelete", "true", "generateEqualityOperator", "true",
				"generateInequalityOperator", "true", "inequalityOperatorInline", "true", "moveConstructorDefault", "Delete",
				"moveAssignmentOperatorDefault", "Default");
		models.attribute(point, "x", "0");
		// With initializerKind constructor, y is set in the inline default constructor's list
		// ":y(5)", while x stays an assignment in the constructor body.
		cpp(models.attribute(point, "y", "5"), "initializerKind", "constructor");
		// The static total keeps its value in the declaration but is left out of the constructor
		// and of operator==.
		models.attribute(point, "total", "9").setIsStatic(true);

		assertEquals("`\n    \n    class Point {\n        public:\n            int x = 0;\n            int y = 5;\n"
				+ "            static int total = 9;\n            Point(const Point & rtg_arg ) = default;\n            Point(Point && rtg_arg ) = delete;\n"
				+ "            Point & operator=(Point && rtg_arg ) = default;\n            bool operator==( const Point & rtg_arg ) const;\n"
				+ "            inline bool  operator!=( const Point & rtg_arg ) const{\n                return !operator ==(rtg_arg);\n"
				+ "            }\n\n            ~Point( ) = delete;\n        protected:\n            inline Point() :y(5) {\n"
				+ "                x = 0;\n            }\n    };\n\n`", declaration(point));
		// operator== returns true on self-comparison and false at the first differing non-static
		// attribute, checking x then y.
		assertEquals("`\n    \n    \n    \n    bool Point::operator==( const Point & rtg_arg) const {\n        if( this == &rtg_arg )\n"
				+ "        return true;\n        if( x != rtg_arg.x )\n        return false;\n        if( y != rtg_arg.y )\n        return false;\n"
				+ "        return true;\n    }\n`", implementation(point));

		// Only operator!= is generated here, under protected:, and its body inverts the equality:
		// false on self, true on the first difference, false at the end.
		Class secret = clazz("Secret", "generateInequalityOperator", "true", "equalityOperatorsVisibility", "protected");
		models.attribute(secret, "code", null);
		assertTrue(declaration(secret).contains("protected:\n            bool operator!=( const Secret & rtg_arg ) const;"), declaration(secret));
		assertTrue(implementation(secret).contains("if( this == &rtg_arg )\n        return false;\n        if( code != rtg_arg.code )\n"
				+ "        return true;\n        return false;\n"), implementation(secret));
		// The move kind properties alone give both move members as = default, with no generate
		// flag set.
		Class moved = clazz("Moved", "moveConstructorDefault", "Default", "moveAssignmentOperatorDefault", "Default");
		models.attribute(moved, "x", null).setVisibility(VisibilityKind.PRIVATE_LITERAL);
		assertTrue(declaration(moved).contains("Moved(Moved && rtg_arg ) = default;\n            Moved & operator=(Moved && rtg_arg ) = default;"), declaration(moved));
		Class pair = clazz("Pair", "generateCopyConstructor", "true");
		// A brace initializer kind makes the copy constructor copy each member in braces: "a {
		// rtg_arg.a } , b { rtg_arg.b }".
		cpp(models.attribute(pair, "a", null), "initializerKind", "brace");
		cpp(models.attribute(pair, "b", null), "initializerKind", "brace");
		assertTrue(implementation(pair).contains("Pair::Pair(const Pair & rtg_arg) :a { rtg_arg.a } , b { rtg_arg.b } {"), implementation(pair));
		// Setting copyConstructorInline on the same class moves that constructor into the
		// declaration, because declaration(pair) builds a new formatter.
		cpp(pair, "copyConstructorInline", "true");
		assertTrue(declaration(pair).contains("inline Pair(const Pair & rtg_arg) :a { rtg_arg.a } , b { rtg_arg.b }  {"), declaration(pair));
	}

	@Test
	void assignmentOperatorIsDefinedOnlyWhenGeneratedWithABody() {
		// A copy assignment with neither default nor delete is declared in the header and defined
		// with a self-assignment check and a member-wise copy.
		Class plain = clazz("Plain", "generateAssignmentOperator", "true");
		models.attribute(plain, "x", null);
		assertTrue(declaration(plain).contains("Plain & operator=(const Plain & rtg_arg );"));
		assertTrue(implementation(plain).contains("    Plain&Plain::operator= (const Plain& rtg_arg) {\n        if (this != &rtg_arg) {\n"
				+ "            x = rtg_arg.x;\n        }\n        return *this;\n    }\n"));

		// Both = default and = delete leave no operator= definition in the implementation.
		Class defaulted = clazz("Defaulted", "generateAssignmentOperator", "true", "copyAssignmentOperatorDefault", "true");
		assertTrue(declaration(defaulted).contains("Defaulted & operator=(const Defaulted & rtg_arg ) = default;"));
		assertFalse(implementation(defaulted).contains("operator="));

		Class deleted = clazz("Deleted", "generateAssignmentOperator", "true", "copyAssignmentOperatorDelete", "true");
		assertTrue(declaration(deleted).contains("Deleted & operator=(const Deleted & rtg_arg ) = delete;"));
		assertFalse(implementation(deleted).contains("operator="));

		// Without generateAssignmentOperator no operator= appears, while the generated destructor
		// gets an empty out-of-line body.
		Class none = clazz("None", "generateDestructor", "true");
		assertFalse(declaration(none).contains("operator="));
		assertEquals("`\n    \n    \n    \n    None::~None() {\n    }\n`", implementation(none));
	}

	@Test
	void nestedClassesAreDeclaredInsideAndQualifiedOutside() {
		Class outer = clazz("Outer");
		Class inner = (Class) outer.createNestedClassifier("Inner", UMLPackage.Literals.CLASS);
		operation(inner, "run", "go();");
		// An operation named like its class prints as the constructor "Inner();", with no return
		// type.
		operation(inner, "Inner", null);

		assertEquals("`\n    \n    class Outer {\n    \n        class Inner {\n            public:\n                void run();\n"
				+ "                Inner();\n        };    \n    };\n\n`", declaration(outer));
		// Definitions outside the class are qualified by both enclosing names, Outer::Inner::run.
		assertTrue(implementation(outer).contains("    void Outer::Inner::run() {\n        go();\n"));
	}

	@Test
	void typedefAndUnionKinds() {
		// The typedef kind with implementationType int gives a single typedef line, and
		// isImplementationCodeNeeded is false, so implementation returns null.
		Class count = clazz("Count", "classKind", "typedef", "implementationType", "int");
		assertEquals("`\n    typedef int Count ;\n`", declaration(count));
		assertNull(implementation(count));

		// A union with generateDefaultConstructor set still prints only its member and no
		// constructor.
		Class union = clazz("U", "classKind", "union", "generateDefaultConstructor", "true");
		models.attribute(union, "i", null);
		assertEquals("`\n    \n    union U {\n        public:\n            int i;\n    };\n\n`", declaration(union));
	}

	@Test
	void includesComeFromGeneralizationsAndDependencies() {
		// The header shows the generalization include first, then the header dependencies as
		// created: inclusion as #include "<name>.art.h", forward reference as "class <name>;".
		Class derived = clazz("Derived");
		derived.createGeneralization(clazz("Base"));
		cpp(derived.createDependency(clazz("Bar")), "kindInHeader", "inclusion");
		cpp(derived.createDependency(clazz("Baz")), "kindInHeader", "forward reference", "kindInImplementation", "inclusion");
		// A dependency with no kind properties gives neither an include nor a forward declaration.
		derived.createDependency(clazz("Ignored"));
		cpp(derived.createDependency(clazz("Qux")), "kindInImplementation", "forward reference");
		operation(derived, "run", "x();");

		assertTrue(declaration(derived).startsWith("`\n    #include \"Base.art.h\"\n    #include \"Bar.art.h\"\n    class Baz;\n    \n"
				+ "    class Derived : public Base {\n"));
		// Implementation kinds go to the implementation preamble: Baz is included and Qux is
		// forward-declared.
		assertTrue(implementation(derived).startsWith("`\n    \n    #include \"Baz.art.h\"\n    class Qux;\n    \n    \n    void Derived::run() {"));
	}
}
