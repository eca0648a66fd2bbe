package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;

/**
 * A command's argument list, from "(" to ")": ENTRY(Reset_Handler), LOADADDR(.data)...
 */
public class TagRule extends MultiLineRule {

	public TagRule(IToken token) {
		super("(", ")", token);
	}
}
