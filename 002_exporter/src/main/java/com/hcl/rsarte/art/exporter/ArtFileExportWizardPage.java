/*
 * Builds the wizard page where the user picks UML model or profile files and one destination,
 * either a workspace container or a file-system directory. Source paths live in a text field that
 * accepts one bare path or several double-quoted paths; handleSourcePathModified parses the field
 * into selectedFiles on every edit, while the browse dialog and the saved settings fill both the
 * field and the array. Two radio buttons choose which destination field is enabled and which one
 * getDestinationPath, isPageComplete and validateDestinationGroup read. createControl builds every
 * widget before loadSettings writes into them.
 */
package com.hcl.rsarte.art.exporter;

import com.hcl.rsarte.art.exporter.util.Util;
import com.ibm.xtools.common.ui.wizards.FilteredFileSelectionDialog;
import com.ibm.xtools.common.ui.wizards.internal.NonVirtualContainerValidator;
import com.ibm.xtools.uml.core.internal.constants.UmlConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.WizardDataTransferPage;

public class ArtFileExportWizardPage extends WizardDataTransferPage {

    // Source widgets
    private String filePath; //filePath of source model file
    /**
     * Parsed source paths, or null while the field is blank or badly quoted; the wizard reads them
     * through getSelectedFiles when it finishes and when it saves settings.
     */
    private String[] selectedFiles = null;
    private Text sourcePathField;
    /**
     * Kept in step with selectedFiles: it is true once the field parses or once a browse result or
     * bare path is applied, and false otherwise.
     */
    private boolean validSyntax = true;
    /**
     * A double quote opens and closes each path when the field lists more than one file, which
     * lets paths contain spaces.
     */
    private static final String SOURCE_FILE_DELIMITER = "\"";

    // Source's file type filtering information
    private String[] sourceFileExtensions = {
                UmlConstants.MODEL_EXTENSION, UmlConstants.PROFILE_EXTENSION
    };

    // Destination group widgets and labels
    private Button browseButtonForDirectory;
    private Text directoryDest;

    private Text wksSpaceDest;
    private Button browseButtonForWks;

    /**
     * The two radio buttons act as one group because they share destGroup; Directory starts
     * selected, so a fresh page exports to a directory until saved settings or the user change
     * that.
     */
    private Button wksSpaceButton;
    private Button directoryButton;

    /**
     * Creates the page with its title and description.
     */
    protected ArtFileExportWizardPage() {
        super("Art Files"); //$NON-NLS-1$
        setTitle("Art Files"); //$NON-NLS-1$
        setDescription("Select the model files to export"); //$NON-NLS-1$
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // One column stacks the Source group above the Destination group.
        composite.setLayout(newContainerLayout(1));
        this.createSourceGroup(composite);
        this.createDestinationGroup(composite);
        setControl(composite);
        // Settings are applied only after both groups exist, because loadSettings writes into
        // sourcePathField and the destination fields and reads the radio buttons.
        loadSettings();
    }
    
