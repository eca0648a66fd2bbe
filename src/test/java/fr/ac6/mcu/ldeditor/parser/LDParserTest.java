/*
 * Round-trips a script through the manifest file and checks the fallbacks of loadManifest: a
 * missing manifest, an unparsable one and one that names classes or calls outside the script's own
 * all give an empty new script.
 */
package fr.ac6.mcu.ldeditor.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.ldeditor.core.LDScript;
import fr.ac6.mcu.ldeditor.engine.LDGeneratorTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LDParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savedScriptLoadsBackTheSame() {
		final LDScript script = LDGeneratorTest.stm32Script();
		LDParser.saveManifest(script, this.folder.getRoot().getPath());

		final LDScript loaded = LDParser.loadManifest(this.folder.getRoot().getPath());
		// Equal raw text shows that every rendered setting came back; the heap and stack sizes are
		// checked directly as well.
		assertEquals(script.getRawScript(), loaded.getRawScript());
		assertEquals("0x200", loaded.getHeap().getSize());
		assertEquals("0x400", loaded.getStack().getSize());
	}

	@Test
	public void missingOrUnreadableManifestGivesEmptyScript() throws Exception {
		assertEmpty(LDParser.loadManifest(this.folder.getRoot().getPath()));

		Files.writeString(new File(this.folder.getRoot(), LDParser.MANIFEST_NAME).toPath(), "not a manifest");
		assertEmpty(LDParser.loadManifest(this.folder.getRoot().getPath()));
	}

	@Test
	public void manifestThatCallsOtherCodeIsRefused() throws Exception {
		final File made = new File(this.folder.getRoot(), "made");
		// The object element names java.io.File, which is not a manifest class, so checkManifest
		// throws before the decoder runs and mkdir is never called; made.exists() staying false
		// proves it.
		Files.writeString(new File(this.folder.getRoot(), LDParser.MANIFEST_NAME).toPath(), "<java class=\"java.beans.XMLDecoder\">\n"
				+ " <object class=\"java.io.File\"><string>" + made.getPath() + "</string><void method=\"mkdir\"/></object>\n</java>\n");
		assertEmpty(LDParser.loadManifest(this.folder.getRoot().getPath()));
		assertFalse(made.exists());
	}

	private static void assertEmpty(final LDScript script) {
		assertNull(script.getName());
		assertTrue(script.getListMemories().isEmpty());
		assertTrue(script.getListTexts().isEmpty());
		// A new LDScript already holds a heap named heap, so even an empty result has one.
		assertEquals("heap", script.getHeap().getName());
	}

}
