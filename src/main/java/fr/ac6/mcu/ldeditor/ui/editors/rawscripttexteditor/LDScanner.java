/*
 * Token scanner that colors processing-instruction spans with the PROC_INSTR color from the shared
 * ColorManager and groups runs of whitespace; text no rule matches gets the scanner's default
 * token.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

public class LDScanner extends RuleBasedScanner {

	public LDScanner(ColorManager manager) {

		IToken procInstr = new Token(new TextAttribute(manager.getColor(ILDColorConstants.PROC_INSTR)));

		IRule[] rules = new IRule[2];
		// The span cannot run past the end of its line.
		rules[0] = new SingleLineRule("<?", "?>", procInstr);
		// Add generic whitespace rule.
		rules[1] = new WhitespaceRule(new LDWhitespaceDetector());

		setRules(rules);
	}
}
