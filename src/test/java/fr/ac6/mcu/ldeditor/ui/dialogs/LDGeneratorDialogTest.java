/*
 * Opens LDGeneratorDialog over a folder-backed project and plays a user on it: the actions are
 * queued with asyncExec, so they run inside the event loop that open() spins, and each ends by
 * pressing Generate..., Save or Cancel. Widgets are found by type in tree order and buttons by
 * label, so every index used here follows the order in which the dialog creates its controls.
 * After the dialog closes, the tests check open()'s result, true only for Generate..., and the
 * manifest left in the folder.
 */
package fr.ac6.mcu.ldeditor.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.ac6.mcu.ldeditor.ProjectFolder;
import fr.ac6.mcu.ldeditor.core.LDScript;
import fr.ac6.mcu.ldeditor.core.Memory;
import fr.ac6.mcu.ldeditor.engine.LDGeneratorTest;
import fr.ac6.mcu.ldeditor.parser.LDParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real dialog on plain SWT, as a user fills it in.
 */
public class LDGeneratorDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit makes a new instance per test, so each test gets its own parent shell, disposed after
	 * it.
	 */
	private Shell parent = new Shell(Display.getDefault());
	private LDGeneratorDialog dialog;

	@After
	public void disposeParent() {
		parent.dispose();
	}

	/* opens the dialog on the script; the user's actions run in its event loop */
	private boolean open(LDScript script, Consumer<CTabFolder> user) {
		dialog = new LDGeneratorDialog(parent, script, ProjectFolder.at(folder.getRoot(), new ArrayList<>()));
		// Once open() has created it, the dialog's shell is the parent's only child shell; its
		// first CTabFolder holds the tabs, General at index 0 and the heap and stack page at index
		// 4.
		parent.getDisplay().asyncExec(() -> user.accept(find(parent.getShells()[0], CTabFolder.class).get(0)));
		return dialog.open();
	}

	@Test
	public void generateSavesWhatWasTypedHeapAndStackIncluded() {
		LDScript script = new LDScript();
		script.setBoard("NUCLEO-F401RE");
		boolean toGen = open(script, tabs -> {
			Control general = tabs.getItem(0).getControl();
			List<Text> texts = find(general, Text.class);
			texts.get(0).setText("stm32");
			texts.get(1).setText("Linker script for NUCLEO-F401RE");
			texts.get(2).setText("Reset_Handler");
			press(general, "Add Memory", 0);
			press(general, "Add Memory", 0);
			// Each Add Memory press creates new fields, so the list is searched again; texts 3 to
			// 8 are name, origin and length of the two memories, and combos 0 and 1 their
			// attributes.
			texts = find(general, Text.class);
			setTexts(texts.subList(3, 9), "FLASH", "0x08000000", "512K", "RAM", "0x20000000", "96K");
			find(general, Combo.class).get(0).setText("rx");
			find(general, Combo.class).get(1).setText("xrw");

			// leaving the General tab hands the new memories to every memory list
			tabs.setSelection(1);
			// Setting the selection from code sends no Selection event in SWT, so the event is
			// fired by hand.
			tabs.notifyListeners(SWT.Selection, new Event());
			addSection(tabs, 1, "Add Text section", "text", "*(.text*)\n*(.rodata*)", "Program code", "FLASH");
			addSection(tabs, 2, "Add Data section", "data", "*(.data*)", "", "RAM", "FLASH");
			addSection(tabs, 3, "Add Bss section", "bss", "*(.bss*)\n*(COMMON)", "", "RAM");
			Control heapStack = tabs.getItem(4).getControl();
			find(heapStack, Text.class).get(1).setText("0x200");
			find(heapStack, Text.class).get(3).setText("0x400");
			for (Combo memory : find(heapStack, Combo.class)) {
				// Two items in each memory combo show that the memories typed on the General tab
				// reached this page.
				assertEquals(2, memory.getItemCount());
				memory.setText("RAM");
			}
			press(tabs.getShell(), "Generate...", 0);
		});

		assertTrue(toGen);
		LDScript typed = dialog.getScript();
		// The typed script must render exactly like stm32Script, whose fields are set to the same
		// values.
		assertEquals(LDGeneratorTest.stm32Script().getRawScript(), typed.getRawScript());
		assertEquals("0x200", typed.getHeap().getSize());
		assertEquals("0x400", typed.getStack().getSize());
		LDScript saved = LDParser.loadManifest(folder.getRoot().getPath());
		assertEquals(typed.getRawScript(), saved.getRawScript());
		assertEquals("0x400", saved.getStack().getSize());
	}

	@Test
	public void saveKeepsTheSettingsWithoutWhatWasRemoved() {
		LDScript script = LDGeneratorTest.stm32Script();
		script.getListMemories().add(new Memory("CCMRAM", "xrw", "0x10000000", "64K"));
		boolean toGen = open(script, tabs -> {
			Control general = tabs.getItem(0).getControl();
			find(general, Text.class).get(0).setText("renamed");
			// The script opens with three memories, so the third X removes CCMRAM and leaves 2;
			// the first x on the text tab removes its only text section.
			press(general, "X", 2);
			press(tabs.getItem(1).getControl(), "x", 0);
			press(tabs.getShell(), "Save", 0);
		});

		assertFalse(toGen);
		LDScript saved = LDParser.loadManifest(folder.getRoot().getPath());
		assertEquals("renamed", saved.getName());
		assertEquals(2, saved.getListMemories().size());
		assertTrue(saved.getListTexts().isEmpty());
		assertEquals("FLASH", saved.getListDatas().get(0).getAtMemory());
		assertEquals("0x200", saved.getHeap().getSize());
	}

	@Test
	public void cancelSavesNothing() {
		boolean toGen = open(new LDScript(), tabs -> {
			find(tabs.getItem(0).getControl(), Text.class).get(0).setText("stm32");
			press(tabs.getShell(), "Cancel", 0);
		});

		assertFalse(toGen);
		// Cancel must not create the manifest at all.
		assertFalse(new File(folder.getRoot(), LDParser.MANIFEST_NAME).exists());
	}

	@Test
	public void opensWithoutAScript() {
		// With no script given, the dialog still starts from a new one, whose heap is named heap.
		boolean toGen = open(null, tabs -> {
			find(tabs.getItem(0).getControl(), Text.class).get(0).setText("stm32");
			press(tabs.getShell(), "Generate...", 0);
		});

		assertTrue(toGen);
		assertEquals("stm32", dialog.getScript().getName());
		assertEquals("heap", dialog.getScript().getHeap().getName());
	}

	/* adds a section on a sections tab and fills it in: name, content, description, memories */
	private static void addSection(CTabFolder tabs, int tab, String add, String name, String content, String description, String... memories) {
		Control page = tabs.getItem(tab).getControl();
		press(page, add, 0);
		// A sections tab starts empty, so after one add its first three texts are the new
		// section's name, content and description, and its combos the memory and then, for data,
		// the load memory.
		setTexts(find(page, Text.class), name, content, description);
		for (int i = 0; i < memories.length; i++)
			find(page, Combo.class).get(i).setText(memories[i]);
	}

	private static void setTexts(List<Text> texts, String... values) {
		for (int i = 0; i < values.length; i++)
			texts.get(i).setText(values[i]);
	}

	private static void press(Control root, String label, int index) {
		List<Button> buttons = new ArrayList<>();
		for (Button button : find(root, Button.class))
			if (label.equals(button.getText()))
				buttons.add(button);
		// index picks among same-labelled buttons in tree order; firing Selection directly runs
		// the handlers without a real click.
		buttons.get(index).notifyListeners(SWT.Selection, new Event());
	}

	private static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Depth-first, parent before children, in child order; the root itself counts when it
		// matches.
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(find(child, type));
		return found;
	}

}
