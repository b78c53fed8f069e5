package com.hcl.rsarte.art.exporter.util;

import com.hcl.xtools.modelcompiler.properties.PropertiesManagerService;
import com.hcl.xtools.modelcompiler.properties.api.IRTPropertyDescriptor;
import com.hcl.xtools.modelcompiler.properties.impl.CppAnnotationProperties;
import com.ibm.xtools.modelcompiler.common.utils.RTUtils;
import com.ibm.xtools.uml.msl.internal.lang.UMLLanguageManager;
import com.ibm.xtools.uml.msl.internal.operations.ElementOperations;
import com.ibm.xtools.uml.msl.internal.propertySets.PropertySetUtilities;

import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Classifier;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.NamedElement;
import org.eclipse.uml2.uml.Namespace;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;

/**
 * Static helpers that read C++ model properties and derive C++ names for the exporter.
 */
public class Util {

  public static final String sourceSelectionKey = "SourceSelections";
  public static final String workspaceSelectedKey = "WorkspaceSelected";
  public static final String destPathKey = "DestinationDirectoryPath";
  public static final String directorySelectedKey = "DirectorySelected";
  private static final String PASSIVE_CLASS = "PassiveClass";
  private static final String INTERFACE = "Interface";
  private static final String GENERAL = "General";
  private static final String LANGUAGE = "C++";

  /**
   * Constant value equals to "True".
   */
  public static final String GENERATE_DESCRIPTOR_TRUE = "True";

  /**
   * checks whether an enumeration is scoped or not
   */
  public static boolean isScopedEnum(final Enumeration enumeration) {
    // Uses the element's active language rather than the fixed C++ language used elsewhere. Any
    // non-Boolean value, including an unset one, means unscoped.
    final Object scopedValue = PropertiesManagerService.getInstance().getValue(
        UMLLanguageManager.getInstance().getActiveLanguage(enumeration), enumeration,
        IRTPropertyDescriptor.Groups.General_Annotation.toString(),
        CppAnnotationProperties.enumScoped.getId());
    if (scopedValue instanceof Boolean) {
      return (boolean) scopedValue;
    }
    return false;
  }

  /**
   * function to get the enumeration type : int, long, short, char
   */
  public static String getEnumType(final Enumeration enumeration) {
    final Object enumTypeValue = PropertiesManagerService.getInstance().getValue(
        UMLLanguageManager.getInstance().getActiveLanguage(enumeration), enumeration,
        IRTPropertyDescriptor.Groups.General_Annotation.toString(),
        CppAnnotationProperties.enumType.getId());
    // Returns an empty string rather than null when no type is set.
    return enumTypeValue instanceof String ? (String) enumTypeValue : "";
  }

  /**
   * function to return the classkind of the classifier : abstract, static.
   */
  public static String getClassifierKind(Classifier clazz){

    // Interfaces read the Interface property group and everything else reads the PassiveClass
    // group. Returns null when the model defines no such group.
    org.eclipse.uml2.uml.Package model = ElementOperations.getRootPackage(clazz);

    Stereotype st = null;

    if (clazz instanceof Interface) {
      st = PropertySetUtilities.getGroup(LANGUAGE, GENERAL, INTERFACE, model);
    }
    else {
      st = PropertySetUtilities.getGroup(LANGUAGE, GENERAL, PASSIVE_CLASS, model);
    }

    if (st != null) {
      return PropertySetUtilities.getValue(st, "classKind", clazz, model).toString();
    }
    return null;
  }

  /**
   * Any value that is not a Boolean, including null, yields the given default.
   */
  private static boolean getBooleanProperty(Object modifierObject, String group, String propertyId,
      boolean defaultValue) {
    PropertiesManagerService service = PropertiesManagerService.getInstance();
    Object value = service.getValue(LANGUAGE, modifierObject, group, propertyId);
    if (value instanceof Boolean) {
      return ((Boolean) value).booleanValue();
    }
    return defaultValue;
  }

