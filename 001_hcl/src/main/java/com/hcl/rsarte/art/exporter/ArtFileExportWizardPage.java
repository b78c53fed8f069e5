/*
 * Collects the settings for exporting a model to Art: a transformation configuration file from the
 * workspace, a destination that is either a workspace container or a file-system directory, and
 * two checkbox options. createControl builds the load/save buttons, the source group, the
 * destination group and the diagrams checkbox, in that order. Text edits and browse results call
 * updatePageCompletion, which has the base page re-run validateSourceGroup and
 * validateDestinationGroup. The field selectedFile is shared by the source text field, the browse
 * dialog, the validators and the getters. Loading and saving options are passed to the owning
 * Uml2ArtExporter wizard, which reads the page back through its getters and setters.
 */
package com.hcl.rsarte.art.exporter;

import com.hcl.art.exporter.Activator;
import com.ibm.xtools.common.ui.wizards.FilteredFileSelectionDialog;
import com.ibm.xtools.common.ui.wizards.internal.NonVirtualContainerValidator;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.WizardDataTransferPage;

public class ArtFileExportWizardPage extends WizardDataTransferPage {

	private String filePath;

	/**
	 * Trimmed source path from the text field or the browse dialog. It is null until one of them,
	 * setDefaultSourceSelection or setSelectedFile sets it, and validateSourceGroup resolves it
	 * against the workspace root.
	 */
	private String selectedFile = null;

	private Text sourcePathField;

	/**
	 * Matched case-insensitively by isSupportedFileExtension and passed to the browse dialog, so a
	 * name such as "a.TCJS" is accepted.
	 */
	static final String FILE_JS_EXT = "tcjs"; //$NON-NLS-1$

	private String[] sourceFileExtensions = new String[] { FILE_JS_EXT };

	private Button browseButtonForDirectory;

	private Text directoryDest;

	private Text wksSpaceDest;

	private Button browseButtonForWks;

	private Button wksSpaceButton;

	private Button directoryButton;

	private String defaultDirectoryPath;

	private Path defaultWorkspacePath;

	private Button clearDestinationBeforeExport;
	
	private Button exportDiagrams;

	protected ArtFileExportWizardPage() {
		super("Export Model to Art"); //$NON-NLS-1$
		setTitle("Export Model to Art"); //$NON-NLS-1$
		setDescription("Select the transformation configuration file to export model to Art"); //$NON-NLS-1$
	}

	@Override
	public void createControl(Composite parent) {
		// base composite
		Composite composite = new Composite(parent, SWT.NULL);
		// A single column stacks the button row, the two groups and the checkbox vertically, in
		// creation order.
		composite.setLayout(newContainerLayout(1));
		createLoadSaveButtons(composite);
		createSourceGroup(composite);
		createDestinationGroup(composite);
		// Starts unchecked. setExportDiagramsOption changes it when options are loaded, and
		// isExportDiagramsSelected reads it.
		exportDiagrams = new Button(composite, SWT.CHECK);
		exportDiagrams.setText("Export Diagrams");
		exportDiagrams.setToolTipText("Select to export diagram layouts along with the model.");
		// The wizard can only show the page after its top-level control is registered here.
		setControl(composite);

	}

	public void performHelp() {
		Activator.getDefault().getWorkbench().getHelpSystem().displayHelp(ArtExporterConstants.ART_EXPORTER_WIZARD_PAGE);
	}

