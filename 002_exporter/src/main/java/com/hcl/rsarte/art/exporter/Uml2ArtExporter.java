/*
 * Export wizard that hosts one ArtFileExportWizardPage and, on finish, converts each chosen model
 * file into Art output through Uml2ArtModelProcessor. init supplies the dialog-settings section
 * that the page reads in loadSettings and that saveSettings writes back after each finish.
 * performFinish runs the conversion inside the wizard container's progress context and reports the
 * outcome on ArtExporterConsole.
 */
package com.hcl.rsarte.art.exporter;

import com.hcl.rsarte.art.exporter.util.Util;
import com.hcl.rtistic.art.artlang.ArtlangFactory;
import com.ibm.xtools.common.ui.wizards.internal.CommonUIWizardsPlugin;
import com.ibm.xtools.uml.msl.internal.resources.LogicalUMLResourceProvider;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.emf.core.edit.MEditingDomain;
import org.eclipse.gmf.runtime.emf.core.util.ResourceUtil;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class Uml2ArtExporter extends Wizard implements IExportWizard {

    private ArtFileExportWizardPage page;

    // dialog store id, constant
    protected static final String SETTINGS_SECTION_NAME = "ArtExporter";

    /**
     * Default constructor.
     */
    public Uml2ArtExporter() {
        this.setWindowTitle("Export");
        // Gives the wizard dialog a progress monitor, which getContainer().run in performFinish
        // reports to.
        this.setNeedsProgressMonitor(true);
    }

        /*
     * (non-Javadoc) Method declared on IWizard.
     */
    public void addPages() {
        this.page = new ArtFileExportWizardPage();
        addPage(this.page);
    }

    @Override
    public boolean canFinish() {
        // getDestinationPath returns null when neither radio button is selected, but
        // isPageComplete is false in that case and short-circuits before the null is used.
        if (this.page.isPageComplete() && !page.getDestinationPath().isEmpty() ) {
            return true;
        }
        return false;
    }

    /**
     * Workbench Wizard Initialization
     * <p>
     * {@inheritDoc}
     *
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench,
     *      org.eclipse.jface.viewers.IStructuredSelection)
     */
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.setDialogSettings(createDialogSettings());
    }

    protected IDialogSettings createDialogSettings() {
        // Uses a shared plugin's settings store and keeps this wizard's values in its own named
        // section, which is created the first time it is needed.
        IDialogSettings settings = CommonUIWizardsPlugin.getDefault().getDialogSettings();

        IDialogSettings section = settings.getSection(getSettingsSectionName());

        if (section == null) {
            section = settings.addNewSection(getSettingsSectionName());
        }

        return section;
    }

    /**
     * {@inheritDoc}
     *
     * @see org.eclipse.jface.wizard.Wizard#performCancel()
     */
    @Override
    public boolean performCancel() {
        return super.performCancel();
    }

    /**
     * Exports the selected model files and saves the dialog settings.
     *
     * Returns true if the export was successful and false otherwise.
     */

    @Override
    public boolean performFinish() {
        boolean resultFailure = false;
        ArtExporterConsole.getInstance().show();
        try {
            // With fork set to false the runnable runs on the UI thread; the second argument makes
            // the operation cancelable.
            getContainer().run(false, true, new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                    monitor.beginTask("Creating the Art file", 100);
                    monitor.subTask("Initializing...");
                    // The task is sized at 100: 10 here, 30 for each file inside
                    // processSelectedModelFiles, and 60 at the end.
                    monitor.worked(10);
                    for (String file : page.getSelectedFiles() ) {
                        // Stored paths are workspace full paths; makeAbsolute ensures a leading
                        // slash so findMember resolves them from the workspace root.
                        IPath path = new Path(file).makeAbsolute();
                        IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
                        String modelFilePath = null;
                        IPath location = resource.getLocation();
                        // A resource with no local file-system location is passed on as an empty
                        // path.
                        if( location == null ) {
                            modelFilePath = "";
                        } else {
                            modelFilePath =  location.toOSString();
                        }
                        processSelectedModelFiles(monitor, modelFilePath);
                    }
                    monitor.subTask("Finalizing...");
                    monitor.worked(60);
                    monitor.done();
                }
            });
        } catch (InvocationTargetException | InterruptedException e) {
            // An exception wrapped by the container ends the whole run, so files after the failing
            // one are not processed.
            ArtExporterConsole.logError("Error while creating Art files." + e.getMessage());
            resultFailure = true;
        }
        // Settings are saved whether the export failed or succeeded.
        saveSettings();

        if (resultFailure) {
            return false;
        } else {
            ArtExporterConsole.log("Art files created successfully.");
            return true;
        }
    }
    
    private void processSelectedModelFiles(IProgressMonitor monitor, String modelFilePath)
    {
        // Reuses the model if it is already loaded; otherwise it is loaded into the shared editing
        // domain through the logical UML resource provider from the matching workspace file.
        Resource modelResource = ResourceUtil.findResource(modelFilePath);
        monitor.subTask("Processing model contents...");
        if (modelResource == null || !modelResource.isLoaded()) {
            modelResource = LogicalUMLResourceProvider.getResource( Util.getIFileFromAbsolutePath(modelFilePath));
            MEditingDomain.getInstance().loadResource(modelResource, 0);
        }
        monitor.worked(30);
        ArtlangFactory factory = ArtlangFactory.eINSTANCE; // Factory for Art entities
        // Each file gets a new processor that is handed the page's current destination path.
        Uml2ArtModelProcessor processor = new Uml2ArtModelProcessor(this.page.getDestinationPath());
        processor.processModelContents(modelResource, factory);
    }

    protected String getSettingsSectionName() {
        return SETTINGS_SECTION_NAME;
    }

        private void saveSettings() {
            IDialogSettings settings = getDialogSettings();

            if (settings != null) {
                // Stores the selected source paths, which loadSettings reads back, together with
                // both radio states and the resolved destination path.
                settings.put(Util.sourceSelectionKey, this.page.getSelectedFiles());
                settings.put(Util.workspaceSelectedKey, this.page.isWorkspaceSelected());
                settings.put(Util.directorySelectedKey, this.page.isDirectorySelected());
                settings.put(Util.destPathKey, this.page.getDestinationPath());
            }
        }
}
