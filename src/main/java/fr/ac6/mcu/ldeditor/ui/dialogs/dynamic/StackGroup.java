/*
 * Three-column section row for name, size and memory, without content or description fields and
 * without a dispose button. It overrides the value copy and restore so they cover only these
 * widgets. It is built without a scroll area.
 */
package fr.ac6.mcu.ldeditor.ui.dialogs.dynamic;

import fr.ac6.mcu.ldeditor.core.LDScript;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class StackGroup extends AbstractDynamicSectionGroup {

	public static String SECTION_SIZE = "size";

	// attributes
	private Text tSize;

	public StackGroup(Composite parent, int style, LDScript tmpScript) {
		super(parent, style, tmpScript);
	}

	@Override
	public void createContent(Composite parent, int style) {
		group = new Group(parent, style);
		group.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		GridLayout gLayout = new GridLayout();
		// Three headers and then three inputs give two rows of three cells.
		gLayout.numColumns = 3;
		gLayout.horizontalSpacing = 4;
		group.setLayout(gLayout);

		// headers
		createLabel(group, "Name :");
		createLabel(group, "Size : ");
		createLabel(group, "Memory : ");

		// text fields + combo
		tName = createText(group);
		tSize = createText(group);
		cMemory = createCombo(group, getListMemories(tmpScript));
	}

	@Override
	public void updateMapValues() {
		// Does not call super, whose version reads the content and description widgets that are
		// never created here.
		getMapValues().put(SECTION_NAME, tName.getText());
		getMapValues().put(SECTION_SIZE, tSize.getText());
		getMapValues().put(SECTION_MEMORY, cMemory.getText());
	}

	@Override
	public void initialize() {
		// Only the three widgets built here are restored, and missing or null entries are skipped.
		if (getMapValues().get(SECTION_NAME) != null)
			tName.setText(getMapValues().get(SECTION_NAME));

		if (getMapValues().get(SECTION_SIZE) != null)
			tSize.setText(getMapValues().get(SECTION_SIZE));

		if (getMapValues().get(SECTION_MEMORY) != null)
			cMemory.setText(getMapValues().get(SECTION_MEMORY));
	}
}
