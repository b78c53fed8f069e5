/*
 * Drives the transformation configuration export wizard end to end by opening it without blocking,
 * filling fields by index and clicking buttons by label. It then checks the options file written
 * at finish, the commands logged to the Build Server console, saved and loaded option files, and
 * values remembered across openings. It also covers the route through the generic Export wizard
 * and Ctrl+F1 context help on each page. The static helpers openWizard, fields and toDirectory are
 * shared with TcExportPagesTest. The after-each hook resets the autoDep preference that one test
 * turns on.
 */
package com.hcl.rsarte.art.exporter;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.help.HelpSystem;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.dialogs.ImportExportWizard;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TcExportWizardTest {

	/**
	 * Preference key of the C++ transformation plug-in; one test sets it, and autoDepOff restores
	 * the default after each test.
	 */
	static final String AUTO_DEP = "com.ibm.xtools.umldt.rt.transform.cpp.preferences.autoDep";

	@TempDir
	File destination;

	/**
	 * Blocking is turned off, so open returns at once and the test can drive the dialog from the
	 * same UI thread.
	 */
	static WizardDialog openWizard(String tcFilePath) {
		Uml2ArtExporter wizard = new Uml2ArtExporter();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		wizard.setTcFilePath(tcFilePath);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** The text fields: source, workspace folder, directory, .cpp folder, .h folder. */
	static List<Text> fields(WizardDialog dialog) {
		// The depth-first walk of the widget tree fixes the indexes used throughout these tests,
		// so moving a text field in a page layout shifts every later index.
		return Dialogs.find(dialog.getShell(), Text.class, new ArrayList<>());
	}

	/**
	 * Selects the file-system destination; both radio buttons are set because click only changes
	 * the one it is given.
	 */
	static void toDirectory(WizardDialog dialog, String source, String directory) {
		Shell shell = dialog.getShell();
		fields(dialog).get(0).setText(source);
		Dialogs.click(shell, "Workspace", false);
		Dialogs.click(shell, "Directory", true);
		fields(dialog).get(2).setText(directory);
	}

	@AfterEach
	void autoDepOff() {
		com.ibm.xtools.umldt.rt.transform.cpp.internal.Activator.getDefault().getPreferenceStore().setToDefault(AUTO_DEP);
	}

	@Test
	void finishWritesTheOptionsAndHandsTheTcToTheBuildServer() throws Exception {
		Dialogs.file("/Wizard/app.tcjs", "{}");
		// Runs this export with autoDep on; autoDepOff restores the default afterwards.
		com.ibm.xtools.umldt.rt.transform.cpp.internal.Activator.getDefault().getPreferenceStore().setValue(AUTO_DEP, true);
		WizardDialog dialog = openWizard(null);
		Shell shell = dialog.getShell();
		// Field 1 gets a value while Workspace is still selected; toDirectory then switches to
		// Directory, so the export uses the file-system path.
		fields(dialog).get(1).setText("/Wizard");
		// A nested directory that does not exist yet; the test later reads the options file from
		// it, so finishing must create it.
		File target = new File(destination, "new/deep");
		toDirectory(dialog, "/Wizard/app.tcjs", target.getPath());
		Dialogs.click(shell, "Clear destination files", false);
		Dialogs.click(shell, "Export Diagrams", true);
		// Next moves to the options page; click notifies the button the way a real press would.
		Dialogs.click(shell, "Next >", true);
		Dialogs.click(shell, "Map package structure to subfolders for generated Art and C++ files", true);
		Dialogs.click(shell, "Place generated C++ files in subfolders", true);
		fields(dialog).get(3).setText("src");
		fields(dialog).get(4).setText("inc");
		Dialogs.click(shell, "Include TargetRTS headers in all exported C++ files", true);
		Dialogs.click(shell, "Finish", true);

		File options = new File(target, "ArtExporterOptions.txt");
		// The options file holds one key per line in a fixed order; the two folder keys appear
		// because subfolders are on, unlike in the saved file of the next test.
		assertEquals("AEClearDestination=false\nAEMapPackageStructure=true\nAECreateCppSubFolder=true\nAECppSourceFolder=src\n"
				+ "AECppIncludeFolder=inc\nAEIncludeTargetRTS=true\n", Files.readString(options.toPath()));
		// This is the last console line expected; consoleText waits for it before the whole log is
		// checked.
		String expected = "exportDiagrams /Wizard/app.tcjs to " + target.getPath()
				+ " with results [], mapPackageStructure true, clearDestination false";
		String console = Dialogs.consoleText("Build Server", expected);
		// The Build Server steps must appear in this order: organize sources, export with the
		// options file, then export diagrams.
		assertTrue(console.contains("organizeSources /Wizard/app.tcjs\nexportToArt /Wizard/app.tcjs to " + target.getPath()
				+ " with " + options.getPath() + "\n" + expected + "\n"), console);
	}

	@Test
	void saveOptionsWritesTheCurrentOptionsToAFileNotAFolder() throws Exception {
		WizardDialog dialog = openWizard(null);
		Uml2ArtExporter wizard = (Uml2ArtExporter) dialog.getCurrentPage().getWizard();
		Dialogs.click(dialog.getShell(), "Clear destination files", true);
		Dialogs.click(dialog.getShell(), "Map package structure to subfolders for generated Art and C++ files", true);
		Dialogs.click(dialog.getShell(), "Place generated C++ files in subfolders", false);
		File saved = new File(destination, "saved.txt");
		String[] titles = new String[2];
		Dialogs.answerNext(shell -> {
			titles[0] = shell.getText();
			shell.close();
		});
		// saveOptionsToFile opens a dialog and blocks, so answerNext is queued first to record its
		// title and close it.
		wizard.saveOptionsToFile(saved);
		Dialogs.answerNext(shell -> {
			titles[1] = shell.getText();
			shell.close();
		});
		// Passing the temp directory itself is the failing case, which should produce the error
		// dialog instead of a file.
		wizard.saveOptionsToFile(destination);
		dialog.close();

		assertEquals("Options Saved", titles[0]);
		// With C++ subfolders off, the .cpp and .h folder keys are left out entirely.
		assertEquals("AEClearDestination=true\nAEMapPackageStructure=true\nAECreateCppSubFolder=false\nAEIncludeTargetRTS=false\n",
				Files.readString(saved.toPath()));
		assertEquals("Error Exporting Options", titles[1]);
	}

	@Test
	void finishFromFileExportWritesTheOptionsIntoAWorkspaceFolderAtItsLocation() throws Exception {
		// A project located in the temp directory, so files written into its gen folder can be
		// checked through java.io.File.
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("External");
		description.setLocation(new Path(destination.getPath()));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("External");
		project.create(description, null);
		project.open(null);
		project.getFolder("gen").create(true, true, null);
		Dialogs.file("/External/app.tcjs", "{}");
		// Reaches this wizard through the workbench's generic Export wizard and its Art category,
		// as a user would.
		ImportExportWizard export = new ImportExportWizard(ImportExportWizard.EXPORT);
		export.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		export.setDialogSettings(new DialogSettings("ImportExportAction"));
		export.setForcePreviousAndNextButtons(true);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), export);
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		Tree wizards = Dialogs.find(shell, Tree.class, new ArrayList<>()).get(0);
		Event event = new Event();
		event.item = Arrays.stream(wizards.getItems()).filter(item -> "Art".equals(item.getText())).findFirst().get();
		// Sends an Expand event for the Art category before its children are read, as opening the
		// node in the tree would.
		wizards.notifyListeners(SWT.Expand, event);
		event.item = Arrays.stream(((TreeItem) event.item).getItems()).filter(item -> "Export Model to Art".equals(item.getText())).findFirst().get();
		wizards.setSelection((TreeItem) event.item);
		// setSelection on an SWT tree raises no event, so Selection is notified by hand for the
		// generic wizard to take the choice.
		wizards.notifyListeners(SWT.Selection, event);
		Dialogs.click(shell, "Next >", true);
		// The generic wizard's filter field comes first, which shifts every index by one; the
		// sublist puts this wizard's five fields back at 0 to 4.
		List<Text> fields = fields(dialog).subList(1, 6); // after the wizard list's filter
		fields.get(0).setText("/External/app.tcjs");
		Dialogs.click(shell, "Directory", false);
		Dialogs.click(shell, "Workspace", true);
		fields.get(1).setText("/External/gen");

		// Finish must not throw when the destination is a workspace folder, and must put the
		// options file at that folder's location on disk.
		assertDoesNotThrow(() -> Dialogs.click(shell, "Finish", true));
		assertTrue(new File(destination, "gen/ArtExporterOptions.txt").isFile());
		// Passing false keeps the content on disk, in the temp directory that JUnit removes.
		project.delete(false, true, null);
	}

	@Test
	void loadOptionsShowsTheFileOnBothPages() throws Exception {
		File options = new File(destination, "options.txt");
		Files.writeString(options.toPath(), "AEClearDestination=false\nAEMapPackageStructure=false\nAECreateCppSubFolder=true\n"
				+ "AECppSourceFolder=source\nAECppIncludeFolder=headers\nAEIncludeTargetRTS=true\n");
		WizardDialog dialog = openWizard(null);
		// Loading options shows a dialog, so a handler that closes it is queued before the call.
		Dialogs.answerNext(Shell::close);
		((Uml2ArtExporter) dialog.getCurrentPage().getWizard()).setOptionsPage(options);
		Shell shell = dialog.getShell();

		// Values from the file show on both pages, including options page controls read without
		// pressing Next.
		assertEquals(false, Dialogs.button(shell, "Clear destination files").getSelection());
		assertEquals(false, Dialogs.button(shell, "Map package structure to subfolders for generated Art and C++ files").getSelection());
		assertEquals(true, Dialogs.button(shell, "Place generated C++ files in subfolders").getSelection());
		assertEquals("source", fields(dialog).get(3).getText());
		assertEquals("headers", fields(dialog).get(4).getText());
		assertEquals(true, Dialogs.button(shell, "Include TargetRTS headers in all exported C++ files").getSelection());
		dialog.close();
	}

	@Test
	void reopeningShowsTheValuesOfTheLastFinish() throws Exception {
		Dialogs.file("/Wizard/last.tcjs", "{}");
		WizardDialog dialog = openWizard(null);
		toDirectory(dialog, "/Wizard/last.tcjs", destination.getPath());
		Dialogs.click(dialog.getShell(), "Export Diagrams", false);
		Dialogs.click(dialog.getShell(), "Include TargetRTS headers in all exported C++ files", true);
		fields(dialog).get(3).setText("cpp");
		// Finishing stores these values, which the next opening is expected to restore.
		Dialogs.click(dialog.getShell(), "Finish", true);

		// A new wizard instance should show the source, destination, check boxes and folder name
		// from the finish above.
		dialog = openWizard(null);
		assertEquals("/Wizard/last.tcjs", fields(dialog).get(0).getText());
		assertEquals(destination.getPath(), fields(dialog).get(2).getText());
		assertEquals(false, Dialogs.button(dialog.getShell(), "Export Diagrams").getSelection());
		assertEquals(true, Dialogs.button(dialog.getShell(), "Include TargetRTS headers in all exported C++ files").getSelection());
		assertEquals("cpp", fields(dialog).get(3).getText());
		dialog.close();
	}

	@Test
	void ctrlF1ShowsEachPagesContextHelp() throws Exception {
		Dialogs.file("/Wizard/help.tcjs", "{}");
		// The source path is passed in when the wizard opens rather than typed into the field.
		WizardDialog dialog = openWizard("/Wizard/help.tcjs");
		Display display = dialog.getShell().getDisplay();
		for (String page : new String[] { "artExporterWizard_model", "artExporterWizard_options" }) {
			// Focus goes into a field on the page under test, since context help is taken from the
			// focused control.
			fields(dialog).get(page.endsWith("model") ? 0 : 3).setFocus();
			// Posts Ctrl down, F1 down, F1 up, Ctrl up as raw events to the display, as a real key
			// press would.
			for (int[] key : new int[][] { { SWT.KeyDown, SWT.CTRL }, { SWT.KeyDown, SWT.F1 }, { SWT.KeyUp, SWT.F1 }, { SWT.KeyUp, SWT.CTRL } }) {
				Event event = new Event();
				event.type = key[0];
				event.keyCode = key[1];
				display.post(event);
			}
			// The help tray appears after the posted events are processed, so the event loop runs
			// until a tray exists or the bounded wait ends.
			Dialogs.spinUntil(() -> dialog.getTray() != null);
			assertNotNull(dialog.getTray(), page);
			// The context id is the plug-in id followed by the page name, and the help system must
			// know it.
			assertNotNull(HelpSystem.getContext("com.hcl.art.exporter." + page), page);
			dialog.closeTray();
			// Next moves on to the options page for the second round of the loop.
			Dialogs.click(dialog.getShell(), "Next >", true);
		}
		dialog.close();
	}
}
