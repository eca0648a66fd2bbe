/*
 * Section row using the inherited five-column layout and dispose button, tied to a scroll area
 * that shrinks when the row is removed.
 */
package fr.ac6.mcu.ldeditor.ui.dialogs.dynamic;

import fr.ac6.mcu.ldeditor.core.LDScript;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public class BssGroup extends AbstractDynamicSectionGroup {

	public BssGroup(Composite parent, int style, ScrolledComposite scrollArea, LDScript tmpScript) {
		super(parent, style, scrollArea, tmpScript);
	}

}
