/*
 * Models one fixed section named heap. Its body defines _end and collects the .heap* input
 * sections, then may reserve extra space by moving the location counter forward, inside ALIGN(8)
 * padding with _sheap and _eheap symbols. LDScript compares the stack symbol against _eheap.
 */
package fr.ac6.mcu.ldeditor.core;

import fr.ac6.mcu.ldeditor.utils.LDString;

public class HeapSection extends AbstractSection {

	/**
	 * Size expression kept as text. When it is null or empty, only the collected input sections
	 * are emitted and no extra space is reserved.
	 */
	private String size;

	public HeapSection() {
		super("heap");
		String content = "_end = .;" + LDString.NEWLINE_CHAR;
		content += "*(." + this.getName() + "*)";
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
		str += LDString.INDENT_CHAR + this.getStartSymbolCmd() + LDString.NEWLINE_CHAR;
		for (final String line : this.getContent().split(LDString.NEWLINE_CHAR)) {
			str += LDString.INDENT_CHAR + line + LDString.NEWLINE_CHAR;
		}
		if (this.getSize() != null && !this.getSize().isEmpty()) {
			// For example, the size 0x400 gives '. = . + 0x400;'.
			str += LDString.INDENT_CHAR + ". = . + " + this.getSize() + ";" + LDString.NEWLINE_CHAR;
		}
		// _eheap is assigned before the final ALIGN(8), so it marks the end of the reserved space
		// rather than the padded end.
		str += LDString.INDENT_CHAR + this.getEndSymbolCmd() + LDString.NEWLINE_CHAR;
		str += LDString.INDENT_CHAR + this.getAlign8() + LDString.NEWLINE_CHAR;
		str += this.getSectionClose() + " >" + this.getMemory();
		return str;
	}

}
