/*
 * Walks the top-level UML packages of a model resource and writes one .art file for each
 * enumeration, passive class, alias type or interface found at any nesting depth. Each element
 * kind goes to its own formatter, which builds the declaration text. createArtFile then wraps that
 * text in code snippets inside a new ART package and saves it under the destination path. A save
 * failure is logged and rethrown as a RuntimeException, which leaves the forEach and stops the
 * rest of the walk.
 */
package com.hcl.rsarte.art.exporter;

import com.hcl.art.integration.core.util.ARTModelResourceHelper;
import com.hcl.rsarte.art.exporter.formatter.AliasTypeFormatter;
import com.hcl.rsarte.art.exporter.formatter.ClassifierFormatter;
import com.hcl.rsarte.art.exporter.formatter.EnumFormatter;
import com.hcl.rsarte.art.exporter.formatter.InterfaceTransformer;
import com.hcl.rsarte.art.exporter.util.Util;
import com.hcl.rtistic.art.artlang.ArtlangFactory;
import com.hcl.rtistic.art.artlang.CodeSnippet;
import com.ibm.xtools.modelcompiler.common.utils.RTUtils;

import java.io.File;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.DataType;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Interface;
import org.eclipse.uml2.uml.PackageableElement;

public class Uml2ArtModelProcessor {

	/**
	 * Root folder; each model's project gets a subfolder beneath it, created on demand in
	 * createArtFile.
	 */
	private String destPath;
	public Uml2ArtModelProcessor(String destinationPath) {
		destPath = destinationPath;
	}

	/**
	 * Only root objects that are UML packages are visited; any other root content of the resource
	 * is ignored.
	 */
	public void processModelContents(Resource modelResource, ArtlangFactory factory) {
		EList<EObject> contents = modelResource.getContents();
		contents.forEach(eobj -> {
			if(eobj instanceof org.eclipse.uml2.uml.Package) {
				processPackage(modelResource, factory, (org.eclipse.uml2.uml.Package)eobj);
			}
		});

	}

	/**
	 * Recurses depth-first into nested packages. Elements matching none of the branches are
	 * skipped without a message.
	 */
	private void processPackage(Resource modelResource, ArtlangFactory factory, org.eclipse.uml2.uml.Package pkg) {
			if (!pkg.getPackagedElements().isEmpty()) {
				pkg.getPackagedElements().forEach(element -> {
					if(element instanceof org.eclipse.uml2.uml.Package) {
						processPackage(modelResource, factory, (org.eclipse.uml2.uml.Package) element);
					}else if(RTUtils.isEnumeration(element)) {
						processEnumeration(modelResource, factory, (Enumeration) element);
					}else if(RTUtils.isPassiveClass(element)) {
						processClass(modelResource, factory, (org.eclipse.uml2.uml.Class)element);	
					}else if(RTUtils.isAliasType(element)) {
						processAliasType(modelResource, factory, (DataType) element);
					}else if(element instanceof Interface) {
						processInterface(modelResource, factory, (Interface) element);
					}
				});
			}
		
	}

	private void processInterface(Resource modelResource, ArtlangFactory factory, Interface element) {
		createInterfaceArtFile(modelResource, factory, element);		
	}

	private void processEnumeration(Resource modelResource, ArtlangFactory factory, Enumeration enumeration) {
		createEnumArtFile(modelResource, factory, enumeration);
	}

	private void processClass(Resource modelResource, ArtlangFactory factory,	org.eclipse.uml2.uml.Class clazz) {
		createClassifierArtFile(modelResource, factory, clazz);
	}

	private void processAliasType(Resource modelResource, ArtlangFactory factory, DataType element) {
		createAliasTypeArtFile(modelResource, factory, element);
	}

	
	private void createEnumArtFile(Resource modelResource, ArtlangFactory factory, Enumeration e) {
		// The scoped flag from Util.isScopedEnum decides whether the formatter writes "enum class"
		// or a plain "enum".
		EnumFormatter formatter = new EnumFormatter(e, Util.isScopedEnum(e));
		formatter.writeEnum();
		String formattedLiterals = formatter.getFormattedDeclaration();		
		createArtFile(modelResource, factory, e, formattedLiterals, "", false);
	}

