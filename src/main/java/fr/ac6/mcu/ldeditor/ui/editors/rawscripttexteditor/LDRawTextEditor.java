/*
 * Plain text editor for LD scripts, wired to LDConfiguration for presentation and
 * LDDocumentProvider for loading, owning one ColorManager for its whole lifetime.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import org.eclipse.ui.editors.text.TextEditor;

/**
 * This is just a text editor.
 */
public class LDRawTextEditor extends TextEditor {

	private ColorManager colorManager;

	public LDRawTextEditor() {
		super();
		colorManager = new ColorManager();
		// Set in the constructor because the configuration must be in place before the editor
		// creates its viewer.
		setSourceViewerConfiguration(new LDConfiguration(colorManager));
		setDocumentProvider(new LDDocumentProvider());
	}

	public void dispose() {
		colorManager.dispose();
		super.dispose();
	}

}