  /**
   * Gets the C++ annotation group property value.
   *
   * @param modifierObject: The object.
   * @param property: The property.
   * @return The value, if there is defined value, or the property's default value otherwise.
   */
  public static String getStringAnnotationPropertyValue(Object modifierObject,
      CppAnnotationProperties property) {

    // A non-String value, including null, falls back to the property's declared default.
    PropertiesManagerService service = PropertiesManagerService.getInstance();
    Object value =
        service.getValue(LANGUAGE, modifierObject, property.getGroup(), property.getId());
    String result = null;
    if (value instanceof String) {
      result = (String) value;
    }
    else {
      result = (String) property.getDefaultValue();
    }
    return result;
  }

  /**
   * Checks if the override modifier option is checked or not.
   */
  public static boolean isOverrideOptionChecked(Operation operation) {
    return getBooleanProperty(operation, CppAnnotationProperties.overrideFunction.getGroup(),
        CppAnnotationProperties.overrideFunction.getId(),
        (Boolean) CppAnnotationProperties.overrideFunction.getDefaultValue());
  }

  /**
   * Checks if the delete modifier option is checked or not.
   */
  public static boolean isDeleteOptionChecked(Operation operation) {
    return getBooleanProperty(operation, CppAnnotationProperties.deletedModifier.getGroup(),
        CppAnnotationProperties.deletedModifier.getId(),
        (Boolean) CppAnnotationProperties.deletedModifier.getDefaultValue());
  }

  /**
   * Checks if the operation is an overriden operation or not.
   */
  public static boolean isOverridenOperation(Operation operation) {
    // True when the operation redefines at least one other operation.
    return !operation.getRedefinedOperations().isEmpty();
  }

  public static boolean isConstExpr(Operation operation) {
    return getBooleanProperty(operation, CppAnnotationProperties.constExpression.getGroup(),
        CppAnnotationProperties.constExpression.getId(),
        (Boolean) CppAnnotationProperties.constExpression.getDefaultValue());
  }

  public static boolean isInlineModifier(Operation operation) {
    // Reads the inline flag from the General group.
    return getBooleanProperty(operation, GENERAL, CppAnnotationProperties.inline.getId(),
        (Boolean) CppAnnotationProperties.inline.getDefaultValue());


  }

  public static boolean isVirtual(Operation operation) {
    return getBooleanProperty(operation, GENERAL, "polymorphic", false);
  }

  public static boolean isFinalModifier(Object objectModifier) {
    return getBooleanProperty(objectModifier, CppAnnotationProperties.finalModifier.getGroup(),
        CppAnnotationProperties.finalModifier.getId(),
        (Boolean) CppAnnotationProperties.finalModifier.getDefaultValue());
  }

  public static String getInitializerKindAnnotationProperty(Property property) {

    final PropertiesManagerService service = PropertiesManagerService.getInstance();

    final Object value = service.getValue(LANGUAGE, property,
        CppAnnotationProperties.initializerKind.getGroup(),
        CppAnnotationProperties.initializerKind.getId());
    if (value instanceof String) {
      return (String) value;
    }
    return null;
  }

  /**
   * returns the modifiers of an attribute: const, inline, constexpr, static
   */
  public static String getModifiersForAttribute(final Property attribute) {
    // Keywords are emitted in a fixed order: static, inline, constexpr, const.
    final StringBuilder modifiers = new StringBuilder();
    if (attribute.isStatic()) {
      modifiers.append("static ");
    }

    // checks if the attribute is inline or not
    if (isInline(attribute)) {
      modifiers.append("inline ");
    }

    // check if an attribute is constexpr
    if (isConstExpr(attribute)) {
      modifiers.append("constexpr ");
    }

    // if an attribute is const is not defined.
    if (isConst(attribute)) {
      modifiers.append("const ");
    }
    return modifiers.toString();
  }

