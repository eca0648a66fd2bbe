/*
 * Renders an output section whose body lines sit between ALIGN(4) commands. The optional
 * description comment comes before it, and '>' places it in its region. Unlike the data and bss
 * sections, it defines no start or end symbols.
 */
package fr.ac6.mcu.ldeditor.core;

import fr.ac6.mcu.ldeditor.utils.LDString;

public class TextSection extends AbstractSection {

	public TextSection() {
	}

	/**
	 * @param name
	 */
	public TextSection(final String name) {
		super(name);
	}

	@Override
	public String getRawSection() {
		String str = super.getRawSection();
		str += this.getSectionTitle() + LDString.NEWLINE_CHAR;
		str += this.getSectionOpen() + LDString.NEWLINE_CHAR;
		str += LDString.INDENT_CHAR + this.getAlign4() + LDString.NEWLINE_CHAR;
		// The content must be set before rendering. Each line gets one indent.
		for (final String line : this.getContent().split(LDString.NEWLINE_CHAR)) {
			str += LDString.INDENT_CHAR + line + LDString.NEWLINE_CHAR;
		}
		str += LDString.INDENT_CHAR + this.getAlign4() + LDString.NEWLINE_CHAR;
		str += this.getSectionClose() + " >" + this.getMemory();
		return str;
	}

}
