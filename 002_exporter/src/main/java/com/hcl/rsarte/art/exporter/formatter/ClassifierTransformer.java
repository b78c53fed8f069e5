/*
 * Default methods that derive C++ header text from a UML classifier: the base-class clause and the
 * lines placed before the declaration. They only read the model and return strings, so any
 * formatter can mix them in without sharing state.
 */
package com.hcl.rsarte.art.exporter.formatter;

import com.hcl.rsarte.art.exporter.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.NamedElement;

public interface ClassifierTransformer {

	default String getClassifierKind(Classifier clazz) {
		return Util.getClassifierKind(clazz);
	}

	/**
	 * Generals A and B give " : public A, public B". With no generalizations the result is an
	 * empty string.
	 */
	default String getInheritance(Classifier classz) {
		StringBuilder inheritance = new StringBuilder();
		classz.getGeneralizations().forEach(gen -> {
			if(inheritance.length() == 0)
				inheritance.append(" : ");
			else
				inheritance.append(", ");
			inheritance.append("public " + gen.getGeneral().getName());
		});

		return inheritance.toString();
	}

	/**
	 * Collects header lines in this order: includes for resolved base classes, then one line per
	 * dependency target. The headerPreface section content from Util is always appended last.
	 */
	default List<String> getHeaderIncludes(Classifier classz) {
		List<String> headerIncludes = new ArrayList<String>();
		classz.getGeneralizations().forEach(gen -> {
			// Null or unresolved proxy generals are skipped, so no include is written for a base
			// that cannot be named.
			if (gen.getGeneral() == null || gen.getGeneral().eIsProxy())
				return;
			String generalization = gen.getGeneral().getName() + ".art.h";
			headerIncludes.add("#include \"" + generalization + "\"");
		});

		classz.getClientDependencies().forEach(dep -> 
			dep.getTargets().forEach(target -> {
				if (target.eIsProxy()) {
					return;
				}
				String kindInHeader = Util.getKindInHeader(dep);
				
					if (target instanceof NamedElement) {
						String dependency = ((NamedElement) target).getName();
						// "forward reference" gives "class X;", "inclusion" gives an include of
						// "X.art.h", and null or "none" skips the target. Any other value adds the
						// bare target name.
						if ("forward reference".equals(kindInHeader)) {
							dependency = "class " + dependency + ";";
						} else if ("inclusion".equals(kindInHeader)) {
							dependency = dependency + ".art.h";
							dependency = "#include \"" + dependency + "\"";
						} else if (kindInHeader == null || "none".equals(kindInHeader)) {
							return;
						}
						headerIncludes.add(dependency);
					}
				}
		)
		);
		
		String headerPreface = Util.getSectionContent(classz, "headerPreface");
		headerIncludes.add(headerPreface );
		return headerIncludes;

	}

}
