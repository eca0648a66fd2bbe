/*
 * Holds the model of a whole linker script, and getRawScript turns it into text. The output is a
 * boxed description comment, then ENTRY, then a MEMORY block with one line per Memory, then a
 * SECTIONS block. Inside SECTIONS the text, data and bss-list sections appear in list order,
 * followed by the single heap and stack sections, the stack symbol assignments and an ASSERT that
 * the stack symbol is not below the heap end. The getters return the live lists, so callers fill
 * the script through them.
 */
package fr.ac6.mcu.ldeditor.core;

import fr.ac6.mcu.ldeditor.utils.LDString;

import java.util.ArrayList;

public class LDScript {

	private String name;

	private String entry;

	private String description;

	private String board;

	/**
	 * Regions in output order; each one renders itself through getRawMemory.
	 */
	private ArrayList<Memory> listMemories;

	private ArrayList<TextSection> listTexts;

	private ArrayList<DataSection> listDatas;

	private ArrayList<BssSection> listBss;

	/**
	 * The single heap section. It is emitted after every list section, and it also provides the
	 * end symbol and the region name used in the assertion.
	 */
	private HeapSection heap;

	private StackSection stack;

	/**
	 * All lists and the heap and stack objects are created here, so a new script renders with
	 * empty lists. The one-argument constructor delegates to this one.
	 */
	public LDScript() {
		this.setListMemories(new ArrayList<Memory>());
		this.setListTexts(new ArrayList<TextSection>());
		this.setListDatas(new ArrayList<DataSection>());
		this.setListBss(new ArrayList<BssSection>());
		this.setHeap(new HeapSection());
		this.setStack(new StackSection());
	}

