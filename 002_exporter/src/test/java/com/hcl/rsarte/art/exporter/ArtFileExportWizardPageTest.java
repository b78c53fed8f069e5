/*
 * Tests the model-selection page of the model export wizard through its widgets. It checks how the
 * models field is split into paths, how Finish follows the field of the selected destination kind,
 * and how restored selections are written back in quoted form. Each test opens the wizard through
 * Uml2ArtExporterTest and closes it in finally, so a failed assertion does not leave the dialog
 * open.
 */
package com.hcl.rsarte.art.exporter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class ArtFileExportWizardPageTest {

	@Test
	void modelsFieldTakesOnePathOrEachPathInQuotes() {
		WizardDialog dialog = Uml2ArtExporterTest.openWizard();
		ArtFileExportWizardPage page = (ArtFileExportWizardPage) dialog.getCurrentPage();
		Text models = Uml2ArtExporterTest.find(dialog.getShell(), Text.class, new ArrayList<>()).get(0);
		try {
			// An unquoted value is taken as a single path, trimmed at both ends but keeping its
			// inner spaces.
			models.setText(" /P/a b.emx ");
			assertArrayEquals(new String[] { "/P/a b.emx" }, page.getSelectedFiles());
			// Quoted paths may be separated by any run of spaces.
			models.setText("\"/P/a.emx\"  \"/P/b.emx\"");
			assertArrayEquals(new String[] { "/P/a.emx", "/P/b.emx" }, page.getSelectedFiles());
			// Mixing quoted and unquoted paths, an unclosed quote, an empty pair and a blank
			// quoted path each give null rather than a partial list.
			for (String wrong : new String[] { "\"/P/a.emx\" /P/b.emx", "\"/P/a.emx", "\"\"", "\" \" \"/P/a.emx\"" }) {
				models.setText(wrong);
				assertNull(page.getSelectedFiles(), wrong);
			}
		} finally {
			dialog.close();
		}
	}

	@Test
	void finishFollowsTheFieldOfTheSelectedDestination() {
		WizardDialog dialog = Uml2ArtExporterTest.openWizard();
		Button finish = Uml2ArtExporterTest.button(dialog, "Finish");
		try {
			// Field 2 is the directory field; filling it is enough to enable Finish, so Directory
			// is the kind selected at the start.
			Uml2ArtExporterTest.find(dialog.getShell(), Text.class, new ArrayList<>()).get(2).setText(System.getProperty("java.io.tmpdir"));
			assertTrue(finish.isEnabled());
			Uml2ArtExporterTest.button(dialog, "Directory").setSelection(false);
			Uml2ArtExporterTest.button(dialog, "Workspace").setSelection(true);
			// setSelection raises no event, so Workspace's listeners are notified to make the page
			// check the workspace field again, which is still empty.
			Uml2ArtExporterTest.button(dialog, "Workspace").notifyListeners(SWT.Selection, new Event());
			assertFalse(finish.isEnabled());
		} finally {
			dialog.close();
		}
	}

	@Test
	void restoredModelsAreShownInTheFieldsOwnQuotedForm() throws Exception {
		Workspaces.importModel("First", "Sample.emx");
		Workspaces.importModel("Second", "Sample.emx");
		WizardDialog dialog = Uml2ArtExporterTest.openWizard();
		ArtFileExportWizardPage page = (ArtFileExportWizardPage) dialog.getCurrentPage();
		Text models = Uml2ArtExporterTest.find(dialog.getShell(), Text.class, new ArrayList<>()).get(0);
		try {
			// The path in a project that does not exist is dropped, and the remaining paths are
			// each quoted and joined with one space.
			page.setInitialSourceSelections(new String[] { "/First/Sample.emx", "/Missing/Sample.emx", "/Second/Sample.emx" });
			assertEquals("\"/First/Sample.emx\" \"/Second/Sample.emx\"", models.getText());
			// Parsing the shown text must give back the same two paths, so the restored form
			// round-trips through the field.
			models.setText(models.getText());
			assertArrayEquals(new String[] { "/First/Sample.emx", "/Second/Sample.emx" }, page.getSelectedFiles());
		} finally {
			dialog.close();
		}
	}
}
