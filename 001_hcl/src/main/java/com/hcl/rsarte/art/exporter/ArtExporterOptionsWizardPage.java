/*
 * Builds the wizard page of Art export options and exposes each choice through getter and setter
 * pairs that read or write the SWT controls directly. createControl must run before any getter or
 * setter, because the controls exist only after it. Typing in either subfolder field re-validates
 * both names, which sets the page's error message and completion state. The subfolder checkbox
 * enables or disables those fields. The sources setter clears all radios before selecting one, and
 * both sources methods fall back to the if-multiple choice.
 */
package com.hcl.rsarte.art.exporter;

import com.hcl.art.exporter.Activator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ArtExporterOptionsWizardPage extends WizardPage {

	private Button traceabilityCheckbox;

	private Button alwaysRadio;
	private Button neverRadio;
	private Button ifMultipleTCsRadio;
	private Text cppFilesText;
	private Text hFilesText;
	private Button includeTargetRTSCheckbox;
	private Button mapPkgStructureCheckbox;
	private Button cppInSubFoldersCheckbox;
	private Label cppLabel;
	private Label hLabel;

	/**
	 * Create the wizard page.
	 */
	public ArtExporterOptionsWizardPage() {
		super("Art Exporter Options"); //$NON-NLS-1$
		setTitle("Art Exporter Options"); //$NON-NLS-1$
		setDescription("Configure options for Art export."); //$NON-NLS-1$
	}

	/**
	 * Create contents of the wizard page.
	 * 
	 * @param parent
	 */
	@Override
	public void createControl(Composite parent) {
		// A one-column grid stacks the subfolder group above the TargetRTS checkbox.
		Composite container = new Composite(parent, SWT.NULL);

		container.setLayout(new GridLayout(1, false));

		Group subfoldersGroup = createGroup(container, "Subfolders for generated files"); //$NON-NLS-1$
		
		mapPkgStructureCheckbox = new Button(subfoldersGroup, SWT.CHECK);
		mapPkgStructureCheckbox.setText("Map package structure to subfolders for generated Art and C++ files"); //$NON-NLS-1$
		mapPkgStructureCheckbox.setToolTipText("If set, the package structure of the source model will be mapped " //$NON-NLS-1$
				+ "to subfolders in the destination folder."); //$NON-NLS-1$
		// Spanning both columns of the group's two-column grid gives each checkbox a row of its
		// own.
		mapPkgStructureCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		cppInSubFoldersCheckbox = new Button(subfoldersGroup, SWT.CHECK);
		cppInSubFoldersCheckbox.setText("Place generated C++ files in subfolders"); //$NON-NLS-1$
		cppInSubFoldersCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		cppInSubFoldersCheckbox.setToolTipText("If set, generated .cpp and .h files will be placed in subfolders as specified below."); //$NON-NLS-1$
		
		Composite cppSubfolderOptions = new Composite(subfoldersGroup, SWT.NULL);
		// The nested two-column grid pairs each label with its text field.
		cppSubfolderOptions.setLayout(new GridLayout(2, false));
		cppSubfolderOptions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		cppLabel = new Label(cppSubfolderOptions, SWT.NONE);
		cppLabel.setText(".cpp files:"); //$NON-NLS-1$
		cppFilesText = new Text(cppSubfolderOptions, SWT.BORDER);
		cppFilesText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		cppFilesText.setToolTipText("If set, all generated .cpp files will be placed in a subfolder with this name."); //$NON-NLS-1$
		// The hint shows only while the field is empty, and getCppFilesSubfolder then returns an
		// empty string, not src.
		cppFilesText.setMessage("src"); //$NON-NLS-1$
		// Worked example: with .cpp set to a.b, typing inc into .h passes its own check, then
		// re-checks a.b, so the error returns and the page stays incomplete. The hFilesText field
		// is assigned further down, which works because this listener runs only on later edits.
		cppFilesText.addListener(SWT.Modify, (evt) -> {
			if (validateOption(cppFilesText.getText(), ".cpp files")) { //$NON-NLS-1$
				validateOption(hFilesText.getText(), ".h files"); //$NON-NLS-1$
			}
		});
		
		hLabel = new Label(cppSubfolderOptions, SWT.NONE);
		hLabel.setText(".h files:"); //$NON-NLS-1$
		hFilesText = new Text(cppSubfolderOptions, SWT.BORDER);
		hFilesText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		hFilesText.setToolTipText("If set, all generated .h files will be placed in a subfolder with this name."); //$NON-NLS-1$
		hFilesText.setMessage("include"); //$NON-NLS-1$
		hFilesText.addListener(SWT.Modify, (evt) -> {
			if (validateOption(hFilesText.getText(), ".h files")) { //$NON-NLS-1$
				validateOption(cppFilesText.getText(), ".cpp files"); //$NON-NLS-1$
			}
		});
		// Enabled state follows the checkbox only through this listener and
		// setCreateSubdirForCppSelected.
		cppInSubFoldersCheckbox.addListener(SWT.Selection, (evt) -> {
			enableDisableSubFolderOptions();
		});
		
		createTargetRTSOptions(container);
		
		// performHelp displays this same context ID.
		Activator.setHelp(container, ArtExporterConstants.ART_EXPORTER_OPTIONS_WIZARD_PAGE);
		setControl(container);
	}
	
	private void enableDisableSubFolderOptions() {
		// Labels are toggled together with their fields so the disabled look covers the whole row.
		boolean enabled = cppInSubFoldersCheckbox.getSelection();
		cppLabel.setEnabled(enabled);
		cppFilesText.setEnabled(enabled);
		
		hLabel.setEnabled(enabled);
		hFilesText.setEnabled(enabled);
	}
	
	/**
	 * Each call overwrites the page's error message and completion state from this one value. Each
	 * listener checks its own field first and, when that passes, the other field.
	 */
	private boolean validateOption(String subfolder, String fileType) {
		// The regex matches a literal plus sign, so gen+out becomes gen/out and is then rejected
		// for the slash.
		String normalizedSubfolder = subfolder.replaceAll("\\+", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Backslash, slash, colon, asterisk, question mark, quote, angle brackets, pipe, dot and
		// space are checked; an empty name contains none of them and passes.
		String invalidChars = "\\/:*?\"<>|. "; //$NON-NLS-1$
		for(char c : invalidChars.toCharArray()) {
			// For example, my src fails here on the space and returns false at once.
			if (normalizedSubfolder.indexOf(c) != -1) {
				setErrorMessage(fileType + " folder name should not contain any of these: \\, /, :, *, ?, \" , <, >, |, ., (space) special characters."); //$NON-NLS-1$
				setPageComplete(false);
				
				return false;
			}
		}
		// Passing clears any earlier error, including one raised for the other field, which is why
		// each listener re-checks that field after a pass.
		setErrorMessage(null);
		setPageComplete(true);
		return true;
	}
	
	private Group createGroup(Composite container, String name) {
		Group subfoldersGroup = new Group(container, SWT.NONE);
		subfoldersGroup.setText(name);
		subfoldersGroup.setLayout(new GridLayout(2, false));
		subfoldersGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return subfoldersGroup;
	}
	
	/**
	 * Placed directly in the one-column container, below the subfolder group.
	 */
	private void createTargetRTSOptions(Composite container) {
		includeTargetRTSCheckbox = new Button(container, SWT.CHECK);
		includeTargetRTSCheckbox.setText("Include TargetRTS headers in all exported C++ files"); //$NON-NLS-1$
		includeTargetRTSCheckbox.setToolTipText("If set, all generated .h files will get an include of " //$NON-NLS-1$
				+ "\"RTStructures.h\" which makes the entire TargetRTS accessible, without adding any includes manually."); //$NON-NLS-1$
		includeTargetRTSCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	/**
	 * Builds a traceability checkbox and a three-radio group; ifMultipleTCsRadio starts selected,
	 * matching the default described in the shared tooltip.
	 */
	private void createTraceabilityOption(Composite container) {

		traceabilityCheckbox = new Button(container, SWT.CHECK);
		traceabilityCheckbox.setText("Generate traceability comments"); //$NON-NLS-1$
		traceabilityCheckbox.setToolTipText(
				"Enable this option to generate traceability comments with URIs for each exported model element."); //$NON-NLS-1$
		traceabilityCheckbox.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		Group sourcesGroup = new Group(container, SWT.NONE);
		sourcesGroup.setText("Sources property for exported TC"); //$NON-NLS-1$
		// Three columns lay the three radios side by side.
		sourcesGroup.setLayout(new GridLayout(3, false));
		sourcesGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		alwaysRadio = new Button(sourcesGroup, SWT.RADIO);
		alwaysRadio.setText(ArtExporterConstants.ALWAYS);
		alwaysRadio.setToolTipText(
				"By default the 'sources' property of an exported TC will only be set if there is more than one TC. " //$NON-NLS-1$
						+ "Set this option to 'Never' to not set the 'sources' property (all exported TCs will then " //$NON-NLS-1$
						+ "build all exported elements). Set it to 'Always' to always set the 'sources' property."); //$NON-NLS-1$

		neverRadio = new Button(sourcesGroup, SWT.RADIO);
		neverRadio.setText(ArtExporterConstants.NEVER);
		neverRadio.setToolTipText(alwaysRadio.getToolTipText());

		ifMultipleTCsRadio = new Button(sourcesGroup, SWT.RADIO);
		ifMultipleTCsRadio.setText(ArtExporterConstants.IF_MULTIPLE_TCS);
		ifMultipleTCsRadio.setToolTipText(alwaysRadio.getToolTipText());
		ifMultipleTCsRadio.setSelection(true);
	}

	@Override
	public void performHelp() {
		Activator.getDefault().getWorkbench().getHelpSystem().displayHelp(ArtExporterConstants.ART_EXPORTER_OPTIONS_WIZARD_PAGE);
	}

	public boolean isTraceabilitySelected() {
		return traceabilityCheckbox.getSelection();
	}

	public String getSourceProperty() {
		// When no radio is selected the method still returns IF_MULTIPLE_TCS, since it is the
		// final fallback.
		if (alwaysRadio.getSelection()) {
			return ArtExporterConstants.ALWAYS;
		} else if (neverRadio.getSelection()) {
			return ArtExporterConstants.NEVER;
		} else {
			return ArtExporterConstants.IF_MULTIPLE_TCS;
		}
	}
	
	public String getCppFilesSubfolder() {
		// Returns the raw text, which may be empty, or invalid if read while the page shows an
		// error.
		return cppFilesText.getText();
	}
	
	public String getHFilesSubfolder() {
		return hFilesText.getText();
	}

	public boolean isIncludeTargetRTSSelected() {
		return includeTargetRTSCheckbox.getSelection();
	}

	public boolean isMapPkgStructureSelected() {
		return mapPkgStructureCheckbox.getSelection();
	}
	
	public boolean isCreateSubdirForCppSelected() {
		return cppInSubFoldersCheckbox.getSelection();
	}

	public void setTraceabilitySelected(boolean selected) {
		traceabilityCheckbox.setSelection(selected);
	}

	public void setSourceProperty(String option) {
		// A null option leaves the current radio selection untouched.
		if(option == null) {
			return;
		}
		// Selecting a radio in code does not clear the others, so all are cleared first.
		alwaysRadio.setSelection(false);
		neverRadio.setSelection(false);
		ifMultipleTCsRadio.setSelection(false);
		switch (option) {
		case ArtExporterConstants.ALWAYS:
			alwaysRadio.setSelection(true);
			break;
		case ArtExporterConstants.NEVER:
			neverRadio.setSelection(true);
			break;

		// Any unrecognized string, such as a lowercase always, selects IF_MULTIPLE_TCS because the
		// switch is case-sensitive.
		default:
			ifMultipleTCsRadio.setSelection(true);
			break;
		}
	}
	
	public void setCppFilesSubfolder(String subfolder) {
		// Null becomes an empty string; setText fires the Modify listener, so setting a value also
		// validates both subfolder names.
		this.cppFilesText.setText(subfolder != null ? subfolder : ""); //$NON-NLS-1$
	}
	
	public void setHFilesSubfolder(String subfolder) {
		// Same handling as the .cpp setter, including the validation triggered by the Modify
		// event.
		this.hFilesText.setText(subfolder != null ? subfolder : ""); //$NON-NLS-1$
	}

	public void setIncludeTargetRTSSelected(boolean selected) {
		includeTargetRTSCheckbox.setSelection(selected);
	}

	public void setMapPkgStructureSelected(boolean selected) {
		mapPkgStructureCheckbox.setSelection(selected);
	}
	
	public void setCreateSubdirForCppSelected(boolean selected) {
		cppInSubFoldersCheckbox.setSelection(selected);
		// Programmatic selection sends no Selection event, so the fields' enabled state is synced
		// here explicitly.
		enableDisableSubFolderOptions();
	}
}
