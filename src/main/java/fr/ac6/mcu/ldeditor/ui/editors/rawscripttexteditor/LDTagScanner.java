/*
 * Token scanner that colors single- and double-quoted strings with the STRING color and groups
 * runs of whitespace; other text gets the scanner's default token.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WhitespaceRule;

public class LDTagScanner extends RuleBasedScanner {

	public LDTagScanner(ColorManager manager) {

		IToken string = new Token(new TextAttribute(manager.getColor(ILDColorConstants.STRING)));

		IRule[] rules = new IRule[3];

		// The backslash escape keeps an escaped quote inside the string, so "a\"b" is one token;
		// the span ends no later than its line end.
		rules[0] = new SingleLineRule("\"", "\"", string, '\\');
		rules[1] = new SingleLineRule("'", "'", string, '\\');

		// Add generic whitespace rule.
		rules[2] = new WhitespaceRule(new LDWhitespaceDetector());

		setRules(rules);
	}
}