  /**
   * Overload for attributes. A Property argument selects this method because the more specific
   * parameter type wins overload resolution. A non-Boolean value yields the default.
   */
  private static boolean getBooleanProperty(Property attribute, String group,
      String propertyId, boolean defaultValue) {
    final PropertiesManagerService service = PropertiesManagerService.getInstance();
    final Object value = service.getValue(LANGUAGE, attribute, group, propertyId);
    if (value instanceof Boolean) {
      return (boolean) value;
    }
    else {
      return defaultValue;
    }
  }

  /**
   * Checks if it is an constexpr
   */
  public static boolean isConstExpr(final Property attribute) {
    return getBooleanProperty(attribute, CppAnnotationProperties.constExpression.getGroup(),
        CppAnnotationProperties.constExpression.getId(), (boolean) CppAnnotationProperties.constExpression.getDefaultValue());
  }

  /**
   * Checks if it is a const element: a read-only attribute, as a query operation is const
   */
  public static boolean isConst(final Property attribute) {
    return attribute.isReadOnly();
  }

  /**
   * checks if a property is inline
   */
  public static boolean isInline(final Property attribute) {
    return getBooleanProperty(attribute, CppAnnotationProperties.inline.getGroup(),
        CppAnnotationProperties.inline.getId(), (boolean) CppAnnotationProperties.inline.getDefaultValue());
  }

  /**
   *
   * @param absolutePath : String
   * @return IFile
   */
  public static IFile getIFileFromAbsolutePath(String absolutePath) {
    IWorkspace workspace = ResourcesPlugin.getWorkspace();
    IPath location = Path.fromOSString(absolutePath);
    return workspace.getRoot().getFileForLocation(location);
  }

  /**
   * Gets the implementation type property of a class.
   */
  public static String getImplementationType(org.eclipse.uml2.uml.Class clazz) {
    return getSectionContent(clazz, "implementationType");
  }

  /**
   * Gets the header Preface property of a class.
   */
  public static String getHeaderPreface(org.eclipse.uml2.uml.Class clazz) {
    return getSectionContent(clazz, "headerPreface");
  }

  /**
   * Get kindInHeader
   */
  public static String getKindInHeader(Dependency dependency) {
    Stereotype st = getStereotype(dependency);
    if (st != null) {
      // Surrounding whitespace is trimmed from the stored value.
      return PropertySetUtilities.getValue(st, "kindInHeader", dependency,
          ElementOperations.getRootPackage(dependency)).toString().trim();
    }
    return null;
  }

  /**
   * Get kindInImplementation
   */
  public static String getKindInImplementation(Dependency dependency) {
    Stereotype st = getStereotype(dependency);
    if (st != null) {
      return PropertySetUtilities.getValue(st, "kindInImplementation", dependency,
          ElementOperations.getRootPackage(dependency)).toString().trim();
    }
    return null;
  }

  static Stereotype getStereotype(final Dependency dep) {

    Stereotype[] groups = null;
    // Only the first C++ property group of the dependency is used. With none, the kind lookups
    // return null.
    if ((groups = PropertySetUtilities.getGroups(LANGUAGE, dep)).length == 0) {
      return null;
    }
    return groups[0];
  }

  /**
   * Generic method to get the value of a supported property of a Classifier (Interface or Class).
   */
  public static String getSectionContent(Classifier clazz, String sectionType) {
    // Returns the value trimmed, or null when either the group or the value is absent.
    org.eclipse.uml2.uml.Package model = ElementOperations.getRootPackage(clazz);

    Stereotype st = null;

    if (clazz instanceof Interface) {
      st = PropertySetUtilities.getGroup(LANGUAGE, GENERAL, INTERFACE, model);
    }
    else {
      st = PropertySetUtilities.getGroup(LANGUAGE, GENERAL, PASSIVE_CLASS, model);
    }

    if (st != null) {
      Object value = PropertySetUtilities.getValue(st, sectionType, clazz, model);
      if (value != null) {
        return value.toString().trim();
      }
    }
    return null;
  }

