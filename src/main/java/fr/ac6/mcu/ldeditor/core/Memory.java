package fr.ac6.mcu.ldeditor.core;

public class Memory {

	private String name;

	private String type;

	private String origin;

	private String length;

	private static final String MEMORY_NAME_PLACEHOLDER = "$MEMORY_NAME$";

	private static final String MEMORY_TYPE_PLACEHOLDER = "$TYPE$";

	private static final String MEMORY_ORIGIN_PLACEHOLDER = "$ORIGIN$";

	private static final String MEMORY_LENGTH_PLACEHOLDER = "$LENGTH$";

	/**
	 * Example: name "RAM", type "xrw", origin "0x20000000" and length "20K" give "RAM (xrw)\t\t:
	 * ORIGIN = 0x20000000, LENGTH = 20K".
	 */
	private static final String MEMORY_PATTERN = MEMORY_NAME_PLACEHOLDER + " (" + MEMORY_TYPE_PLACEHOLDER + ")\t\t: ORIGIN = " + MEMORY_ORIGIN_PLACEHOLDER
			+ ", LENGTH = " + MEMORY_LENGTH_PLACEHOLDER;

	public Memory() {
		// nothing to do here
	}

	/**
	 *
	 * @param name
	 * @param type
	 * @param origin
	 * @param length
	 */
	public Memory(final String name, final String type, final String origin, final String length) {
		this.setName(name);
		this.setType(type);
		this.setOrigin(origin);
		this.setLength(length);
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
	 * @return the type
	 */
	public String getType() {
		return this.type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * @return the origin
	 */
	public String getOrigin() {
		return this.origin;
	}

	/**
	 * @param origin the origin to set
	 */
	public void setOrigin(final String origin) {
		this.origin = origin;
	}

	/**
	 * @return the length
	 */
	public String getLength() {
		return this.length;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(final String length) {
		this.length = length;
	}

	/**
	 * All four fields must be non-null, because String.replace throws NullPointerException on a
	 * null replacement.
	 */
	public String getRawMemory() {
		String str = MEMORY_PATTERN;
		str = str.replace(MEMORY_NAME_PLACEHOLDER, this.getName());
		str = str.replace(MEMORY_TYPE_PLACEHOLDER, this.getType());
		str = str.replace(MEMORY_ORIGIN_PLACEHOLDER, this.getOrigin());
		str = str.replace(MEMORY_LENGTH_PLACEHOLDER, this.getLength());
		return str;
	}

	/**
	 * The check is case-sensitive: "xrw" is read-write and "rx" is read-only. A null type throws.
	 */
	public boolean isReadOnly() {
		return !this.type.contains("w");
	}

	public boolean isReadWrite() {
		return this.type.contains("w");
	}

}