	private void createLoadSaveButtons(Composite composite) {
		Composite buttonComposite = new Composite(composite, SWT.NONE);
		// Two columns place Load and Save on one row, and END alignment pushes that row to the
		// right edge.
		buttonComposite.setLayout(new GridLayout(2, false));
		buttonComposite.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));

		// Load button
		Button loadButton = new Button(buttonComposite, SWT.PUSH);
		loadButton.setText("Load Options");
		loadButton.setToolTipText("Load Art Exporter options from a file.");
		// Load existing options
		loadButton.addListener(SWT.Selection, event -> openFileDialog("Select file to load Art Exporter options", false));

		// Save button
		Button saveButton = new Button(buttonComposite, SWT.PUSH);
		saveButton.setText("Save Options");
		saveButton.setToolTipText("Save current Art Exporter options to a file.");
		// Save current options
		saveButton.addListener(SWT.Selection, event -> openFileDialog("save Art Exporter options", true));
	}

	private void createDestinationGroup(Composite composite) {
		Group destGroup = new Group(composite, SWT.NONE);
		destGroup.setLayout(newContainerLayout(3));
		destGroup.setText("Destination");
		destGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// WorkSpace Path
		wksSpaceButton = new Button(destGroup, SWT.RADIO);
		wksSpaceButton.setText("Workspace");
		wksSpaceButton.setSelection(false);
		wksSpaceButton
				.addListener(SWT.Selection, event -> setWorkspaceSelected(wksSpaceButton.getSelection()));
		wksSpaceDest = new Text(destGroup, SWT.BORDER);
		wksSpaceDest.setText(""); //$NON-NLS-1$
		wksSpaceDest.setEnabled(false);
		wksSpaceDest.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Add a modify listener to wksSpaceDest
		wksSpaceDest.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Re-validates on every keystroke so the Finish state follows the typed path.
				updatePageCompletion();
			}
		});

		browseButtonForWks = new Button(destGroup, SWT.PUSH);
		browseButtonForWks.setText("Browse..."); //$NON-NLS-1$
		browseButtonForWks.addListener(SWT.Selection, event -> handleBrowseWorkspaceButtonPressed());
		// Directory
		directoryButton = new Button(destGroup, SWT.RADIO);
		directoryButton.setText("Directory");
		directoryButton.setSelection(true);
		directoryButton
				.addListener(SWT.Selection, event -> setWorkspaceSelected(!directoryButton.getSelection()));
		directoryDest = new Text(destGroup, SWT.BORDER);
		directoryDest.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Add a modify listener to directoryDest
		directoryDest.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				updatePageCompletion();
			}
		});
		browseButtonForDirectory = new Button(destGroup, SWT.PUSH);
		browseButtonForDirectory.setText("Browse..."); //$NON-NLS-1$
		// handleBrowseDirectoryButtonPressed() already sets any selection to
		// directoryDest
		browseButtonForDirectory.addListener(SWT.Selection, event -> handleBrowseDirectoryButtonPressed());
		// destination check box for clearing existing files
		clearDestinationBeforeExport = new Button(destGroup, SWT.CHECK);
		clearDestinationBeforeExport.setText("Clear destination files");
		clearDestinationBeforeExport.setToolTipText("Clear existing files in the destination folder.");
		// The grid has three columns per row (radio, text, button). The checkbox takes a new row
		// and spans the first two columns.
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = 2;
		clearDestinationBeforeExport.setLayoutData(gridData);
	}

	private void handleBrowseDirectoryButtonPressed() {
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
		// The dialog only starts in the typed folder if that text names something that exists.
		// Otherwise it opens at the platform default.
		IPath path = new Path(directoryDest.getText());
		File file = path.toFile();
		if (file != null && file.exists()) {
			dialog.setFilterPath(directoryDest.getText());
		}
		dialog.setMessage("Export to Directory");
		dialog.setText("Select a directory to export to");

		String selectedDirectoryName = dialog.open();
		// open returns null on cancel, which leaves the field as it was. setText also fires the
		// modify listener, so validation runs before the explicit call as well.
		if (selectedDirectoryName != null) {
			directoryDest.setText(selectedDirectoryName);
			updatePageCompletion();
		}
	}

	private void createSourceGroup(Composite composite) {
		Group srcGroup = new Group(composite, SWT.NONE);
		srcGroup.setText("Source"); //$NON-NLS-1$
		srcGroup.setLayout(newContainerLayout(3));
		srcGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label filePathLabel = new Label(srcGroup, SWT.NONE);
		filePathLabel.setText("Transformation Configuration:"); //$NON-NLS-1$

		sourcePathField = new Text(srcGroup, SWT.BORDER);
		sourcePathField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		sourcePathField.addListener(SWT.Modify, event -> handleSourcePathModified());

		Button browseButton = new Button(srcGroup, SWT.PUSH);
		browseButton.setText("Browse..."); //$NON-NLS-1$
		browseButton.addListener(SWT.Selection, event -> handleBrowseSourceButtonPressed());
	}

	private void handleSourcePathModified() {
		// Blank input becomes "" rather than null, so validateSourceGroup's blank-field check
		// reports it before any path lookup.
		selectedFile = sourcePathField.getText().trim();
		updatePageCompletion();
	}

	private void handleBrowseSourceButtonPressed() {
		ElementTreeSelectionDialog dialog = createBrowseDialog();
		dialog.setTitle("Export Model File(s)"); //$NON-NLS-1$
		dialog.setMessage("Select the source model file(s) to export"); //$NON-NLS-1$
		// Several files may be picked, but only a single pick is written to the field. With two or
		// more, the field stays unchanged and only completion is recomputed.
		dialog.setAllowMultiple(true);

		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		List<IResource> listOfFiles = new ArrayList<IResource>();
		// The current selection is preselected only if it exists in the workspace. Otherwise an
		// empty array is passed and nothing is preselected.
		if (selectedFile != null) {
			IPath filePath = new Path(selectedFile);
			if (workspace.getRoot().exists(filePath)) {
				IResource resource = workspace.getRoot().findMember(filePath);
				listOfFiles.add(resource);
			}
			dialog.setInitialSelections(listOfFiles.toArray());
		}
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setBlockOnOpen(true);
		if (dialog.open() != Window.OK) {
			return;
		}
		Object[] resourceList = dialog.getResult();
		if (resourceList != null && resourceList.length > 0) {
			if (resourceList.length == 1) {
				IPath path = ((IResource) resourceList[0]).getFullPath();
				// Converts a full workspace path such as /Proj/a.tcjs to platform separators.
				// validateSourceGroup later rebuilds it with new Path, so either separator
				// resolves.
				String pathStr = path.toOSString();
				sourcePathField.setText(pathStr);
				selectedFile = pathStr;
			}
			updatePageCompletion();
		}
	}

	/**
	 * Creates the browse dialog which can select the specified source files.
	 * 
	 * @return ElementTreeSelectionDialog selectable for specified source files.
	 */
	protected ElementTreeSelectionDialog createBrowseDialog() {
		// only select the specified files
		return new FilteredFileSelectionDialog(getShell(), sourceFileExtensions);
	}

	private GridLayout newContainerLayout(int cols) {
		GridLayout result = new GridLayout(cols, false);
		// GridLayout defaults to equal-width columns. Passing false lets the text column take the
		// spare width instead.
		result.marginWidth = 1;
		return result;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Validates that the destination directory of the container chosen for export
	 * is valid
	 * 
	 * @return boolean to indicate valid or invalid container directory
	 */
	protected boolean validateDestinationGroup() {
		// Checks run in this order: the blocking build-server message, an empty path (a prompt,
		// not an error), then the chosen destination kind. Each failure sets its message and
		// returns false.
		String path = null;
		// While the message for a disabled build server shows, this returns false before anything
		// can replace it, and the page stays incomplete.
		if (Uml2ArtExporter.ERROR_MSG.equals(getErrorMessage())) {
			return false;
		}
		// The directory radio is checked first. If neither radio is selected, path stays null and
		// the prompt is shown.
		if (directoryButton.getSelection()) {
			path = directoryDest.getText();
		} else if (wksSpaceButton.getSelection()) {
			path = wksSpaceDest.getText();
		}
		if (path == null || path.length() == 0) {
			setMessage("Select the destination directory to export the model."); //$NON-NLS-1$
			setErrorMessage(null);
			return false;
		}
		/*
		 * If the wksSpaceDest text does not represent an IContainer, then show error
		 * message if the container is in workspace
		 */
		if (wksSpaceButton.getSelection()) {
			// A workspace destination must resolve to an existing project or folder. A path naming
			// a file, or one that resolves to nothing, is an error.
			IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
			if (resource == null || !resource.exists() || !(resource instanceof IContainer)) {
				setErrorMessage("The specified destination path is not a valid directory path.");
				return false;
			}
		} else {
			// if container is external directory then we can not check for its existence
			if (directoryButton.getSelection() && isValidPath(path)) {
				setErrorMessage(null);
				setMessage(null);
				return true;
			} else {
				setErrorMessage("The specified destination path is not a valid directory path.");
				return false;
			}
		}
		setErrorMessage(null);
		setMessage(null);
		return true;
	}

	/**
	 * Helper method to check whether the directory path is valid or not
	 * 
	 * @param path
	 *            - directory path
	 * @return boolean to indicate valid or invalid directory path
	 */
	private boolean isValidPath(String path) {
		// Paths.get parses the string without touching the disk. It throws InvalidPathException
		// for text the platform cannot represent, for example a string containing a NUL character,
		// and any such exception yields false.
		boolean isValidPath = true;
		try {
			Paths.get(path);
		} catch (Exception e) {
			isValidPath = false;
		}
		return isValidPath;
	}

	private void handleBrowseWorkspaceButtonPressed() {
		IContainer container = null;
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IPath path = new Path(wksSpaceDest.getText());
		if (workspace.getRoot().findMember(path) instanceof IContainer) {
			// A container is preselected only when the typed path names an existing project or
			// folder. Otherwise the dialog gets null and opens with nothing selected.
			container = (IContainer) workspace.getRoot().findMember(path);
		}
		// The true flag lets the dialog offer a button for creating a new folder.
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(getShell(), container,
				true, "Export to workspace"); //$NON-NLS-1$
		dialog.setBlockOnOpen(true);
		dialog.setValidator(new NonVirtualContainerValidator());
		dialog.showClosedProjects(false);
		dialog.setTitle("Export "); //$NON-NLS-1$
		dialog.setMessage("Export to workspace:"); //$NON-NLS-1$
		// The return code is not checked. On cancel getResult is null, so the field is left
		// unchanged.
		dialog.open();

		Object[] pathList = dialog.getResult();
		if (pathList != null && pathList.length == 1) {
			path = (IPath) pathList[0];
			// IPath.toString gives the workspace form with forward slashes, such as /Proj/out,
			// which findMember in validateDestinationGroup resolves.
			wksSpaceDest.setText(path.toString());
			updatePageCompletion();
		}
	}

	/**
	 * The radio states are set by setWorkspaceSelected. This method only toggles the matching
	 * fields and buttons and re-validates.
	 */
	private void activateDirectoryDestination() {
		directoryButton.setSelection(true);
		directoryDest.setEnabled(true);
		browseButtonForDirectory.setEnabled(true);
		wksSpaceDest.setEnabled(false);
		browseButtonForWks.setEnabled(false);
		// The destination is only checked once the source is valid, so a source prompt or error
		// stays visible ahead of any destination message.
		if (validateSourceGroup()) {
			validateDestinationGroup();
		}
		updatePageCompletion();
	}

	private void activateWorkspaceDestination() {
		wksSpaceButton.setEnabled(true);
		wksSpaceDest.setEnabled(true);
		browseButtonForWks.setEnabled(true);
		directoryDest.setEnabled(false);
		browseButtonForDirectory.setEnabled(false);
		if (validateSourceGroup()) {
			validateDestinationGroup();
		}
		updatePageCompletion();
	}

	/**
	 * A directory destination is returned as typed. A workspace path is turned into its
	 * file-system location, which needs it to name an existing resource, as
	 * validateDestinationGroup requires.
	 */
	public String getDestinationPath() {
		if (directoryButton.getSelection()) {
			return directoryDest.getText();
		} else if (wksSpaceButton.getSelection()) {
			IResource destination = ResourcesPlugin.getWorkspace().getRoot().findMember(wksSpaceDest.getText());
			return destination.getLocation().toOSString();
		}
		// Reached only when neither radio is selected.
		return null;
	}

	@Override
	protected boolean allowNewContainerName() {
		// Tells the base data-transfer page that a destination container name which does not exist
		// yet is not allowed.
		return false;
	}

	public boolean isWorkspaceSelected() {
		return wksSpaceButton.getSelection();
	}

	public boolean isDirectorySelected() {
		return directoryButton.getSelection();
	}

	/**
	 * The default reaches the field only while the directory radio is selected and the path
	 * parses. Null is ignored entirely.
	 */
	public void setDefaultDirectoryPath(String path) {
		if (path != null) {
			defaultDirectoryPath = path;
			if (directoryButton.getSelection() && isValidPath(path)) {
				directoryDest.setText(defaultDirectoryPath);
			}
		}
	}

	/**
	 * Returns the live field text, not the stored default.
	 */
	public String getDefaultWorkspacePath() {
		return wksSpaceDest.getText();
	}

	public String getDefaultDirectoryPath() {
		return directoryDest.getText();
	}

	/**
	 * A selection the page already holds wins over the argument. The result is written only if it
	 * exists in the workspace, and setText then fires the modify listener, which re-trims
	 * selectedFile.
	 */
	public void setDefaultSourceSelection(String sourceFile) {

		String selectedSourceFile = sourceFile;
		if (selectedFile != null) {
			selectedSourceFile = selectedFile;
		}
		if (selectedSourceFile != null) {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IPath filePath = new Path(selectedSourceFile);
			if (workspace.getRoot().exists(filePath)) {
				selectedFile = filePath.toOSString();
				sourcePathField.setText(selectedFile);
			}
		}
	}

	/**
	 * The one entry point that keeps both radios exclusive and the field enable states in step
	 * with them.
	 */
	public void setWorkspaceSelected(boolean isWorkspaceSelected) {
		wksSpaceButton.setSelection(isWorkspaceSelected);
		directoryButton.setSelection(!isWorkspaceSelected);
		if (isWorkspaceSelected) {
			activateWorkspaceDestination();
		} else {
			activateDirectoryDestination();
		}
	}

	/**
	 * The stored default is copied into the field only while the workspace radio is selected and
	 * the path names an existing workspace resource.
	 */
	public void setDefaultWorkspacePath(String workspacePath) {
		if (workspacePath != null) {
			defaultWorkspacePath = new Path(workspacePath);
			if (wksSpaceButton.getSelection() && defaultWorkspacePath != null) {
				IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(defaultWorkspacePath);
				if (resource != null && resource.exists()) {
					wksSpaceDest.setText(defaultWorkspacePath.toString());
				}
			}
		}
	}

	/**
	 * Validates if a valid transformation configuration is selected.
	 * 
	 * @return boolean to indicate valid or invalid transformation configuration
	 *         selection.
	 */
	protected boolean validateSourceGroup() {
		// Both groups stop at the same blocking message.
		if (Uml2ArtExporter.ERROR_MSG.equals(getErrorMessage())) {
			return false;
		}
		// isBlank treats whitespace-only text as empty, matching the trimming in
		// handleSourcePathModified.
		if (sourcePathField.getText() == null || sourcePathField.getText().isBlank()) {
			setMessage("Select the transformation configuration file to export."); //$NON-NLS-1$
			setErrorMessage(null);
			return false;
		}

		String errorMessage = "The specified transformation configuration file path is not valid. The file path must be relative to the workspace location.";
		if (selectedFile == null) {
			setErrorMessage(errorMessage);
			return false;
		}

		// makeAbsolute anchors a relative entry at the workspace root, so "Proj/a.tcjs" is looked
		// up as "/Proj/a.tcjs".
		IPath path = new Path(selectedFile).makeAbsolute();
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		// A path with no extension gives a null extension, which no entry matches, so it fails
		// together with a wrong extension or a missing resource.
		if (!isSupportedFileExtension(path.getFileExtension()) || resource == null || (!resource.exists())) {
			setErrorMessage(errorMessage);
			return false;
		}
		return true;
	}

	private boolean isSupportedFileExtension(String extension) {
		// An empty or null extension list accepts every file.
		if (sourceFileExtensions == null || sourceFileExtensions.length == 0) {
			return true;
		}
		for (int i = 0; i < sourceFileExtensions.length; i++) {
			if (sourceFileExtensions[i].equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}

	public String getSourceSelection() {
		return selectedFile;
	}

	public String getSelectedFile() {
		return this.selectedFile;
	}

	/**
	 * Changes only the field. The text box is not updated and no validation runs.
	 */
	public void setSelectedFile(String selectedFile) {
		this.selectedFile = selectedFile;
	}

	public boolean isExportDiagramsSelected() {
		return exportDiagrams.getSelection();
	}

	public boolean isClearDestinationSelected() {
		return clearDestinationBeforeExport.getSelection();
	}

	@Override
	public void handleEvent(Event event) {
	}
	
	/**
	 * Used to restore a loaded option. The checkbox state is what the export later reads.
	 */
	public void setExportDiagramsOption(boolean isExportDiagramsSelected) {
		this.exportDiagrams.setSelection(isExportDiagramsSelected);
	}

	public void setClearDestinationOption(boolean isClearDestinationSelected) {
		this.clearDestinationBeforeExport.setSelection(isClearDestinationSelected);
	}

	/**
	 * The local selectedFile is the dialog result and shadows the field, which stays untouched.
	 * The filters offer *.txt first, then all files.
	 */
	private void openFileDialog(String title, boolean isSave) {
		FileDialog dialog = new FileDialog(getShell(), isSave ? SWT.SAVE : SWT.OPEN);
		dialog.setText(title);
		dialog.setFilterExtensions(new String[] { "*.txt", "*.*" });

		String selectedFile = dialog.open();
		if (selectedFile != null) {
			File file = new File(selectedFile);
			// Trigger wizard method to handle file load or save
			if ((isSave || file.exists()) && getWizard() instanceof Uml2ArtExporter) {
				Uml2ArtExporter wizard = (Uml2ArtExporter) getWizard();
				if (isSave) {
					wizard.saveOptionsToFile(file);
				} else {
					wizard.setOptionsPage(file);
				}
			}
		}
	}
}