  public static String getFQN(NamedElement attr) {
    final StringBuilder qualifiedNameBuilder = new StringBuilder();
    // allNamespaces lists owners from the innermost outwards, so the list is walked backwards to
    // put outer scopes first. Packages are left out. For example, attribute x in class Inner
    // nested in class Outer gives "Outer::Inner::x". With no enclosing non-package namespace, the
    // bare name is returned with no "::".
    final List<Namespace> namespaces = attr.allNamespaces().stream()
        .filter(e -> !(e instanceof org.eclipse.uml2.uml.Package)).collect(Collectors.toList());
    final ListIterator<Namespace> iterator = namespaces.listIterator(namespaces.size());
    while (iterator.hasPrevious()) {
      final Namespace namespace = iterator.previous();
      if (qualifiedNameBuilder.length() > 0) {
        qualifiedNameBuilder.append("::");
      }
      qualifiedNameBuilder.append(namespace.getName());
    }
    if (qualifiedNameBuilder.length() > 0) {
      qualifiedNameBuilder.append("::");
    }
    qualifiedNameBuilder.append(attr.getName());
    return qualifiedNameBuilder.toString();
  }

  /*
   * Checks if an operation is a constructor or not.
   */
  public static boolean isConstructor(final String opName, final Element cls) {
    // The match is exact and case-sensitive against the trimmed element name.
    return RTUtils.getTrimmedName(cls).equals(opName);
  }

  /*
   * Checks if an operation is a destructor or not.
   */
  public static boolean isDestructor(final String opName, final Element cls) {
    // Requires a "~" plus at least one more character. "~Foo" matches class Foo, and spaces after
    // the tilde are trimmed before comparing.
    if (opName.length() < 2 || opName.charAt(0) != '~') {
      return false;
    }
    return RTUtils.getTrimmedName(cls).equals(opName.substring(1).trim());
  }

  /**
   * Checks if the type descriptor is required for the input element.
   *
   * @param object: Any element to checked. Currently this function will check only for passive
   *        class and enumeration.
   * @return True, if the type descriptor generation is enabled. Otherwise, false.
   */
  public static boolean isTypeDescriptorRequired(EObject object) {
    // Only passive classes and enumerations can need a descriptor. The property must hold exactly
    // the string "True", with case significant, and any other value or type means false.
    if (RTUtils.isPassiveClass(object) || RTUtils.isEnumeration(object)) {
      final Object value =
          PropertiesManagerService.getInstance().getValue(LANGUAGE, object, "Target RTS", "generateDescriptor");
      if (value instanceof String) {
        return GENERATE_DESCRIPTOR_TRUE.equals(value);
      }
    }
    return false;
  }

  /**
   * Gets the alias type property value of an element (usually a typedef).
   *
   * @param element: An input element.
   * @return The alias type property value.
   */
  public static Object getAliasDataTypeValue(DataType element) {
    // Returns the raw property value, which may be null or of any type.
    return PropertiesManagerService.getInstance().getValue(LANGUAGE, element,
        IRTPropertyDescriptor.Groups.General_Annotation.toString(), CppAnnotationProperties.aliasType.getId());
  }

  public static String isGenerate(org.eclipse.uml2.uml.Class clazz, String sectionType) {
    return getSectionContent(clazz, sectionType);
  }

  public static String getTypeVisibility(org.eclipse.uml2.uml.Class clazz, String sectionType) {
    return getSectionContent(clazz, sectionType);
  }

  public static boolean isOptionChecked(org.eclipse.uml2.uml.Class clazz, String sectionType) {
    // Missing content gives false. Only "true", in any letter case, gives true.
    return Boolean.valueOf(getSectionContent(clazz, sectionType));
  }

  /**
   * Checks if the generate property is enabled or not.
   *
   * @param clazz : the class to check
   * @param propertyId : property to be checked
   */
  public static boolean isGenPropertyEnabled(org.eclipse.uml2.uml.Class clazz, String propertyId) {
    // An unset or non-Boolean value counts as disabled.
    return getBooleanProperty(clazz, IRTPropertyDescriptor.Groups.General_Annotation.toString(), propertyId,
        false);
  }


}
