/*
 * Checks the validation on both pages of the transformation configuration export wizard: the
 * source and destination page, and the options page reached through getNextPage. Before each test
 * it creates a .tcjs file and a .txt file in a Pages project, opens the wizard without blocking,
 * and points it at the .tcjs file with a temporary directory as destination, so every test starts
 * from a complete page. After each test it closes the dialog and clears the build-server
 * preference. The tests edit text fields by index and read back the error message, the prompt
 * message, isPageComplete and canFinish.
 */
package com.hcl.rsarte.art.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.umldt.core.internal.util.UMLDTCoreUtil;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.wizard.WizardDialog;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TcExportPagesTest {

	/**
	 * Both texts are compared in full, so any change to the pages' wording breaks these tests.
	 */
	static final String INVALID_SOURCE = "The specified transformation configuration file path is not valid. The file path must be relative to the workspace location.";
	static final String INVALID_DESTINATION = "The specified destination path is not a valid directory path.";

	@TempDir
	File destination;

	WizardDialog dialog;
	ArtFileExportWizardPage page;
	ArtExporterOptionsWizardPage options;

	@BeforeEach
	void open() throws Exception {
		Dialogs.file("/Pages/app.tcjs", "{}");
		Dialogs.file("/Pages/notes.txt", "");
		dialog = TcExportWizardTest.openWizard(null);
		page = (ArtFileExportWizardPage) dialog.getCurrentPage();
		options = (ArtExporterOptionsWizardPage) page.getNextPage();
		// After this call the first page is complete, which the opening assertion of several tests
		// relies on.
		TcExportWizardTest.toDirectory(dialog, "/Pages/app.tcjs", destination.getPath());
	}

	@AfterEach
	void close() {
		dialog.close();
		InstanceScope.INSTANCE.getNode("modeling.ide.stubs").remove(UMLDTCoreUtil.MODEL_COMPILER_ACTIVE);
	}

	@Test
	void sourceMustBeATcjsFileInTheWorkspace() {
		assertTrue(page.isPageComplete());
		// A file with the wrong extension and a .tcjs path that does not exist both produce the
		// same error and block Finish.
		for (String source : new String[] { "/Pages/notes.txt", "/Pages/missing.tcjs" }) {
			TcExportWizardTest.fields(dialog).get(0).setText(source);
			assertEquals(INVALID_SOURCE, page.getErrorMessage(), source);
			assertFalse(page.isPageComplete(), source);
			assertFalse(dialog.getCurrentPage().getWizard().canFinish(), source);
		}
		// A path without the leading slash is still accepted as a workspace path.
		TcExportWizardTest.fields(dialog).get(0).setText("Pages/app.tcjs");
		assertTrue(page.isPageComplete());
		// A blank field counts as not yet filled: there is no error, only the prompt, and the page
		// stays incomplete.
		TcExportWizardTest.fields(dialog).get(0).setText(" ");
		assertNull(page.getErrorMessage());
		assertEquals("Select the transformation configuration file to export.", page.getMessage());
		assertFalse(page.isPageComplete());
	}

	@Test
	void destinationIsADirectoryOrAWorkspaceFolder() throws Exception {
		// With Directory chosen, the destination path is the typed directory unchanged.
		assertEquals(destination.getPath(), page.getDestinationPath());

		IFolder folder = Dialogs.file("/Pages/app.tcjs", "{}").getProject().getFolder("out");
		if (!folder.exists()) {
			folder.create(true, true, null);
		}
		// Both radio buttons are set by hand because Dialogs.click only sets the given button and
		// notifies its listeners; it does not clear the other one.
		Dialogs.click(dialog.getShell(), "Directory", false);
		Dialogs.click(dialog.getShell(), "Workspace", true);
		// Field 1 is the workspace-folder field, which is used once Workspace is selected.
		TcExportWizardTest.fields(dialog).get(1).setText("/Pages/out");
		assertTrue(page.isPageComplete());
		// A workspace folder is reported as its file-system location, not as its workspace path.
		assertEquals(folder.getLocation().toOSString(), page.getDestinationPath());

		// A workspace path that names a file rather than a folder is rejected as a destination.
		TcExportWizardTest.fields(dialog).get(1).setText("/Pages/app.tcjs");
		assertEquals(INVALID_DESTINATION, page.getErrorMessage());
		assertFalse(page.isPageComplete());

		TcExportWizardTest.fields(dialog).get(1).setText("");
		assertEquals("Select the destination directory to export the model.", page.getMessage());
		assertFalse(page.isPageComplete());
	}

	@Test
	void subfolderNamesRejectForbiddenCharacters() {
		// Each name holds one character the options page rejects: a slash, a plus, a dot, a space
		// or a colon.
		for (String name : new String[] { "a/b", "a+b", "a.b", "my src", "a:b" }) {
			// Field 3 is the .cpp folder name; the options page controls are already in the shell,
			// so the field can be edited without pressing Next.
			TcExportWizardTest.fields(dialog).get(3).setText(name);
			assertTrue(options.getErrorMessage().startsWith(".cpp files folder name should not contain"), name);
			assertFalse(options.isPageComplete(), name);
			assertFalse(dialog.getCurrentPage().getWizard().canFinish(), name);
		}
		TcExportWizardTest.fields(dialog).get(3).setText("src");
		assertNull(options.getErrorMessage());
		assertTrue(options.isPageComplete());
		TcExportWizardTest.fields(dialog).get(4).setText("inc|x");
		assertTrue(options.getErrorMessage().startsWith(".h files folder name should not contain"));
		// a valid name in the other field leaves the invalid one reported
		TcExportWizardTest.fields(dialog).get(3).setText("source");
		assertTrue(options.getErrorMessage().startsWith(".h files folder name should not contain"));
		assertFalse(options.isPageComplete());
	}

	@Test
	void aDisabledBuildServerKeepsFinishDisabled() {
		assertTrue(page.getWizard().canFinish());
		// Setting the preference while the wizard is open is enough to change canFinish and the
		// page's error, without reopening the wizard.
		InstanceScope.INSTANCE.getNode("modeling.ide.stubs").putBoolean(UMLDTCoreUtil.MODEL_COMPILER_ACTIVE, false);
		assertFalse(page.getWizard().canFinish());
		assertEquals(Uml2ArtExporter.ERROR_MSG, page.getErrorMessage());
		// Retyping a valid source does not clear the block; the page stays incomplete while the
		// preference is off.
		TcExportWizardTest.fields(dialog).get(0).setText("/Pages/app.tcjs");
		assertFalse(page.isPageComplete());
	}
}
