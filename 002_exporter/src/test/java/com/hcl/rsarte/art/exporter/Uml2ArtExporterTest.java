/*
 * Runs the model export wizard end to end on a sample model imported into the workspace, and
 * checks the .art files written to disk and the messages in the Art Exporter console. It covers
 * export to a directory, and export to a workspace folder at its location repeated after the model
 * changes. It also covers a model path that does not exist and a destination that is a file. The
 * helpers find, openWizard and button are also used by ArtFileExportWizardPageTest, and
 * consoleText waits for a console line by running the event loop.
 */
package com.hcl.rsarte.art.exporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.MessageConsole;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Uml2ArtExporterTest {

	@TempDir
	File destination;

	/**
	 * Walks depth-first, a parent before its children, adding matches to the list passed in and
	 * returning that same list.
	 */
	static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			Arrays.stream(((Composite) control).getChildren()).forEach(child -> find(child, type, found));
		}
		return found;
	}

	static WizardDialog openWizard() {
		Uml2ArtExporter wizard = new Uml2ArtExporter();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Mnemonic ampersands are stripped before comparing labels; get throws if no button has the
	 * label.
	 */
	static Button button(WizardDialog dialog, String label) {
		return find(dialog.getShell(), Button.class, new ArrayList<>()).stream()
				.filter(button -> label.equals(button.getText().replace("&", ""))).findFirst().get();
	}

	/**
	 * Waits on the console named here, which must already exist or findFirst().get() throws.
	 */
	static String consoleText(String name, String expected) {
		IDocument document = Arrays.stream(ConsolePlugin.getDefault().getConsoleManager().getConsoles())
				.filter(console -> name.equals(console.getName())).map(console -> ((MessageConsole) console).getDocument())
				.findFirst().get();
		Display display = Display.getCurrent();
		// Runs the event loop for up to 200 rounds until the expected text appears, then returns
		// the text whatever it holds, so the caller's assertion reports a miss.
		for (int i = 0; i < 200 && !document.get().contains(expected); i++) {
			while (display.readAndDispatch()) {
			}
			// An empty timer wakes sleep after about 20 milliseconds, so each round is bounded and
			// 200 rounds come to roughly four seconds when no events arrive.
			display.timerExec(20, () -> { });
			display.sleep();
		}
		return document.get();
	}

	static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	@Test
	void exportsEveryModelElementToItsArtFile() throws Exception {
		Workspaces.importModel("Shapes", "Sample.emx");
		WizardDialog dialog = openWizard();
		List<Text> fields = find(dialog.getShell(), Text.class, new ArrayList<>());
		// A single path in its quoted form.
		fields.get(0).setText("\"/Shapes/Sample.emx\"");
		fields.get(2).setText(destination.getPath());
		Button finish = button(dialog, "Finish");
		assertTrue(finish.isEnabled());
		// The files are read straight after this call, so the test expects the export to be done
		// when the listener returns.
		finish.notifyListeners(SWT.Selection, new Event());

		// Files are written into a folder named after the model's project.
		File project = new File(destination, "Shapes");
		// One .art file is expected for each of the four model elements, and no other file.
		assertEquals(Set.of("Color.art", "Counter.art", "Id.art", "Shape.art"), Set.of(project.list()));
		assertEquals("[[rt::decl]]\n`\n    enum [[rt::auto_descriptor]] class Color : uint8_t {\n        Red, Green=2\n    };\n`\n",
				read(new File(project, "Color.art")));
		assertEquals("[[rt::decl]]\n`\n    using Id = long;\n`\n", read(new File(project, "Id.art")));
		assertEquals("[[rt::decl]]\n`\n    \n    class [[rt::auto_descriptor]] Shape {\n        public:\n"
				+ "            inline virtual ~Shape( ) { } \n            virtual int area() const = 0;\n    };\n\n`\n",
				read(new File(project, "Shape.art")));
		assertEquals("[[rt::decl]]\n`\n    \n    class Counter {\n        public:\n"
				+ "            static const RTFieldDescriptor rtg_Counter_fields[];\n        public:\n            int next();\n"
				+ "        private:\n            int count = 0;\n    };\n\n`\n"
				+ "[[rt::impl]]\n`\n    \n    \n    \n    int Counter::next() {\n        return ++count;\n    }\n`\n",
				read(new File(project, "Counter.art")));
		assertTrue(consoleText("Art Exporter", "Art files created successfully.").contains("Art files created successfully."));

		// the next run of the wizard shows the last models and destination
		fields = find(openWizard().getShell(), Text.class, new ArrayList<>());
		assertEquals("\"/Shapes/Sample.emx\"", fields.get(0).getText());
		assertEquals(destination.getPath(), fields.get(2).getText());
		fields.get(0).getShell().close();
	}

	@Test
	void exportsIntoAWorkspaceFolderAtItsLocationAndAChangedModelAnew() throws Exception {
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("ArtDemo");
		// The project lives in the temp directory, so its folder can be read as plain files.
		description.setLocation(new Path(destination.getPath()));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("ArtDemo");
		project.create(description, null);
		project.open(null);
		project.getFolder("models").create(true, true, null);
		IFile model = Workspaces.importModel("ArtDemo", "Sample.emx");
		// The second round renames the enum literal to Blue, so the check shows the model was read
		// anew rather than reused from the first run.
		for (String literal : new String[] { "Red", "Blue" }) {
			// Replaces the quoted literal in the model text and writes it back through the
			// workspace.
			model.setContents(new ByteArrayInputStream(model.readString().replace("\"Red\"", "\"" + literal + "\"").getBytes()), true, false, null);
			WizardDialog dialog = openWizard();
			List<Text> fields = find(dialog.getShell(), Text.class, new ArrayList<>());
			fields.get(0).setText("/ArtDemo/Sample.emx");
			// Only the selections change, with no event sent; the check below still expects the
			// export in the workspace folder.
			button(dialog, "Directory").setSelection(false);
			button(dialog, "Workspace").setSelection(true);
			fields.get(1).setText("/ArtDemo/models");
			button(dialog, "Finish").notifyListeners(SWT.Selection, new Event());

			// The export lands at the folder's location on disk, in a subfolder named for the
			// project.
			assertTrue(read(new File(destination, "models/ArtDemo/Color.art")).contains(literal + ", Green=2"));
		}
		project.delete(false, true, null);
	}

	@Test
	void aModelOutsideTheWorkspaceEndsInTheErrorWithNoFile() {
		WizardDialog dialog = openWizard();
		List<Text> fields = find(dialog.getShell(), Text.class, new ArrayList<>());
		// A path in a project that does not exist.
		fields.get(0).setText("/Nowhere/Missing.emx");
		fields.get(2).setText(destination.getPath());
		button(dialog, "Finish").notifyListeners(SWT.Selection, new Event());
		dialog.close();

		assertTrue(consoleText("Art Exporter", "ERROR: Error while creating Art files.").contains("ERROR: Error while creating Art files."));
		// On this failure nothing at all is written to the destination.
		assertEquals(0, destination.list().length);
	}

	@Test
	void anArtFileThatCannotBeSavedKeepsTheWizardOpen() throws Exception {
		Workspaces.importModel("Shapes", "Sample.emx");
		// A plain file where a destination directory is expected, so saving an .art file fails.
		File notAFolder = new File(destination, "file");
		Files.writeString(notAFolder.toPath(), "");
		WizardDialog dialog = openWizard();
		List<Text> fields = find(dialog.getShell(), Text.class, new ArrayList<>());
		fields.get(0).setText("/Shapes/Sample.emx");
		fields.get(2).setText(notAFolder.getPath());
		button(dialog, "Finish").notifyListeners(SWT.Selection, new Event());

		// The shell still exists, so the wizard did not close after the save error.
		assertNotNull(dialog.getShell());
		dialog.close();
		assertTrue(consoleText("Art Exporter", "Error while saving the Art file.").contains("Error while saving the Art file."));
	}
}