	/**
	 *
	 * @param name
	 */
	public LDScript(final String name) {
		this();
		this.setName(name);
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the entry
	 */
	public String getEntry() {
		return this.entry;
	}

	/**
	 * @param entry the entry to set
	 */
	public void setEntry(final String entry) {
		this.entry = entry;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the board
	 */
	public String getBoard() {
		return this.board;
	}

	/**
	 * @param board the board to set
	 */
	public void setBoard(final String board) {
		this.board = board;
	}

	/**
	 * @return the listMemories
	 */
	public ArrayList<Memory> getListMemories() {
		return this.listMemories;
	}

	/**
	 * @param listMemories the listMemories to set
	 */
	public void setListMemories(final ArrayList<Memory> listMemories) {
		this.listMemories = listMemories;
	}

	/**
	 * @return the listTexts
	 */
	public ArrayList<TextSection> getListTexts() {
		return this.listTexts;
	}

	/**
	 * @param listTexts the listTexts to set
	 */
	public void setListTexts(final ArrayList<TextSection> listTexts) {
		this.listTexts = listTexts;
	}

	/**
	 * @return the listDatas
	 */
	public ArrayList<DataSection> getListDatas() {
		return this.listDatas;
	}

	/**
	 * @param listDatas the listDatas to set
	 */
	public void setListDatas(final ArrayList<DataSection> listDatas) {
		this.listDatas = listDatas;
	}

	/**
	 * @return the listBss
	 */
	public ArrayList<BssSection> getListBss() {
		return this.listBss;
	}

	/**
	 * @param listBss the listBss to set
	 */
	public void setListBss(final ArrayList<BssSection> listBss) {
		this.listBss = listBss;
	}

	/**
	 * @return the heap
	 */
	public HeapSection getHeap() {
		return this.heap;
	}

	/**
	 * @param heap the heap to set
	 */
	public void setHeap(final HeapSection heap) {
		this.heap = heap;
	}

	/**
	 * @return the stack
	 */
	public StackSection getStack() {
		return this.stack;
	}

	/**
	 * @param stack the stack to set
	 */
	public void setStack(final StackSection stack) {
		this.stack = stack;
	}

	public String getRawScript() {
		// Each block is followed by one extra newline, so description, ENTRY, MEMORY and SECTIONS
		// appear in that order on separate lines.
		String str = this.getRawDescription() + LDString.NEWLINE_CHAR;
		str += this.getEntryBloc() + LDString.NEWLINE_CHAR;
		str += this.getMemoryBloc() + LDString.NEWLINE_CHAR;
		str += this.getSectionBloc();
		return str;
	}

	private String getAssertStackCmd() {
		// With stack symbol _stack, heap end _eheap and heap region RAM, this gives 'ASSERT(_stack
		// >= _eheap, "Region RAM overflowed")'. ld then fails the link whenever the heap end lies
		// above the stack pointer value.
		return "ASSERT(" + this.stack.getStackSymbol() + " >= " + this.heap.getEndSymbol() + ", \"Region " + this.heap.getMemory() + " overflowed\")";
	}

	private String getRawDescription() {
		String str = "";
		// A null description becomes empty. Splitting an empty string still yields one element, so
		// the box always holds at least one line containing only the ** prefix and the indent.
		final String desc = this.getDescription() == null ? "" : this.getDescription();
		str += "/*" + LDString.NEWLINE_CHAR;
		str += "*****************************************************************************" + LDString.NEWLINE_CHAR;
		for (final String line : desc.split(LDString.NEWLINE_CHAR)) {
			// Each description line is prefixed with ** and the indent, which keeps multi-line
			// text inside the box.
			str += "**" + LDString.INDENT_CHAR + line + LDString.NEWLINE_CHAR;
		}
		str += "*****************************************************************************" + LDString.NEWLINE_CHAR;
		str += "*/" + LDString.NEWLINE_CHAR;
		return str;
	}

	private String getEntryBloc() {
		return "ENTRY(" + this.getEntry() + ")";
	}

	private String getMemoryBloc() {
		String str = "MEMORY" + LDString.NEWLINE_CHAR;
		str += LDString.OPEN_BLOC_CHAR + LDString.NEWLINE_CHAR;
		for (final Memory mem : this.listMemories) {
			str += LDString.indent(mem.getRawMemory()) + LDString.NEWLINE_CHAR;
		}
		str += LDString.CLOSE_BLOC_CHAR + LDString.NEWLINE_CHAR;
		return str;
	}

	private String getSectionBloc() {
		String str = "SECTIONS" + LDString.NEWLINE_CHAR;
		str += LDString.OPEN_BLOC_CHAR + LDString.NEWLINE_CHAR;
		// Each section is indented one level into SECTIONS and followed by a blank line. The text,
		// data, bss-list, heap, stack order of these loops sets the order of the output sections.
		for (final TextSection section : this.getListTexts()) {
			str += LDString.indent(section.getRawSection()) + LDString.NEWLINE_CHAR;
			str += LDString.NEWLINE_CHAR;
		}
		for (final DataSection section : this.getListDatas()) {
			str += LDString.indent(section.getRawSection()) + LDString.NEWLINE_CHAR;
			str += LDString.NEWLINE_CHAR;
		}
		for (final BssSection section : this.getListBss()) {
			str += LDString.indent(section.getRawSection()) + LDString.NEWLINE_CHAR;
			str += LDString.NEWLINE_CHAR;
		}

		// The heap is emitted before the stack, which matches the assertion that the stack symbol
		// lies at or above the heap end.
		str += LDString.indent(this.heap.getRawSection()) + LDString.NEWLINE_CHAR;
		str += LDString.NEWLINE_CHAR;
		str += LDString.indent(this.stack.getRawSection()) + LDString.NEWLINE_CHAR;
		str += LDString.NEWLINE_CHAR;

		// The stack symbols are defined here, outside the stack section body, because StackSection
		// computes them from the end of the region rather than from the location counter.
		str += LDString.indent(this.getStack().getDefineStackPointerCmd()) + LDString.NEWLINE_CHAR;
		str += LDString.NEWLINE_CHAR;
		// The assertion comes last, after the statements that assign the symbols it tests.
		str += LDString.indent(this.getAssertStackCmd()) + LDString.NEWLINE_CHAR;

		str += LDString.CLOSE_BLOC_CHAR + LDString.NEWLINE_CHAR;
		return str;
	}

	private ArrayList<AbstractSection> getListAllSection() {
		final ArrayList<AbstractSection> listSections = new ArrayList<>();
		listSections.addAll(this.getListTexts());
		listSections.addAll(this.getListDatas());
		listSections.addAll(this.getListBss());
		listSections.add(this.getHeap());
		listSections.add(this.getStack());
		return listSections;
	}

	/**
	 * Filters the regions with Memory.isReadOnly, which treats any type without a 'w' as
	 * read-only, for example 'rx'. The result is a new list, so removing items from it leaves the
	 * script unchanged.
	 */
	public ArrayList<Memory> getListReadOnlyMemories() {
		final ArrayList<Memory> listReadOnlyMemories = new ArrayList<>();
		for (final Memory mem : this.getListMemories()) {
			if (mem.isReadOnly()) {
				listReadOnlyMemories.add(mem);
			}
		}
		return listReadOnlyMemories;
	}

	/**
	 * Complement of getListReadOnlyMemories: it keeps any type containing 'w', for example 'xrw'.
	 * Each region with a type therefore lands in exactly one of the two lists.
	 */
	public ArrayList<Memory> getListReadWriteMemories() {
		final ArrayList<Memory> listReadWriteMemories = new ArrayList<>();
		for (final Memory mem : this.getListMemories()) {
			if (mem.isReadWrite()) {
				listReadWriteMemories.add(mem);
			}
		}
		return listReadWriteMemories;
	}

}
