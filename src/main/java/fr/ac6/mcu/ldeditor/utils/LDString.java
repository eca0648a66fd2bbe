/*
 * Helpers that indent multi-line text, using shared static tab, newline and brace strings.
 */
package fr.ac6.mcu.ldeditor.utils;

public class LDString {
	public static String INDENT_CHAR = "\t";
	public static String NEWLINE_CHAR = "\n";

	public static String OPEN_BLOC_CHAR = "{";
	public static String CLOSE_BLOC_CHAR = "}";

	
	/**
	 * Tabs every line and ends each with a newline: "a\nb" becomes "\ta\n\tb\n"; split drops
	 * trailing newlines, and "" gives "\t\n".
	 */
	public static String indent(String inputStr) {
		String outputStr = "";

		for (String line : inputStr.split(NEWLINE_CHAR)) {
			outputStr += INDENT_CHAR + line + NEWLINE_CHAR;
		}

		return outputStr;
	}

	/**
	 * Applies indent num times, so "x" with num 2 gives "\t\tx\n"; a num of zero or less returns
	 * the input unchanged.
	 */
	public static String indent(String inputStr, int num) {
		String outputStr = inputStr;

		for (int i = 0; i < num; ++i)
			outputStr = indent(outputStr);

		return outputStr;
	}

}
