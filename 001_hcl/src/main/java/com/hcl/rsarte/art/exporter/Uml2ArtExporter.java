/*
 * Collects a source model file, a destination and exporter options on two wizard pages, and stores
 * them in dialog settings between runs. On finish, it writes a key=value options file into the
 * destination, calls the build server export, and can then export diagrams. The dialog settings
 * section is the shared state. init creates the section and fills in defaults, createPageControls
 * pushes the stored values into the pages, and performFinish saves the page values back before
 * createAEOptionsFile reads them. saveOptionsToFile and setOptionsPage let the user save the same
 * options to a chosen file or load them from one, using the same key names and the same writer.
 */
package com.hcl.rsarte.art.exporter;

import com.hcl.art.export.diagrams.actions.ExportDiagramsAction;
import com.hcl.art.integration.core.util.ArtExportUtil;
import com.hcl.xtools.transform.tcjs.server.ModelCompilerCall;
import com.ibm.xtools.common.ui.wizards.internal.CommonUIWizardsPlugin;
import com.ibm.xtools.umldt.core.internal.util.UMLDTCoreUtil;
import com.ibm.xtools.umldt.rt.transform.cpp.internal.Activator;
import com.ibm.xtools.umldt.ui.internal.actions.BuildWithServerAction;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * <b>Model File Export Wizard</b>
 * <p>
 * This class is a wizard for exporting a model file to Art. It provides
 * pages for selecting the source model, the destination and the export
 * options. On finish it writes the options file, runs the export through
 * the build server and optionally exports the diagrams.
 */
public class Uml2ArtExporter extends Wizard implements IExportWizard {

	/**
	 * canFinish shows this on the first page each time it finds the model compiler inactive.
	 */
	public static final String ERROR_MSG = "Initialization of build server is disabled. Export to Art operation can't be performed. Change your workspace preferences.";
	private ArtFileExportWizardPage page;
	private ArtExporterOptionsWizardPage optionsPage;
	/**
	 * It only takes effect if setTcFilePath is called before addPages, which hands it to the first
	 * page.
	 */
	private String tcFilePath;

	/**
	 * Saved values live in their own section under this name in the plugin's dialog settings, so
	 * each opening of the wizard sees the previous run's values.
	 */
	static final String SETTINGS_SECTION_NAME = "ArtExporter"; //$NON-NLS-1$
	static final String sourceSelectionKey = "SourceSelections"; //$NON-NLS-1$
	static final String workspaceSelectedKey = "WorkspaceSelected"; //$NON-NLS-1$
	static final String directoryPathKey = "DirectoryPath"; //$NON-NLS-1$
	static final String workspacePathKey = "WorkspacePath"; //$NON-NLS-1$
	static final String exportDiagramsKey = "exportDiagrams"; //$NON-NLS-1$
	
	/**
	 * On each finish, any file with this name in the destination folder is deleted and written
	 * again.
	 */
	private static final String AE_OPTIONS_FILE = "ArtExporterOptions.txt";


