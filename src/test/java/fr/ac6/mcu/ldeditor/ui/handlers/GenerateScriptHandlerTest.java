/*
 * Calls the handler's private loadScript through reflection on a folder-backed project, checking
 * the board it reads from the build settings and that a saved manifest is loaded along with it.
 */
package fr.ac6.mcu.ldeditor.ui.handlers;

import static org.junit.Assert.assertEquals;

import fr.ac6.mcu.ldeditor.ProjectFolder;
import fr.ac6.mcu.ldeditor.core.LDScript;
import fr.ac6.mcu.ldeditor.parser.LDParser;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * What the handler does before it opens the dialog (the rest needs a running workbench).
 */
public class GenerateScriptHandlerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LDScript loadScript(File projectFolder) throws Exception {
		Method loadScript = GenerateScriptHandler.class.getDeclaredMethod("loadScript", IProject.class);
		loadScript.setAccessible(true);
		return (LDScript) loadScript.invoke(new GenerateScriptHandler(), ProjectFolder.at(projectFolder, new ArrayList<>()));
	}

	@Test
	public void readsTheBoardOfTheExampleProject() throws Exception {
		// The path is relative, so the test must run from the directory holding example/.
		assertEquals("NUCLEO-F401RE", loadScript(new File("example/STM32Example")).getBoard());
	}

	@Test
	public void projectWithoutBuildSettingsHasNoBoard() throws Exception {
		// With no .cproject the board is the empty string, not null.
		assertEquals("", loadScript(folder.getRoot()).getBoard());
	}

	@Test
	public void loadsSavedSettingsAndFallsBackToTheMcu() throws Exception {
		String cproject = Files.readString(new File("example/STM32Example/.cproject").toPath());
		// Every line that mentions the board option is dropped from a copy of the example's
		// settings, so the board must come from the MCU option instead.
		Files.writeString(new File(folder.getRoot(), ".cproject").toPath(), cproject.replaceAll("(?m)^.*cross\\.board.*\n", ""));
		LDScript saved = new LDScript("saved");
		LDParser.saveManifest(saved, folder.getRoot().getPath());

		LDScript script = loadScript(folder.getRoot());
		assertEquals("saved", script.getName());
		assertEquals("STM32F401RETx", script.getBoard());
	}

}
