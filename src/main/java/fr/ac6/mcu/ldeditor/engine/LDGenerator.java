package fr.ac6.mcu.ldeditor.engine;

import fr.ac6.mcu.ldeditor.core.LDScript;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

/**
 * Writes a linker script into its project.
 */
public class LDGenerator {

	public static final String SCRIPT_EXTENSION = ".ld";

	/**
	 * Writes the script to "<output name>.ld" in the project's folder, then refreshes the project.
	 *
	 * @param script
	 * @param project
	 */
	public static void generate(final LDScript script, final IProject project) throws FileNotFoundException, UnsupportedEncodingException {
		final File file = new File(project.getLocation().toOSString(), script.getName() + SCRIPT_EXTENSION);
		try (PrintWriter writer = new PrintWriter(file, "UTF-8")) {
			writer.print(script.getRawScript());
		}
		try {
			project.refreshLocal(IResource.DEPTH_ONE, null);
		} catch (final CoreException e) {
			e.printStackTrace();
		}
	}

}