	public Uml2ArtExporter() {
		setWindowTitle("Export");
		setNeedsProgressMonitor(true);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {

		// The section must exist before defaults are filled, and defaults are written only for
		// missing keys, so values saved by earlier runs are kept.
		setDialogSettings(createDialogSettings());
		setDefaultSettings();
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
		// Restoring has to wait until super has built the page controls, because restoreSettings
		// sets values on both pages.
		restoreSettings();
	}

	protected IDialogSettings createDialogSettings() {

		IDialogSettings settings = CommonUIWizardsPlugin.getDefault().getDialogSettings();
		IDialogSettings section = settings.getSection(getSettingsSectionName());
		if (section == null) {
			section = settings.addNewSection(getSettingsSectionName());
		}
		return section;
	}

	protected String getSettingsSectionName() {

		return SETTINGS_SECTION_NAME;
	}

	/**
	 * Invoked when a user presses the Finish button on the wizard page.
	 */
	@Override
	public boolean performFinish() {

		// makeAbsolute anchors the selection at the workspace root, so "proj/model.emx" becomes
		// "/proj/model.emx"; this path is looked up as a workspace file for each call below.
		IPath path = new Path(page.getSourceSelection()).makeAbsolute();
		String destinationPath = page.getDestinationPath();

		boolean isExportDiagrams = page.isExportDiagramsSelected();
		boolean isMapPkgStructure = optionsPage.isMapPkgStructureSelected();
		boolean isClearDestination= page.isClearDestinationSelected();

		// Settings are saved first because createAEOptionsFile reads the options back from the
		// dialog settings, not from the pages.
		saveSettings();

		// Sources are organized first only when this preference is set, so result stays null
		// otherwise and the diagram export then receives null.
		boolean isAutoDepsEnabled = Activator.getDefault().getPreferenceStore()
				.getBoolean("com.ibm.xtools.umldt.rt.transform.cpp.preferences.autoDep"); //$NON-NLS-1$

		List<ModelCompilerCall.IResultDetails> result = null;
		if (isAutoDepsEnabled) {
			result = BuildWithServerAction.organizeSources(ResourcesPlugin.getWorkspace().getRoot().getFile(path));
		}
		
		// This returns null when there are no settings or writing fails (after an error dialog),
		// and the export below still runs with that value.
		Path optionsFilePath = createAEOptionsFile();
		
		BuildWithServerAction.exportToArt(ResourcesPlugin.getWorkspace().getRoot().getFile(path), destinationPath, optionsFilePath);

		if (isExportDiagrams) { 
			// The diagram export uses the same destination and the clear and map flags that were
			// read from the pages before saving.
			new ExportDiagramsAction().run(ResourcesPlugin.getWorkspace().getRoot().getFile(path), destinationPath, result, isMapPkgStructure, isClearDestination);
		}

		// The wizard closes after every finish, whatever the export calls did.
		return true;
	}

	@Override
	public void addPages() {

		page = new ArtFileExportWizardPage();
		addPage(page);
		page.setSelectedFile(tcFilePath);

		optionsPage = new ArtExporterOptionsWizardPage();
		addPage(optionsPage);
	}

	@Override
	public boolean canFinish() {

		// Besides both pages being complete, the destination path must be non-empty.
		boolean canFinish =  page.isPageComplete()
								&& !page.getDestinationPath().isEmpty()
								&& optionsPage.isPageComplete();

		boolean isModelCompilerActive = UMLDTCoreUtil.isModelCompilerActive();
		if (!isModelCompilerActive) {
			// The message is only set here, never cleared, so it stays after the compiler becomes
			// active.
			page.setErrorMessage(ERROR_MSG);
		}
		
		if (isModelCompilerActive && canFinish) {
			return true;
		}
		else {
			return false;
		}
	}

	protected void setDefaultSettings() {

		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			// On first use, workspace mode is off and the workspace path is empty; the directory
			// path becomes the workspace root location plus the separator plus "CodeRT", for
			// example "/home/ws" gives "/home/ws/CodeRT".
			if (settings.get(workspaceSelectedKey) == null) {
				settings.put(workspaceSelectedKey, false);
			}
			if (settings.get(directoryPathKey) == null) {
				settings.put(directoryPathKey, ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString()
						+ File.separator + "CodeRT"); //$NON-NLS-1$
			}
			if (settings.get(workspacePathKey) == null) {
				settings.put(workspacePathKey, ""); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Saves settings for the next time the wizard is opened.
	 */
	private void saveSettings() {

		IDialogSettings settings = getDialogSettings();
		if (settings != null) {
			// The same string keys are read back by restoreSettings, createAEOptionsFile and
			// exportOptionsToFile, so a renamed key must change in every place.
			settings.put(sourceSelectionKey, page.getSourceSelection());
			settings.put(workspaceSelectedKey, page.isWorkspaceSelected());
			settings.put(workspacePathKey, page.getDefaultWorkspacePath());
			settings.put(directoryPathKey, page.getDefaultDirectoryPath());
			settings.put(exportDiagramsKey, page.isExportDiagramsSelected());
			settings.put("AEClearDestination", page.isClearDestinationSelected()); 
			
			settings.put("AEMapPackageStructure", optionsPage.isMapPkgStructureSelected()); 
			settings.put("AECreateCppSubFolder", optionsPage.isCreateSubdirForCppSelected()); 
			settings.put("AECppSourceFolder", optionsPage.getCppFilesSubfolder()); 
			settings.put("AECppIncludeFolder", optionsPage.getHFilesSubfolder()); 
			settings.put("AEIncludeTargetRTS", optionsPage.isIncludeTargetRTSSelected()); 
		}
	}

	private void restoreSettings() {

		IDialogSettings settings = getDialogSettings();
		// getBoolean gives false for missing keys, so workspace mode, diagram export and target
		// RTS start off, while the explicit null checks below make clear destination, map package
		// structure and C++ subfolder start on.
		page.setDefaultSourceSelection(settings.get(sourceSelectionKey));
		page.setWorkspaceSelected(settings.getBoolean(workspaceSelectedKey));
		page.setDefaultWorkspacePath(settings.get(workspacePathKey));
		page.setDefaultDirectoryPath(settings.get(directoryPathKey));
		page.setExportDiagramsOption(settings.getBoolean(exportDiagramsKey));
		
		String clearDestination = settings.get("AEClearDestination");
		page.setClearDestinationOption(clearDestination!=null? Boolean.parseBoolean(clearDestination): true);
		
		optionsPage.setCppFilesSubfolder(settings.get("AECppSourceFolder")); 
		optionsPage.setHFilesSubfolder(settings.get("AECppIncludeFolder")); 
		
		String mapPkgStructure = settings.get("AEMapPackageStructure");
		optionsPage.setMapPkgStructureSelected(mapPkgStructure!=null? Boolean.parseBoolean(mapPkgStructure): true);
		
		String createSubdirForCpp = settings.get("AECreateCppSubFolder");
		optionsPage.setCreateSubdirForCppSelected(createSubdirForCpp!=null? Boolean.parseBoolean(createSubdirForCpp): true);
		
		optionsPage.setIncludeTargetRTSSelected(settings.getBoolean("AEIncludeTargetRTS"));		
	}

	public void setTcFilePath(String tcFilePath) {

		this.tcFilePath = tcFilePath;
	}
	
	private Path createAEOptionsFile() {

		Path optionsFilePath = null;

		IDialogSettings settings = getDialogSettings();
		if (settings == null) {
			return null;
		}

		// For example, workspace mode with "/proj/out" keeps that path, but directory mode, or
		// workspace mode with an empty path, takes the directory path instead.
		String destinationPath = settings.get(workspacePathKey);
		// The directory path is taken in directory mode and for an empty workspace path.
		if (!settings.getBoolean(workspaceSelectedKey) || destinationPath == null || destinationPath.isEmpty()) {
			destinationPath = settings.get(directoryPathKey);
		}

		try {
			java.nio.file.Path destinationDir;

			// A workspace folder is taken at its own location, as getDestinationPath does, which need
			// not lie under the workspace root. Otherwise the path is used as given.
			if (settings.getBoolean(workspaceSelectedKey)) {
				// The workspace path is resolved to a resource through findMember, and that
				// resource's file system location becomes the folder.
				destinationDir = Paths.get(ResourcesPlugin.getWorkspace().getRoot().findMember(destinationPath).getLocation().toOSString());
			} else {
				destinationDir = Paths.get(destinationPath);
			}

			// Missing parents are created too.
			if (Files.notExists(destinationDir)) {
				Files.createDirectories(destinationDir);
			}

			java.nio.file.Path filePath = destinationDir.resolve(AE_OPTIONS_FILE);

			// Any exception here, including a failure to create the folders or to resolve the
			// member, leads to the error dialog and a null return.
			optionsFilePath = exportOptionsToFile(settings, filePath);
		}
		catch (Exception e) {
			MessageDialog.openError(getShell(), "Error Creating Options File",
						"An error occurred while creating the Art Exporter options file:\n" + e.getMessage());
			optionsFilePath = null;
		}

		return optionsFilePath;
	}

	private Path exportOptionsToFile(IDialogSettings settings, java.nio.file.Path filePath)
			throws IOException {

		// The file is deleted first, then written with CREATE and TRUNCATE_EXISTING, so no old
		// content survives.
		Files.deleteIfExists(filePath);
		StringBuilder content = new StringBuilder();

		// Each option is one "key=value" line ending in "\n", and boolean keys missing from
		// settings are written as false.
		content.append("AEClearDestination=" + settings.getBoolean("AEClearDestination") + "\n"); //$NON-NLS-1$
		content.append("AEMapPackageStructure=" + settings.getBoolean("AEMapPackageStructure") + "\n"); //$NON-NLS-1$

		boolean createSubFolderForCPP = settings.getBoolean("AECreateCppSubFolder");
		content.append("AECreateCppSubFolder=" + createSubFolderForCPP + "\n"); //$NON-NLS-1$
		// The two folder lines are written only when the subfolder option is true, so a false
		// option gives four lines in all.
		if (createSubFolderForCPP) {
			content.append("AECppSourceFolder=" + settings.get("AECppSourceFolder") + "\n"); //$NON-NLS-1$
			content.append("AECppIncludeFolder=" + settings.get("AECppIncludeFolder") + "\n"); //$NON-NLS-1$
		}
		content.append("AEIncludeTargetRTS=" + settings.getBoolean("AEIncludeTargetRTS") + "\n"); //$NON-NLS-1$

		// getBytes uses the platform default charset.
		Files.write(filePath, content.toString().getBytes(), StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);

		// The result comes back as an Eclipse Path, the type that exportToArt takes in
		// performFinish.
		return new Path(filePath.toString());
	}

	/**
	 * Saves Art Exporter options to file
	 * 
	 * @param file file for saving options
	 */
	public void saveOptionsToFile(File file) {

		// A new file is created, an existing file's contents are replaced.
		if (file == null || file.isDirectory()) {
			MessageDialog.openError(getShell(), "Error Exporting Options",
					"No file selected. Please select a valid file to save options.");
			return;
		}

		// This is a temporary in-memory section, kept apart from the plugin settings, used only to
		// pass the current page values to exportOptionsToFile.
		IDialogSettings settings = new DialogSettings("Arttemp");

		// Save the options to the dialog settings
		settings.put("AEClearDestination", page.isClearDestinationSelected());
		settings.put("AECreateCppSubFolder", optionsPage.isCreateSubdirForCppSelected());
		settings.put("AECppSourceFolder", optionsPage.getCppFilesSubfolder());
		settings.put("AECppIncludeFolder", optionsPage.getHFilesSubfolder());
		settings.put("AEMapPackageStructure", optionsPage.isMapPkgStructureSelected());
		settings.put("AEIncludeTargetRTS", optionsPage.isIncludeTargetRTSSelected());

		// Save the settings to the file path
		java.nio.file.Path filePath = file.toPath(); 

		try {
			// The chosen file is deleted and rewritten with the same key=value format that
			// performFinish produces.
			Path newFile = exportOptionsToFile(settings, filePath);
			MessageDialog.openInformation(getShell(), "Options Saved",
					"Options were successfully saved to " + newFile.toOSString());
		} catch (IOException e) {
			MessageDialog.openError(getShell(), "Error Saving Options",
					"An error occurred while saving options to file:\n" + e.getMessage());
		}
	}

	/**
	 * set Art Exporter options from a file
	 * 
	 * @param file file to load options from
	 */
	public void setOptionsPage(File file) {

		// The pages exist only after addPages, so a call before that does nothing.
		if (page == null || optionsPage == null) {
			return;
		}

		try {
			// The defaults used below match restoreSettings: missing keys give true for clear, map
			// and subfolder, false for target RTS, and empty folder names.
			Properties props = ArtExportUtil.readArtExporterOptionsFile(file);
			page.setClearDestinationOption(Boolean.parseBoolean(props.getProperty("AEClearDestination", "true")));
			optionsPage.setMapPkgStructureSelected(Boolean.parseBoolean(props.getProperty("AEMapPackageStructure", "true")));
			optionsPage.setCreateSubdirForCppSelected(Boolean.parseBoolean(props.getProperty("AECreateCppSubFolder", "true")));
			optionsPage.setCppFilesSubfolder(props.getProperty("AECppSourceFolder", ""));
			optionsPage.setHFilesSubfolder(props.getProperty("AECppIncludeFolder", ""));
			optionsPage.setIncludeTargetRTSSelected(Boolean.parseBoolean(props.getProperty("AEIncludeTargetRTS", "false")));
			MessageDialog.openInformation(getShell(), "Options Loaded",
					"Options were successfully loaded from " + file.getAbsolutePath());
		} catch (Exception e) {
			MessageDialog.openError(getShell(), "Error Loading Options", e.getMessage());
		}
	}
}
