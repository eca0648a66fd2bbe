/*
 * Models the section named stack. Its body collects the .stack* input sections and may reserve a
 * size, all between ALIGN(8) commands. Unlike the other sections, its symbols are not written
 * inside the section. getDefineStackPointerCmd, which LDScript emits after the section, places
 * _estack at the aligned top of the memory region, sets _sstack to _estack minus the section size,
 * and sets _stack equal to _estack.
 */
package fr.ac6.mcu.ldeditor.core;

import fr.ac6.mcu.ldeditor.utils.LDString;

public class StackSection extends AbstractSection {

	/**
	 * Size expression kept as text. When it is null or empty, no '. = . +' line is emitted.
	 */
	private String size;

	public StackSection() {
		super("stack");
		String content = "*(." + this.getName() + "*)";
		this.setContent(content);
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return this.size;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(final String size) {
		this.size = size;
	}

	@Override
	public String getRawSection() {
		String str = this.getSectionTitle() + LDString.NEWLINE_CHAR;
		str += this.getSectionOpen() + LDString.NEWLINE_CHAR;
		str += LDString.INDENT_CHAR + this.getAlign8() + LDString.NEWLINE_CHAR;
		for (final String line : this.getContent().split(LDString.NEWLINE_CHAR)) {
			str += LDString.INDENT_CHAR + line + LDString.NEWLINE_CHAR;
		}
		if (this.getSize() != null && !this.getSize().isEmpty()) {
			str += LDString.INDENT_CHAR + ". = . + " + this.getSize() + ";" + LDString.NEWLINE_CHAR;
		}
		str += LDString.INDENT_CHAR + this.getAlign8() + LDString.NEWLINE_CHAR;
		str += this.getSectionClose() + " >" + this.getMemory() + LDString.NEWLINE_CHAR;
		return str;
	}

	@Override
	protected String getStartSymbolCmd() {
		String cmd = null;
		if (this.getStartSymbol() != null) {
			// For the name stack this gives '_sstack = _estack - SIZEOF(.stack);', so the start
			// depends on the end symbol being assigned first.
			cmd = this.getStartSymbol() + " = " + this.getEndSymbol() + " - SIZEOF(." + this.getName() + ");";
		}
		return cmd;
	}

	@Override
	protected String getEndSymbolCmd() {
		String cmd = null;
		if (this.getEndSymbol() != null) {
			// Takes the region end minus 8 and rounds it up to a multiple of 8. For example,
			// origin 0x20000000 with length 0x20000 gives 0x2001FFF8.
			cmd = this.getEndSymbol() + " =  ALIGN(ORIGIN(" + this.getMemory() + ") + LENGTH(" + this.getMemory() + ") - 8 ,8);";
		}
		return cmd;
	}

	/**
	 * Name with the bare '_' prefix, for example _stack. LDScript uses it in the overlap
	 * assertion.
	 */
	public String getStackSymbol() {
		String symbol = null;
		if (this.hasName()) {
			symbol = SECTION_PREFIX + this.getName();
		}
		return symbol;
	}

	private String getStackPointerCmd() {
		String cmd = null;
		if (this.getEndSymbol() != null) {
			cmd = this.getStackSymbol() + " = " + this.getEndSymbol() + ";";
		}
		return cmd;
	}

	public String getDefineStackPointerCmd() {
		// The end is assigned first, then the start, then the pointer, because both later
		// assignments read _estack.
		String cmd = this.getEndSymbolCmd() + LDString.NEWLINE_CHAR;
		cmd += this.getStartSymbolCmd() + LDString.NEWLINE_CHAR;
		cmd += this.getStackPointerCmd();
		return cmd;
	}

}
