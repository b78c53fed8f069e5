/*
 * Runs the export command through the workbench handler service against a selected transformation
 * configuration file and checks which dialog the handler opens. With the build-server preference
 * left at its default, it opens the wizard with that file as source; with the preference set to
 * false, it opens only a message dialog. Each test queues a callback with Dialogs.answerNext
 * before the blocking command call. That callback records what it saw into seen and closes the
 * shell, so the call can return.
 */
package com.hcl.art.exporter.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.hcl.rsarte.art.exporter.Dialogs;
import com.ibm.xtools.umldt.core.internal.util.UMLDTCoreUtil;

import java.util.ArrayList;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ArtExportHandlerTest {

	/**
	 * Holds what the dialog callback saw, read after the blocking command returns.
	 */
	private final Object[] seen = new Object[1];

	@AfterEach
	void enableBuildServer() {
		// Removing the key restores the preference default after each test, so the disabled
		// setting of one test does not carry into the next.
		InstanceScope.INSTANCE.getNode("modeling.ide.stubs").remove(UMLDTCoreUtil.MODEL_COMPILER_ACTIVE);
	}

	private void exportToArt(IFile selected) throws Exception {
		IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
		ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
		// A snapshot context lets the test supply its own selection and shell instead of depending
		// on what is active in the workbench.
		IEvaluationContext context = handlers.createContextSnapshot(false);
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(selected));
		// The first workbench window's shell is given as the active shell, the parent for any
		// dialog the handler opens.
		context.addVariable(ISources.ACTIVE_SHELL_NAME, PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell());
		handlers.executeCommandInContext(
				new ParameterizedCommand(commands.getCommand("com.hcl.art.exporter.export"), null), null, context);
	}

	@Test
	void opensTheWizardWithTheSelectedTcAsSource() throws Exception {
		IFile tc = Dialogs.file("/Handler/app.tcjs", "{}");
		Dialogs.answerNext(shell -> {
			// The first Text found in the wizard is the source field, which should hold the
			// selected file's workspace path.
			seen[0] = Dialogs.find(shell, Text.class, new ArrayList<>()).get(0).getText();
			((WizardDialog) shell.getData()).close();
		});
		exportToArt(tc);

		assertEquals("/Handler/app.tcjs", seen[0]);
	}

	@Test
	void onlyInformsWhenTheBuildServerIsDisabled() throws Exception {
		// Turning this preference off is what makes the handler show only a message instead of the
		// wizard.
		InstanceScope.INSTANCE.getNode("modeling.ide.stubs").putBoolean(UMLDTCoreUtil.MODEL_COMPILER_ACTIVE, false);
		IFile tc = Dialogs.file("/Handler/app.tcjs", "{}");
		String[] title = new String[1];
		Dialogs.answerNext(shell -> {
			seen[0] = shell.getData();
			title[0] = shell.getText();
			shell.close();
		});
		exportToArt(tc);

		assertInstanceOf(MessageDialog.class, seen[0]);
		assertEquals("Export selected transformation configuration to Art", title[0]);
	}
}
