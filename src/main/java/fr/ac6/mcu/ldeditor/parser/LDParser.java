package fr.ac6.mcu.ldeditor.parser;

import fr.ac6.mcu.ldeditor.core.LDScript;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the settings of a project's linker script in one file of the project's folder.
 */
public class LDParser {

	public static final String MANIFEST_NAME = ".ldmanifest";

	/**
	 * @param projectLocation the project's folder
	 * @return the saved script, or a new empty one where the project has none yet
	 */
	public static LDScript loadManifest(final String projectLocation) {
		LDScript script = new LDScript();
		final File manifest = new File(projectLocation, MANIFEST_NAME);
		if (manifest.isFile()) {
			try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(manifest)), null, null,
					LDParser.class.getClassLoader())) {
				script = (LDScript) decoder.readObject();
			} catch (final IOException | RuntimeException e) {
				e.printStackTrace();
			}
		}
		return script;
	}

	/**
	 * @param script the script to keep
	 * @param projectLocation the project's folder
	 */
	public static void saveManifest(final LDScript script, final String projectLocation) {
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(new File(projectLocation, MANIFEST_NAME))))) {
			encoder.writeObject(script);
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

}
