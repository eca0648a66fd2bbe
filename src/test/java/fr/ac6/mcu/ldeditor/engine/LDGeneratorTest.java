/*
 * Builds one fixed script in code and checks that it really links: the generated file is handed to
 * the host's gcc, ld and nm, and the addresses the linker assigns are matched against the
 * memories, sections, heap and stack the script declares. stm32Script is also the reference that
 * the parser, dialog and editor tests compare against, so changing it changes what they all
 * expect.
 */
package fr.ac6.mcu.ldeditor.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.ldeditor.ProjectFolder;
import fr.ac6.mcu.ldeditor.core.BssSection;
import fr.ac6.mcu.ldeditor.core.DataSection;
import fr.ac6.mcu.ldeditor.core.LDScript;
import fr.ac6.mcu.ldeditor.core.Memory;
import fr.ac6.mcu.ldeditor.core.TextSection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LDGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * @return a script for an STM32F401, built as the dialog builds it from what the user typed
	 */
	public static LDScript stm32Script() {
		// Each setter matches one field the dialog test fills in, and that test expects exactly
		// this script's raw text, so the two must change together.
		final LDScript script = new LDScript();
		script.setName("stm32");
		script.setDescription("Linker script for NUCLEO-F401RE");
		script.setEntry("Reset_Handler");
		script.getListMemories().add(new Memory("FLASH", "rx", "0x08000000", "512K"));
		script.getListMemories().add(new Memory("RAM", "xrw", "0x20000000", "96K"));
		final TextSection text = new TextSection("text");
		text.setContent("*(.text*)\n*(.rodata*)");
		text.setDescription("Program code");
		text.setMemory("FLASH");
		script.getListTexts().add(text);
		final DataSection data = new DataSection("data");
		data.setContent("*(.data*)");
		data.setDescription("");
		data.setMemory("RAM");
		// The data section runs in RAM but is stored in FLASH, which is why _sidata is expected at
		// a FLASH address below.
		data.setAtMemory("FLASH");
		script.getListDatas().add(data);
		final BssSection bss = new BssSection("bss");
		bss.setContent("*(.bss*)\n*(COMMON)");
		bss.setDescription("");
		bss.setMemory("RAM");
		script.getListBss().add(bss);
		script.getHeap().setSize("0x200");
		script.getHeap().setMemory("RAM");
		script.getStack().setSize("0x400");
		script.getStack().setMemory("RAM");
		return script;
	}

	@Test
	public void generatedScriptLinksWithGnuLd() throws Exception {
		final List<String> calls = new ArrayList<>();
		LDGenerator.generate(stm32Script(), ProjectFolder.at(this.folder.getRoot(), calls));
		assertTrue(new File(this.folder.getRoot(), "stm32.ld").isFile());
		assertTrue("the project is refreshed", calls.contains("refreshLocal"));

		// Reset_Handler goes to .text, counter (4 initialised bytes) to .data and zero (4 bytes)
		// to .bss or COMMON, both of which the bss section takes; the flags keep gcc from adding
		// position-independent code and unwind tables.
		Files.writeString(this.folder.newFile("startup.c").toPath(), "void Reset_Handler(void) {}\nint counter = 1;\nint zero;\n");
		this.run("gcc", "-c", "-fno-pic", "-fno-asynchronous-unwind-tables", "-o", "startup.o", "startup.c");
		this.run("ld", "-T", "stm32.ld", "-o", "firmware.elf", "startup.o");
		final String symbols = this.run("nm", "firmware.elf");
		assertSymbol(symbols, "Reset_Handler", "08000000");
		assertSymbol(symbols, "_sidata", "0800\\w{4}");
		assertSymbol(symbols, "_sdata", "20000000");
		assertSymbol(symbols, "_edata", "20000004");
		assertSymbol(symbols, "_ebss", "20000008");
		// Worked: .data spans 0x20000000 to 0x20000004, .bss adds 4 to reach 0x20000008, and the
		// 0x200 heap ends at 0x20000208; the 0x400 stack gives _sstack = 0x20017ff8 - 0x400 =
		// 0x20017bf8.
		assertSymbol(symbols, "_eheap", "20000208");
		assertSymbol(symbols, "_estack", "20017ff8");
		assertSymbol(symbols, "_sstack", "20017bf8");
		assertSymbol(symbols, "_stack", "20017ff8");
	}

	@Test
	public void scriptWithoutDescriptionIsWritten() {
		final LDScript script = stm32Script();
		script.setDescription(null);
		assertTrue(script.getRawScript().startsWith("/*\n"));
	}

	/**
	 * nm pads addresses with zeros to the target's width, which 0* absorbs; address is itself a
	 * regex, so _sidata can be checked by its FLASH prefix alone.
	 */
	private static void assertSymbol(final String symbols, final String name, final String address) {
		assertTrue(name + " at " + address + " in\n" + symbols,
				Pattern.compile("^0*" + address + " \\w " + name + "$", Pattern.MULTILINE).matcher(symbols).find());
	}

	private String run(final String... command) throws Exception {
		final Process process = new ProcessBuilder(command).directory(this.folder.getRoot()).redirectErrorStream(true).start();
		// Output is read to the end before waitFor so a full pipe cannot stall the child; stderr
		// is merged so a failing command's messages appear in the assertion.
		final String output = new String(process.getInputStream().readAllBytes());
		assertEquals(String.join(" ", command) + ": " + output, 0, process.waitFor());
		return output;
	}

}
