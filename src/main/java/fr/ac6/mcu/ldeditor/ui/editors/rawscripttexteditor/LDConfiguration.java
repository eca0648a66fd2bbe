/*
 * Sets up coloring for the raw linker script viewer. Each of its three partition types gets a
 * damager-repairer built from a scanner, and that scanner's default token carries a color from the
 * shared ColorManager. Default text is scanned by LDScanner and tag partitions by LDTagScanner.
 * Comments use an empty scanner, so the whole partition takes the comment color.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.graphics.RGB;

public class LDConfiguration extends SourceViewerConfiguration {

	private ColorManager colorManager;

	public LDConfiguration(ColorManager colorManager) {
		this.colorManager = colorManager;
	}

	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		return new String[] { IDocument.DEFAULT_CONTENT_TYPE, LDPartitionScanner.LD_COMMENT, LDPartitionScanner.LD_TAG };
	}

	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		setDamagerRepairer(reconciler, new LDScanner(colorManager), ILDColorConstants.DEFAULT, IDocument.DEFAULT_CONTENT_TYPE);
		setDamagerRepairer(reconciler, new LDTagScanner(colorManager), ILDColorConstants.DEFAULT, LDPartitionScanner.LD_TAG);
		// a comment is coloured whole
		setDamagerRepairer(reconciler, new RuleBasedScanner(), ILDColorConstants.LD_COMMENT, LDPartitionScanner.LD_COMMENT);
		return reconciler;
	}

	private void setDamagerRepairer(PresentationReconciler reconciler, RuleBasedScanner scanner, RGB defaultColor, String contentType) {
		// Text that no rule matches gets this token, so for the comment scanner, which has no
		// rules, every character takes defaultColor.
		scanner.setDefaultReturnToken(new Token(new TextAttribute(colorManager.getColor(defaultColor))));
		// One object serves as both damager and repairer for the content type.
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(scanner);
		reconciler.setDamager(dr, contentType);
		reconciler.setRepairer(dr, contentType);
	}
}