    private void createDestinationGroup(Composite composite) {
        Group destGroup = new Group(composite, SWT.NONE);

        // Three columns give each row a radio button, a text field that takes the spare width, and
        // a Browse button.
        destGroup.setLayout(newContainerLayout(3));
        destGroup.setText("Destination");
        destGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        wksSpaceButton = new Button(destGroup, SWT.RADIO);
        wksSpaceButton.setText("Workspace");
        wksSpaceButton.setSelection(false);
        // SWT sends selection events to the button that loses the selection as well, so the enable
        // swap happens only on the button being chosen, while updatePageCompletion refreshes the
        // wizard buttons in both cases.
        wksSpaceButton.addListener(SWT.Selection, event -> {
            if (wksSpaceButton.getSelection()) {
                wksSpaceDest.setEnabled(true);
                directoryDest.setEnabled(false);
            }
            updatePageCompletion();
        });
        wksSpaceDest = new Text(destGroup, SWT.BORDER);
        wksSpaceDest.setText(""); //$NON-NLS-1$
        // Starts disabled to match the unselected Workspace radio button.
        wksSpaceDest.setEnabled(false); // Default
        wksSpaceDest.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        wksSpaceDest.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // The field's data object is read here, not its text; while no data is attached,
                // every edit marks the page incomplete.
                Object destPath = e.widget.getData();
                if (destPath == null) {
                    setPageComplete(false);
                }
            }
        });
        browseButtonForWks = new Button(destGroup, SWT.PUSH);
        browseButtonForWks.setText("Browse..."); //$NON-NLS-1$
        browseButtonForWks.addListener(SWT.Selection, (event) -> {
            handleBrowseWorkspaceButtonPressed();
        });
        directoryButton = new Button(destGroup, SWT.RADIO);
        directoryButton.setText("Directory");
        directoryButton.setSelection(true);
        directoryButton.addListener(SWT.Selection, event -> {
            if (directoryButton.getSelection()) {
                directoryDest.setEnabled(true);
                wksSpaceDest.setEnabled(false);
            }
            updatePageCompletion();
        });
        directoryDest = new Text(destGroup, SWT.BORDER);
        directoryDest.setText(""); //$NON-NLS-1$
        directoryDest.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        directoryDest.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                Object destPath = e.widget.getData();
                if (destPath == null) {
                    setPageComplete(false);
                }
            }
        });
        browseButtonForDirectory = new Button(destGroup, SWT.PUSH);
        browseButtonForDirectory.setText("Browse..."); //$NON-NLS-1$
        browseButtonForDirectory.addListener(SWT.Selection, (event) -> {
            handleBrowseDirectoryButtonPressed();
        });
    }
    
    private void handleBrowseDirectoryButtonPressed() {

        DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
        IPath path = new Path(directoryDest.getText());
        File file = path.toFile();

        // The dialog opens in the typed folder only if that folder exists on disk; otherwise it
        // opens at the platform's default location.
        if (file != null && file.exists()) {
            dialog.setFilterPath(directoryDest.getText());
        }

        dialog.setMessage("Export to Directory"); //$NON-NLS-1$
        dialog.setText("Select a directory to export to");  //$NON-NLS-1$

        String selectedDirectoryName = dialog.open();
        // A null result means the dialog was cancelled, so the field and the page state are left
        // unchanged.
        if (selectedDirectoryName != null) {
            directoryDest.setText(selectedDirectoryName);
            updatePageCompletion();
        }
    }

    private void createSourceGroup(Composite composite) {

        Group srcGroup = new Group(composite, SWT.NONE);
        srcGroup.setText("Source");
        srcGroup.setLayout(newContainerLayout(3));
        srcGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label filePathLabel = new Label(srcGroup, SWT.NONE);
        filePathLabel.setText("Models:");
        sourcePathField = new Text(srcGroup, SWT.BORDER);
        sourcePathField.setText("");
        sourcePathField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Every change to the text reparses it, so selectedFiles follows what the user types.
        sourcePathField.addListener(SWT.Modify, event -> {
           handleSourcePathModified();
        });
        
        Button browseButton = new Button(srcGroup, SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addListener(SWT.Selection, (event) -> {
            handleBrowseSourceButtonPressed();
        });
    }

    /**
     * Handle any source text field modification by the user.  Validate the content
     * of the text field (i.e., list of files).
     * 
     */
    private void handleSourcePathModified() {
        // Starts from the invalid state, so any branch below that fails leaves selectedFiles null
        // and validSyntax false.
        validSyntax = false;
        selectedFiles = null;
        String sourcePathStr = sourcePathField.getText().trim();
        int length = sourcePathStr.length();
        if (length > 0) {
            // A leading quote switches to the multi-file syntax; otherwise the whole trimmed text,
            // spaces included, becomes the only path.
            if (sourcePathStr.startsWith(SOURCE_FILE_DELIMITER)) {
                // Check if multiple source files
                if (length > 2 && sourcePathStr.endsWith(SOURCE_FILE_DELIMITER)) {
                    // Reached only when the text is longer than two characters and ends with a
                    // quote; an input such as "" or a missing final quote leaves the field
                    // invalid.
                    ArrayList<String> fileNames = new ArrayList<String>();
                    // Start search after the left quote, find the next quote.
                    int closeIdx = 2;
                    String token;
                    boolean detectedSyntaxError = false;
                    // Each pass takes the first quoted name and trims it off. For "/p/a.emx"
                    // "/p/b.emx" the first pass finds the closing quote at index 9 and keeps
                    // /p/a.emx with the rest trimmed to "/p/b.emx"; in the second pass the closing
                    // quote is the last character, so the text is emptied and the loop stops with
                    // two names.
                    while (length > 2 && !detectedSyntaxError) {
                        closeIdx = sourcePathStr.indexOf(SOURCE_FILE_DELIMITER, 1);
                        // Index -1 (no closing quote) and index 1 (an empty pair of quotes) both
                        // fail this test and end parsing as a syntax error.
                        if (closeIdx > 1) {
                            token = sourcePathStr.substring(1, closeIdx).trim();
                            if (token.length() == 0) {
                                detectedSyntaxError= true; // must be some non-blank filename
                            } else {
                                fileNames.add(token);
                                // If more tokens left...
                                if (closeIdx < length - 1) {
                                    // Whitespace between quoted names is trimmed away, so any
                                    // amount of it may separate them; any other character before
                                    // the next quote is a syntax error.
                                    sourcePathStr = sourcePathStr.substring(closeIdx + 1).trim();
                                    length = sourcePathStr.length();
                                    // syntax must show name within quotes.
                                    if (length <= 2 || !sourcePathStr.startsWith(SOURCE_FILE_DELIMITER)) {
                                        detectedSyntaxError = true;
                                    }
                                } else {
                                    sourcePathStr = "";
                                    length = 0;
                                }
                            }
                        } else {
                            // Didn't find a closing quote/end quote
                            detectedSyntaxError = true;
                        }
                    }
                    int size = fileNames.size();
                    // One bad token discards every name found before it, so a partly valid list
                    // selects no files.
                    if( size > 0 && !detectedSyntaxError) {
                        // At least one filename found and no syntax errors detected
                        // Copy names from temp list into String array.
                        selectedFiles = new String[size];
                        for(int i = 0; i < size; i++) {
                            selectedFiles[i] = fileNames.get(i);
                        }
                        validSyntax = true;
                    }
                }
            } else {
                // A bare path is taken as it stands, even if it contains spaces.
                selectedFiles = new String[] {sourcePathStr}; // 1 item in an array
                validSyntax = true;
            }
        }
    }

    private void handleBrowseSourceButtonPressed() {
        ElementTreeSelectionDialog dialog = this.createBrowseDialog();
        dialog.setTitle("Export Model File(s)");  //$NON-NLS-1$
        dialog.setMessage("Select the source model file(s) to export"); //$NON-NLS-1$
        dialog.setAllowMultiple(true);
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        List<IResource> listOfFiles = new ArrayList<IResource>();
        // Preselects only the current paths that exist in the workspace; other paths are skipped
        // without a message.
        if (selectedFiles != null && selectedFiles.length > 0) {
            for(int i = 0; i < selectedFiles.length; i++) {
                if(selectedFiles[i] != null) {
                    IPath filePath = new Path(selectedFiles[i]);
                    if (workspace.getRoot().exists(filePath)) {
                        IResource resource = workspace.getRoot().findMember(filePath);
                        listOfFiles.add(resource);
                    }
                }
            }
           dialog.setInitialSelections(listOfFiles.toArray());
        }
        dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
        dialog.setBlockOnOpen(true);
        
        // Only OK applies the choice; cancelling keeps the previous field text and selectedFiles.
        if (dialog.open() == ElementTreeSelectionDialog.OK) {
            Object[] resourceList = dialog.getResult();
            if(resourceList != null && resourceList.length >0) {
                // selectedFiles is rebuilt directly from the chosen resources' full workspace
                // paths, and the same paths are written back to the field in the syntax the parser
                // accepts.
                selectedFiles = new String[resourceList.length];
                // Two files give "/p/a.emx" "/p/b.emx" in the field; a single file is written
                // without quotes.
                if (resourceList.length!=1) {
                    // Concatenate Multiple Source Path String
                    IPath path = ((IResource) resourceList[0]).getFullPath();
                    String pathStr = path.toString();
                    String joinedPaths = "\""; //$NON-NLS-1$
                    joinedPaths += pathStr;
                    joinedPaths += "\""; //$NON-NLS-1$
                    selectedFiles[0] = pathStr;
                    for (int i=1;i<resourceList.length;i++) {
                        path = ((IResource) resourceList[i]).getFullPath();
                        pathStr = path.toString();
                        joinedPaths += " \"";  //$NON-NLS-1$
                        joinedPaths += pathStr;
                        joinedPaths += "\""; //$NON-NLS-1$
                        selectedFiles[i] = pathStr;
                    }
                    // setText fires the modify listener, which reparses the text into the same
                    // paths already stored above.
                    sourcePathField.setText(joinedPaths);
                } else {
                    IPath path = ((IResource) resourceList[0]).getFullPath();
                    String pathStr = path.toString();
                    sourcePathField.setText(pathStr);
                    selectedFiles[0] = pathStr;
                }
                validSyntax = true;
                updatePageCompletion();
            }
        }
    }

    protected ElementTreeSelectionDialog createBrowseDialog() {
        // The tree shows only files whose extensions are listed in sourceFileExtensions, that is,
        // the model and profile extensions.
        return new FilteredFileSelectionDialog(
                this.getShell(), this.sourceFileExtensions);
    }

    private GridLayout newContainerLayout(int cols) {
        GridLayout result = new GridLayout(cols, false);
        result.marginWidth = 1;

        return result;
    }

    /**
     * Access the dialog's enter file.
     * @return filePath
     */
    public String getFilePath() {
        return this.filePath;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.dialogs.WizardDataTransferPage#validateDestinationGroup()
     */
    protected boolean validateDestinationGroup() {
        // Reads the field of whichever radio button is selected; if neither is selected, path
        // stays null and the group is reported invalid.
        String path = null;
        if (directoryButton.getSelection()) {
            path = directoryDest.getText();
        } else if (wksSpaceButton.getSelection()) {
            path = wksSpaceDest.getText();
        }

        // An empty destination counts as unfinished rather than wrong, so the error message is
        // cleared instead of set.
        if (path == null || path.length() == 0) {
            setErrorMessage(null);
            return false;
        }

        // A workspace target must be an existing project, folder or the root; a file or a missing
        // path fails without setting a message.
        if (wksSpaceButton.getSelection()) {
            IResource resource
            = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
            if (resource == null || (resource.exists() == false)
                    || (resource instanceof IContainer) == false) {
                return false;
            }
        } else if (directoryButton.getSelection()) {
            // A directory target must already exist on disk as a directory.
            File directory = new File(path);
            if (directory.isDirectory() == false) {
                return false;
            }
        }

        setErrorMessage(null);
        setMessage(null);
        return true;
    }
    
    private void handleBrowseWorkspaceButtonPressed() {
        IContainer container = null;
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IPath path = new Path(wksSpaceDest.getText());
        // Leaves container null when the text does not name a workspace project or folder, so the
        // dialog opens with no initial selection.
        if (workspace.getRoot().findMember(path) instanceof IContainer) {
            container = (IContainer) workspace.getRoot().findMember(path);
        }

        ContainerSelectionDialog dialog
        = new ContainerSelectionDialog(
                getShell(), container, true, ""); //$NON-NLS-1$
        dialog.setBlockOnOpen(true);
        dialog.setValidator(new NonVirtualContainerValidator());
        dialog.showClosedProjects(false);
        dialog.setTitle("Export ");
        dialog.setMessage("Export to workspace:");
        dialog.open();

        // getResult is null when the dialog is cancelled; otherwise its elements are IPath values,
        // not resources.
        Object[] pathList = dialog.getResult();

        if (pathList == null) {
            return;
        }

        // Only a single chosen container is applied to the field.
        if (pathList.length == 1) {
            path = (IPath) pathList[0];
            wksSpaceDest.setText(path.toString());
            updatePageCompletion();
        }
    }

    public String[] getSelectedFiles() {
        return this.selectedFiles;
    }
    
    public String getDestinationPath() {
        // A directory target is returned as typed; null comes back when neither radio button is
        // selected.
        if (directoryButton.getSelection()) {
            return directoryDest.getText();
        } else if (wksSpaceButton.getSelection()) {
            // A workspace folder is taken at its own location. Only where no such folder exists
            // yet is the workspace root location joined with the text, e.g. C:\ws and /proj/out
            // give C:\ws/proj/out.
            IResource destination = ResourcesPlugin.getWorkspace().getRoot().findMember(wksSpaceDest.getText());
            if (destination != null) {
                return destination.getLocation().toOSString();
            }
            return ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString() 
                + wksSpaceDest.getText();
        }

        return null;
    }

    /**
     * Widget events are handled by the listeners attached in the create methods, so this inherited
     * hook does nothing.
     */
    @Override
    public void handleEvent(Event event) {
    }

    @Override
    protected boolean allowNewContainerName() {
        // Returning false tells the base page that the destination container must already exist.
        return false;
    }
    
    public boolean isWorkspaceSelected() {
        return wksSpaceButton.getSelection();
    }

    public boolean isDirectorySelected() {
        return directoryButton.getSelection();
    }

    /**
     * A null argument leaves the page untouched, and so does an empty array; otherwise only paths
     * that exist in the workspace are kept and shown in quoted form.
     */
    public void setInitialSourceSelections(String[] selections) {
        if (selections != null) {
            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            List<String> listOfFiles = new ArrayList<String>();
            // Joins the paths as quoted names separated by spaces: /p/a.emx and /p/b.emx become
            // "/p/a.emx" "/p/b.emx", and one file becomes "/p/a.emx".
            StringJoiner joinedFiles = new StringJoiner("\" \"", "\"", "\"");

            if (selections.length > 0) {
                for (int i = 0; i < selections.length; i++) {
                    if (selections[i] != null) {
                        IPath filePath = new Path(selections[i]);
                        if (workspace.getRoot().exists(filePath)) {
                            listOfFiles.add(selections[i]);
                        }
                    }
                }
                listOfFiles.forEach(file -> joinedFiles.add(file));
                // setText reparses the field first, and the loop below then replaces selectedFiles
                // with the filtered list; if no path survives, the field reads "" and
                // selectedFiles ends up as an empty array.
                sourcePathField.setText(joinedFiles.toString());
                selectedFiles = new String[ listOfFiles.size() ];
                for( int i = 0; i < listOfFiles.size(); i++ ) {
                    selectedFiles[ i ] = listOfFiles.get(i);
                }
            }
        }
    }

    public void setDefaultDirectoryPath(String path) {
        // Fills only the field of the selected radio button, and only when the path exists on
        // disk; both branches test the path as a java.io.File.
        if (directoryButton.getSelection()) {
            Path directoryPath = new Path(path);
            if (directoryPath.toFile().exists()) {
                directoryDest.setText(path);
            }
        } else if (wksSpaceButton.getSelection()) {
            Path directoryPath = new Path(path);
            if (directoryPath.toFile().exists()) {
                wksSpaceDest.setText(path);
            }
        }
    }

    private void loadSettings() {
        IDialogSettings settings = getDialogSettings();
        if (settings != null) {
            // A missing source key gives null, which setInitialSourceSelections ignores.
            setInitialSourceSelections(settings.getArray(Util.sourceSelectionKey));
            
            // Only the source list and the destination path are read back here; since Directory is
            // selected when this runs, an existing saved path goes into the directory field.
            String directoryPath = settings.get(Util.destPathKey);
            if (directoryPath != null && !directoryPath.isEmpty()) {
                setDefaultDirectoryPath(directoryPath);
            }
        }
    }

    @Override
    public boolean isPageComplete() {
        if (directoryButton.getSelection()) {
            return !directoryDest.getText().isEmpty();
        } else if (wksSpaceButton.getSelection()) {
            return !wksSpaceDest.getText().isEmpty();
        }

        return false;
    }
}
