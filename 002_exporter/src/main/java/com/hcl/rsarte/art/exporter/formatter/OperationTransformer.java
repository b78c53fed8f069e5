package com.hcl.rsarte.art.exporter.formatter;

import com.hcl.rsarte.art.exporter.Uml2ArtExporterConfigs;
import com.hcl.rsarte.art.exporter.util.Util;
import com.ibm.xtools.modelcompiler.common.utils.RTUtils;

import java.util.Arrays;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gmf.runtime.common.core.util.StringStatics;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.ParameterDirectionKind;
import org.eclipse.uml2.uml.VisibilityKind;

/**
 * Builds C++ declaration and definition text for UML operations. The indent unit comes from the
 * exporter configuration.
 */
public class OperationTransformer extends BaseFormatter {

  public OperationTransformer() {
    super(Uml2ArtExporterConfigs.getIndent());
  }

  /**
   * function to write an operation declaration
   */
  public String writeOperationDeclaration(final VisibilityKind visibility,
      final EList<Operation> operations,
      final Element element) {

    // Emits every operation of the requested visibility back to back with no separator. Each one
    // ends in ";", so the caller supplies any line breaks. An empty result means no operation
    // matched the visibility.
    final StringBuilder opDeclaration = new StringBuilder();
    operations.forEach(op -> {

      if (op.getVisibility() == visibility) {

        opDeclaration.append(getModifiersBefore(op));

        // Return type
        if (op.getType() != null) {
          // ex: int
          opDeclaration.append(op.getType().getName() + " ");
        } else if (!Util.isConstructor(op.getName(), element)
            && !Util.isDestructor(op.getName(), element)) {
          // Constructors and destructors get no return type. Every other operation without a type
          // is written as void.
          opDeclaration.append("void ");
        }

        // Function name
        opDeclaration.append(op.getName() + "(");

        // Parameters
        final StringJoiner paramJoiner = new StringJoiner(", ");

        // return, in, out, inout
        op.getOwnedParameters().forEach(param -> {

          // Return type
          if (param.getDirection() == ParameterDirectionKind.RETURN_LITERAL) {
            // The return parameter is already rendered through op.getType(), so listing it here
            // would repeat it as an argument.
            return;
          }

          // A parameter with no type is dropped from the list entirely, along with its name and
          // default value.
          if (param.getType() != null) {

            final StringBuilder paramDeclaration = new StringBuilder();

            // TODO: What if parameter type is of type unnamed reflist<int>?
            paramDeclaration.append(param.getType().getName() + " " + param.getName());

            // Default arguments appear only in the declaration. The implementation writer leaves
            // them out, as C++ does not allow them to be repeated in an out-of-class definition.
            if (param.getDefaultValue() != null) {
              paramDeclaration.append(" = " + param.getDefaultValue().stringValue());
            }

            paramJoiner.add(paramDeclaration.toString());
          }
        });

        // joins parameters
        opDeclaration.append(paramJoiner.toString());

        opDeclaration.append(")");

        // Qualifiers such as const, override, final, = 0 and = delete go after the closing
        // parenthesis.
        opDeclaration.append(getModifiersAfter(op));

        // checks if it is inline or not
        if (Util.isInlineModifier(op)) {

          // Inline operations carry their body in the declaration. writeOperationImplementation
          // skips them, so the body is emitted only once.
          opDeclaration.append(" {");
          opDeclaration.append(StringStatics.PLATFORM_NEWLINE);

          final RTUtils.OperationBody operationBody = RTUtils.getOperationBody(op, null);
          if (operationBody != null) {
            final String body = operationBody.body == null ? "" : operationBody.body;
            // Each body line gets the current indent plus one indent unit, so a two-line body
            // becomes two prefixed lines. An empty or null body still yields one line holding only
            // the indent. String.split drops trailing empty lines.
            final String indentedBody =
                Arrays.stream(body.split(System.lineSeparator()))
                    .map(line -> currentIndent + indent + line)
                    .collect(Collectors.joining(StringStatics.PLATFORM_NEWLINE));
            opDeclaration.append(indentedBody);
          }

          opDeclaration.append(StringStatics.PLATFORM_NEWLINE);
          opDeclaration.append(currentIndent + "}");
        }

        // The semicolon also follows an inline body's closing brace, giving "{ ... };".
        opDeclaration.append(";");
      }
    });

    return opDeclaration.toString();
  }

