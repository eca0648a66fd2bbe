/*
 * Gives each document opened from a file a partitioner that splits linker script text into tag,
 * comment and default partitions, each colored separately by LDConfiguration.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.ui.editors.text.FileDocumentProvider;

public class LDDocumentProvider extends FileDocumentProvider {

	/* called on each document that the provider creates */
	@Override
	protected void setupDocument(Object element, IDocument document) {
		// Text that matches neither listed type falls into IDocument.DEFAULT_CONTENT_TYPE.
		IDocumentPartitioner partitioner = new FastPartitioner(new LDPartitionScanner(),
				new String[] { LDPartitionScanner.LD_TAG, LDPartitionScanner.LD_COMMENT });
		partitioner.connect(document);
		document.setDocumentPartitioner(partitioner);
	}
}
