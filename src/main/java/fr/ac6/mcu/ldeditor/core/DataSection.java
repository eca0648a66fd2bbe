/*
 * Renders an output section that runs in one region and is loaded from another. A symbol holding
 * the load address comes first. The body follows between ALIGN(4) commands and start and end
 * symbols, and the section closes with '>' run region and 'AT>' load region.
 */
package fr.ac6.mcu.ldeditor.core;

import fr.ac6.mcu.ldeditor.utils.LDString;

public class DataSection extends AbstractSection {

	/**
	 * Region that stores the section contents, written after AT>. getMemory gives the region where
	 * the section runs.
	 */
	private String atMemory;

	public DataSection() {
	}

	/**
	 * @param name
	 */
	public DataSection(final String name) {
		super(name);
	}

	/**
	 * @return the atMemory
	 */
	public String getAtMemory() {
		return this.atMemory;
	}

	/**
	 * @param atMemory the atMemory to set
	 */
	public void setAtMemory(final String atMemory) {
		this.atMemory = atMemory;
	}

	@Override
	public String getRawSection() {
		// The load-address symbol is emitted first, before the description comment, so it sits
		// outside the section braces.
		String str = this.getStartupInit() + LDString.NEWLINE_CHAR;
		str += super.getRawSection();
		str += this.getSectionTitle() + LDString.NEWLINE_CHAR;
		str += this.getSectionOpen() + LDString.NEWLINE_CHAR;
		str += LDString.INDENT_CHAR + this.getAlign4() + LDString.NEWLINE_CHAR;
		str += LDString.INDENT_CHAR + this.getStartSymbolCmd() + LDString.NEWLINE_CHAR;
		for (final String line : this.getContent().split(LDString.NEWLINE_CHAR)) {
			str += LDString.INDENT_CHAR + line + LDString.NEWLINE_CHAR;
		}
		str += LDString.INDENT_CHAR + this.getAlign4() + LDString.NEWLINE_CHAR;
		str += LDString.INDENT_CHAR + this.getEndSymbolCmd() + LDString.NEWLINE_CHAR;
		str += this.getSectionClose() + " >" + this.getMemory() + " AT>" + this.getAtMemory();
		return str;
	}

	/**
	 * For the name data this yields '_sidata = LOADADDR(.data);', which is the address of the
	 * section in its AT> region.
	 */
	private String getStartupInit() {
		return "_si" + this.getName() + " = LOADADDR(." + this.getName() + ");";
	}

}