	private void createClassifierArtFile(Resource modelResource, ArtlangFactory factory,	org.eclipse.uml2.uml.Class clazz) {
		ClassifierFormatter formatter = new ClassifierFormatter(clazz);
		formatter.writeClassifierDeclaration();
		String formattedDeclaration = formatter.getFormattedDeclaration();
		// The implementation stays null when it is not needed; the same flag is passed on, so
		// createArtFile never adds a snippet with null code.
		String implementationCode = formatter.isImplementationCodeNeeded() ? formatter.getClassifierImplementation() : null; 
		createArtFile(modelResource, factory, clazz, formattedDeclaration, implementationCode, formatter.isImplementationCodeNeeded());
	}

	private void createAliasTypeArtFile(Resource modelResource, ArtlangFactory factory, DataType element) {
		AliasTypeFormatter formatter = new AliasTypeFormatter(element);
		String formattedDeclaration = formatter.getAliasTypeDeclaration();
		createArtFile(modelResource, factory, element, formattedDeclaration, "", false);
	}
	
	private void  createInterfaceArtFile(Resource modelResource, ArtlangFactory factory, Interface element) {
		InterfaceTransformer formatter = new InterfaceTransformer(element);
		formatter.writeDeclaration();
		String formattedDeclaration = formatter.getFormattedDeclaration();
		createArtFile(modelResource, factory, element, formattedDeclaration, "", false);
	}

	private void createArtFile(Resource modelResource, ArtlangFactory factory, PackageableElement element, String formattedDeclaration, String implementationCode, boolean isImplementationNeeded) {
		// For a platform URI such as platform:/resource/Proj/model.emx, segment 0 is "resource"
		// and segment 1 is the project name "Proj".
		String projectName = modelResource.getURI().segment(1);
		File projectFolder = new File(destPath, projectName);
		if (!projectFolder.exists()) {
			boolean mkdirs = projectFolder.mkdirs();
			// A failed mkdirs is only logged. The save below then fails and ends the export with
			// an error.
			if(!mkdirs){
				ArtExporterConsole.logError("Error while creating the project folder.");
			}
		}
		// The file name is the element name plus ".art", so element Foo in project Proj becomes
		// <destPath>/Proj/Foo.art.
		URI uri = URI.createFileURI(projectFolder.getAbsolutePath() + "/" + element.getName() + ".art");
		// getResource with loadOnDemand false only finds a resource already in the shared set.
		// Unloading and removing it lets createResource below build a fresh, empty resource for
		// the same URI.
		Resource resource = ARTModelResourceHelper.getInstance().getResourceSet().getResource(uri, false);
		if (resource != null) {
			resource.unload();
			resource.getResourceSet().getResources().remove(resource);
		}
		resource = ARTModelResourceHelper.getInstance().getResourceSet().createResource(uri);
		com.hcl.rtistic.art.artlang.Package artPackage = factory.createPackage();
		CodeSnippet declSnippet = factory.createCodeSnippet();
		declSnippet.setCode(formattedDeclaration);
		// The declaration snippet is always added first. The "rt::impl" snippet follows it only
		// for classes that need implementation code.
		declSnippet.setName("rt::decl");
		artPackage.getPackagedElement().add(declSnippet);
		if(isImplementationNeeded) {
			CodeSnippet implSnippet = factory.createCodeSnippet();
			implSnippet.setCode(implementationCode);
			implSnippet.setName("rt::impl");
			artPackage.getPackagedElement().add(implSnippet);
		}
		resource.getContents().add(artPackage);
		try {
			// Editor settings are applied before every save, so each written file uses the same
			// formatting configuration.
			Uml2ArtExporterConfigs.applyCommonEditorSettings();
			resource.save(null);
		} catch (Exception ex) {
			ArtExporterConsole.logError("Error while saving the Art file." + ex.getMessage());
			// The wizard reports the failure and stays open.
			throw new RuntimeException(ex);
		}
	}

}
