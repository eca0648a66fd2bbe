/*
 * Partitions a generated script with LDPartitionScanner under FastPartitioner and checks where
 * comments and parenthesised argument lists begin and end, then shows the same document in a
 * SourceViewer configured by LDConfiguration and reads the colours at three offsets.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import static org.junit.Assert.assertEquals;

import fr.ac6.mcu.ldeditor.engine.LDGeneratorTest;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.ITypedRegion;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * A generated script, in a document partitioned as the editor's document provider does it
 * (the provider itself needs a running workspace).
 */
public class LDEditorTest {

	private final String text = LDGeneratorTest.stm32Script().getRawScript();
	private final IDocument document = new Document(text);

	public LDEditorTest() {
		IDocumentPartitioner partitioner = new FastPartitioner(new LDPartitionScanner(),
				new String[] { LDPartitionScanner.LD_TAG, LDPartitionScanner.LD_COMMENT });
		// The partitioner is connected to the document before being set on it, so its partitions
		// are computed by the time the document is queried.
		partitioner.connect(document);
		document.setDocumentPartitioner(partitioner);
	}

	@Test
	public void commentsAndArgumentListsArePartitions() throws Exception {
		assertPartition(LDPartitionScanner.LD_COMMENT, text.substring(0, text.indexOf("*/") + 2));
		assertPartition(LDPartitionScanner.LD_COMMENT, "/* Program code */");
		assertPartition(LDPartitionScanner.LD_TAG, "(Reset_Handler)");
		assertPartition(LDPartitionScanner.LD_TAG, "(.data)");
		// An argument list that holds a quoted string is still one partition, quotes included.
		assertPartition(LDPartitionScanner.LD_TAG, "(_stack >= _eheap, \"Region RAM overflowed\")");
		assertEquals(IDocument.DEFAULT_CONTENT_TYPE, document.getContentType(text.indexOf("MEMORY")));
	}

	private void assertPartition(String type, String part) throws Exception {
		// The partition found at the part's first offset must span exactly the part, which checks
		// both of its ends.
		ITypedRegion partition = document.getPartition(text.indexOf(part));
		assertEquals(part, type, partition.getType());
		assertEquals(part, document.get(partition.getOffset(), partition.getLength()));
	}

	@Test
	public void commentsAndStringsAreColoured() {
		Shell shell = new Shell(Display.getDefault());
		ColorManager colors = new ColorManager();
		SourceViewer viewer = new SourceViewer(shell, null, SWT.NONE);
		viewer.configure(new LDConfiguration(colors));
		viewer.setDocument(document);
		StyledText widget = viewer.getTextWidget();

		assertEquals(colors.getColor(ILDColorConstants.LD_COMMENT), widget.getStyleRangeAtOffset(text.indexOf("Program code")).foreground);
		// Region RAM must take the string colour even though it sits inside an argument-list
		// partition.
		assertEquals(colors.getColor(ILDColorConstants.STRING), widget.getStyleRangeAtOffset(text.indexOf("Region RAM")).foreground);
		assertEquals(colors.getColor(ILDColorConstants.DEFAULT), widget.getStyleRangeAtOffset(text.indexOf("MEMORY")).foreground);
		shell.dispose();
		colors.dispose();
	}

}
