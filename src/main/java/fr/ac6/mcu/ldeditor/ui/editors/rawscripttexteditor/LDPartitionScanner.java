/*
 * Splits an LD script into partitions: block comments, which may span lines, become LD_COMMENT,
 * and text matched by TagRule becomes LD_TAG; other text keeps the default partition.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

public class LDPartitionScanner extends RuleBasedPartitionScanner {

	public final static String LD_COMMENT = "__ld_comment";
	public final static String LD_TAG = "__ld_tag";

	public LDPartitionScanner() {

		IToken ldComment = new Token(LD_COMMENT);
		IToken tag = new Token(LD_TAG);

		IPredicateRule[] rules = new IPredicateRule[2];

		// Listed first, so comment matching is tried before the tag rule at each offset.
		rules[0] = new MultiLineRule("/*", "*/", ldComment);
		rules[1] = new TagRule(tag);

		setPredicateRules(rules);
	}
}
