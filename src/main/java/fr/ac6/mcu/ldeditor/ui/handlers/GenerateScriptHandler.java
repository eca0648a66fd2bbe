/*
 * Command handler that generates a linker script for the project behind the current selection.
 * execute adapts the first selected element to an IProject, and loadScript reads the manifest from
 * the project's filesystem location and stamps it with the board or MCU from the default build
 * configuration. LDGeneratorDialog then shows it. Generation runs only when the dialog's open call
 * returns true, and write failures are shown in an error dialog rather than thrown.
 */
package fr.ac6.mcu.ldeditor.ui.handlers;

import fr.ac6.mcu.ldeditor.core.LDScript;
import fr.ac6.mcu.ldeditor.engine.LDGenerator;
import fr.ac6.mcu.ldeditor.parser.LDParser;
import fr.ac6.mcu.ldeditor.ui.dialogs.LDGeneratorDialog;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class GenerateScriptHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent e) throws ExecutionException {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// With no active window nothing happens, and null is returned as on every path.
		if (window != null) {
			IStructuredSelection selection = (IStructuredSelection) window.getSelectionService().getSelection();
			Object firstElement = selection.getFirstElement();

			// Elements that are not IAdaptable are ignored, so selecting one does nothing.
			if (firstElement instanceof IAdaptable) {
				IProject project = ((IAdaptable)firstElement).getAdapter(IProject.class);

				LDScript script = loadScript(project);
				// The same script instance goes to the dialog and then to generateScript.
				boolean toGen = new LDGeneratorDialog(window.getShell(), script, project).open();
				if (toGen)
					generateScript(script, project);
			}

		}
		return null;
	}

	/**
	 * Both checked exceptions from LDGenerator.generate are caught, printed to standard error and
	 * shown with a null parent shell; nothing is rethrown, so execute still returns normally.
	 */
	private void generateScript(LDScript script, IProject project) {
		try {
			LDGenerator.generate(script, project);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			MessageDialog.openError(null, "Generate linker script", "The linker script could not be written: " + e.getMessage());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			MessageDialog.openError(null, "Generate linker script", "The linker script could not be written: " + e.getMessage());
		}
	}
	
	private void saveScript(LDScript script, IProject project) {
		LDParser.saveManifest(script, project.getLocation().toOSString());
	}
	
	private LDScript loadScript(IProject project) {
		LDScript script = LDParser.loadManifest(project.getLocation().toOSString());
		
		// The board option wins over the MCU option; with no build info or neither option present,
		// the board is set to the empty string.
		String target = "";
		if(ManagedBuildManager.getBuildInfo(project) != null) {
			if(ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getToolChain().getOptionBySuperClassId("fr.ac6.managedbuild.option.gnu.cross.board") != null)
				target = ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getToolChain().getOptionBySuperClassId("fr.ac6.managedbuild.option.gnu.cross.board").getValue().toString();
			else if(ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getToolChain().getOptionBySuperClassId("fr.ac6.managedbuild.option.gnu.cross.mcu") != null)
				target = ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration().getToolChain().getOptionBySuperClassId("fr.ac6.managedbuild.option.gnu.cross.mcu").getValue().toString();
		}
		
		script.setBoard(target);		
		
		return script;
	}
}
