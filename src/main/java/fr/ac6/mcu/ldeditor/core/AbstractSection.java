/*
 * Base class for the output sections of a GNU ld linker script. Each section holds a name, a raw
 * body, an optional description and a target memory region, and each subclass builds its SECTIONS
 * entry in getRawSection from the protected helpers here. All symbols come from the name: a
 * section named data gets start and end symbols _sdata and _edata, each assigned the location
 * counter, and the title '.data : '.
 */
package fr.ac6.mcu.ldeditor.core;

import fr.ac6.mcu.ldeditor.utils.LDString;

public abstract class AbstractSection {

	private String name;

	/**
	 * Body of the section as a single string; the subclasses split it on LDString.NEWLINE_CHAR and
	 * indent each line separately.
	 */
	private String content;

	private String description;

	/**
	 * Name of the MEMORY region that is written after '>' when the section is closed.
	 */
	private String memory;

	protected static final String SECTION_START_PREFIX = "_s";

	protected static final String SECTION_END_PREFIX = "_e";

	protected static final String SECTION_PREFIX = "_";

	protected static final String SECTION_ALIGN_4_CMD = ". = ALIGN(4);";

	protected static final String SECTION_ALIGN_8_CMD = ". = ALIGN(8);";

	public AbstractSection() {
	}

	/**
	 * @param name
	 */
	public AbstractSection(final String name) {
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
	 * @return the content
	 */
	public String getContent() {
		return this.content;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(final String content) {
		this.content = content;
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
	 * @return the memory
	 */
	public String getMemory() {
		return this.memory;
	}

	/**
	 * @param memory the memory to set
	 */
	public void setMemory(final String memory) {
		this.memory = memory;
	}

	/**
	 * Returns only the description, wrapped as a comment line, or an empty string when the
	 * description is null or empty. Subclasses build their own output after it.
	 */
	public String getRawSection() {
		String str = "";
		if (this.getDescription() != null && !this.getDescription().isEmpty()) {
			str = "/* " + this.getDescription() + " */" + LDString.NEWLINE_CHAR;
		}
		return str;
	}

	protected boolean hasName() {
		return this.getName() != null;
	}

	/**
	 * Prefix plus name, for example _sbss for the name bss. It is null when there is no name, and
	 * the Cmd helpers below then also return null.
	 */
	protected String getStartSymbol() {
		String symbol = null;
		if (this.hasName()) {
			symbol = SECTION_START_PREFIX + this.getName();
		}
		return symbol;
	}

	protected String getEndSymbol() {
		String symbol = null;
		if (this.hasName()) {
			symbol = SECTION_END_PREFIX + this.getName();
		}
		return symbol;
	}

	/**
	 * Turns the start symbol into an assignment of the location counter, for example '_sbss = .;'.
	 */
	protected String getStartSymbolCmd() {
		String cmd = null;
		if (this.getStartSymbol() != null) {
			cmd = this.getStartSymbol() + " = .;";
		}
		return cmd;
	}

	protected String getEndSymbolCmd() {
		String cmd = null;
		if (this.getEndSymbol() != null) {
			cmd = this.getEndSymbol() + " = .;";
		}
		return cmd;
	}

	/**
	 * For the name text this yields '.text : '.
	 */
	protected String getSectionTitle() {
		return "." + this.getName() + " : ";
	}

	protected String getSectionOpen() {
		return LDString.OPEN_BLOC_CHAR;
	}

	protected String getSectionClose() {
		return LDString.CLOSE_BLOC_CHAR;
	}

	protected String getAlign4() {
		return SECTION_ALIGN_4_CMD;
	}

	protected String getAlign8() {
		return SECTION_ALIGN_8_CMD;
	}

}