  /**
   * returns the declaration of the interface operations ( start with virtual )
   */
  public String writeInterfaceOperations(final VisibilityKind visibility,
      final EList<Operation> operations,
      final Element element) {

    // Same rendering as writeOperationDeclaration, except that every non-static operation is
    // virtual and no inline body is written.
    final StringBuilder opDeclaration = new StringBuilder();
    operations.forEach(op -> {

      if (op.getVisibility() == visibility) {

        opDeclaration.append(getModifiersBefore(op));

        // use the keyword 'virtual' if the operation is not static and getModifiersBefore did not
        if (!op.isStatic() && !op.isAbstract() && !Util.isVirtual(op)) {
          opDeclaration.append("virtual ");
        }

        // Return type
        if (op.getType() != null) {
          // ex: int
          opDeclaration.append(op.getType().getName() + " ");
        } else if (!Util.isConstructor(op.getName(), element)
            && !Util.isDestructor(op.getName(), element)) {
          opDeclaration.append("void ");
        }

        // Function name
        opDeclaration.append(op.getName() + "(");

        // Parameters
        final StringJoiner paramJoiner = new StringJoiner(", ");

        // return, in, out, inout
        op.getOwnedParameters().forEach(param -> {

          // Return type
          if (param.getDirection() == ParameterDirectionKind.RETURN_LITERAL) {
            return;
          }

          if (param.getType() != null) {

            final StringBuilder paramDeclaration = new StringBuilder();

            // TODO: What if parameter type is of type unnamed reflist<int>?
            paramDeclaration.append(param.getType().getName() + " " + param.getName());

            if (param.getDefaultValue() != null) {
              paramDeclaration.append(" = " + param.getDefaultValue().stringValue());
            }

            paramJoiner.add(paramDeclaration.toString());
          }
        });

        // joins parameters
        opDeclaration.append(paramJoiner.toString());

        opDeclaration.append(")");

        opDeclaration.append(getModifiersAfter(op));

        // Interface operations are made pure virtual unless they are static, deleted or final, or
        // abstract, which getModifiersAfter already made pure.
        if (!op.isStatic() && !op.isAbstract() && !Util.isDeleteOptionChecked(op) && !Util.isFinalModifier(op)) {
          opDeclaration.append(" = 0");
        }

        opDeclaration.append(";");
      }
    });

    return opDeclaration.toString();
  }

  /**
   * returns the modifiers before the method signature
   */
  private String getModifiersBefore(Operation op) {
    final StringBuilder modifiers = new StringBuilder();
    // Keywords are emitted in a fixed order: inline, constexpr, static, virtual.
    if (Util.isInlineModifier(op)) {
      modifiers.append("inline ");
    }

    if (Util.isConstExpr(op)) {
      modifiers.append("constexpr ");
    }

    // check if the operation is static
    if (op.isStatic()) {
      modifiers.append("static ");
    }

    if (op.isAbstract() || Util.isVirtual(op)) {
      modifiers.append("virtual ");
    }
    return modifiers.toString();
  }

  private String getModifiersAfter(Operation op) {
    final StringBuilder modifiers = new StringBuilder();

    // The order follows C++ syntax: const, then override and final, with a pure or deleted
    // specifier last.
    if (op.isQuery()) {
      modifiers.append(" const");
    }

    if (Util.isOverrideOptionChecked(op)) {
      modifiers.append(" override");
    }

    if (Util.isFinalModifier(op)) {
      modifiers.append(" final");
    }

    if (op.isAbstract()) {
      modifiers.append(" = 0");
    }

    if (Util.isDeleteOptionChecked(op)) {
      modifiers.append(" = delete");
    }
    return modifiers.toString();
  }

  /**
   * function to write the implementation of an operation
   */
  public void writeOperationImplementation(final StringBuilder implementationBuilder,
      final org.eclipse.uml2.uml.Class clazz, final String qualifiedName) {
    clazz.getOwnedOperations().forEach(op -> {

      // Abstract, deleted and inline operations have no out-of-line body, so no definition is
      // written for them.
      if (op.isAbstract() || Util.isDeleteOptionChecked(op) || Util.isInlineModifier(op)) {
        return;
      }

      final StringBuilder opDeclaration = new StringBuilder();

      opDeclaration.append(indent);

      // Return type
      if (op.getType() != null) {
        // ex: int
        opDeclaration.append(op.getType().getName() + " ");
      } else if (!Util.isConstructor(op.getName(), clazz)
          && !Util.isDestructor(op.getName(), clazz)) {
        opDeclaration.append("void ");
      }

      // Function name
      // qualifiedName is the scope prefix from the caller. For example, "Outer::Inner" with
      // operation run gives "void Outer::Inner::run(".
      opDeclaration.append(qualifiedName + "::" + op.getName() + "(");

      // Parameters
      final StringJoiner paramJoiner = new StringJoiner(", ");

      // return, in, out, inout
      op.getOwnedParameters().forEach(param -> {

        // Return type
        if (param.getDirection() == ParameterDirectionKind.RETURN_LITERAL) {
          return;
        }

        if (param.getType() != null) {

          final StringBuilder paramDeclaration = new StringBuilder();

          // TODO: What if parameter type is of type unnamed reflist<int>?
          paramDeclaration.append(param.getType().getName() + " " + param.getName());

          paramJoiner.add(paramDeclaration.toString());
        }
      });

      // joins parameters
      opDeclaration.append(paramJoiner.toString());

      opDeclaration.append(")");

      // const qualifier for query operations
      if (op.isQuery()) {
        opDeclaration.append(" const");
      }

      opDeclaration.append(" {");

      opDeclaration.append(StringStatics.PLATFORM_NEWLINE);

      final RTUtils.OperationBody operationBody = RTUtils.getOperationBody(op, null);
      if (operationBody != null) {
        final String body = operationBody.body == null ? "" : operationBody.body;
        // Body lines get currentIndent plus two indent units, one level deeper than the signature
        // and the closing brace.
        final String indentedBody = Arrays.stream(body.split(System.lineSeparator()))
            .map(line -> currentIndent + indent + indent + line)
            .collect(Collectors.joining(StringStatics.PLATFORM_NEWLINE));
        opDeclaration.append(indentedBody);
      }

      opDeclaration.append(StringStatics.PLATFORM_NEWLINE);
      opDeclaration.append(indent + "}");
      opDeclaration.append(StringStatics.PLATFORM_NEWLINE);


      implementationBuilder.append(opDeclaration.toString());
    });

  }
}
