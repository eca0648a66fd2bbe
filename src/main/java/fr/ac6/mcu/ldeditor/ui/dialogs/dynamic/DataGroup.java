/*
 * Extends the dynamic section row with a second memory combo, "At", whose text is stored under its
 * own map key. createContent, initialize, updateMapValues and updateMemoriesCombo each cover the
 * extra combo alongside the inherited widgets. updateCombo picks a combo by key, refills it and
 * keeps its text.
 */
package fr.ac6.mcu.ldeditor.ui.dialogs.dynamic;

import fr.ac6.mcu.ldeditor.core.LDScript;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class DataGroup extends AbstractDynamicSectionGroup {
	
	/** Constants **/
	public static String SECTION_ATMEMORY = "atMemory";

	/** Attributes **/
	// memories
	protected Combo cAtMemory;

	/** Constructor/Destructor **/
	public DataGroup(Composite parent, int style, ScrolledComposite scrollArea, LDScript tmpScript) {
		super(parent, style, scrollArea, tmpScript);
	}

	@Override
	public void createContent(Composite parent, int style) {
		group = new Group(parent, style);
		group.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		GridLayout gLayout = new GridLayout();
		// Six columns: five labelled inputs, plus the dispose button under an empty sixth header.
		gLayout.numColumns = 6;
		gLayout.horizontalSpacing = 4;
		group.setLayout(gLayout);

		// headers
		createLabel(group, "Name :");
		createLabel(group, "Content : ");
		createLabel(group, "Description : ");
		createLabel(group, "Memory : ");
		createLabel(group, "At : ");
		createLabel(group, "");

		// text fields + combos
		tName = createText(group);
		tContent = createTextMulti(group);
		tDescription = createTextMulti(group);
		cMemory = createCombo(group, getListMemories(tmpScript));
		// Offers the same full memory list as the Memory combo.
		cAtMemory = createCombo(group, getListMemories(tmpScript));

		// for dispose group
		createDisposeButton(group);
	}

	@Override
	public void initialize() {
		// The base restores name, content, description and memory first, and then the At entry is
		// applied if present.
		super.initialize();

		if (getMapValues().get(SECTION_ATMEMORY) != null)
			cAtMemory.setText(getMapValues().get(SECTION_ATMEMORY));

	}
	
	@Override
	public void updateMapValues() {
		super.updateMapValues();
		getMapValues().put(SECTION_ATMEMORY, cAtMemory.getText());
	}
	
	@Override
	public void updateMemoriesCombo(LDScript script) {
		// Each combo gets a freshly built list from the script, so the list is built twice per
		// call.
		updateCombo(SECTION_MEMORY, getListMemories(script));
		updateCombo(SECTION_ATMEMORY, getListMemories(script));
	}
	
	@Override
	protected void updateCombo(String key, String[] listValues) {
		if (key.equals(SECTION_MEMORY)) {
			String oldvalue = cMemory.getText();
			cMemory.removeAll();
			// refill combo, keeping the current selection
			if (listValues != null) {
				for (String value : listValues)
					cMemory.add(value);
			}
			cMemory.setText(oldvalue);
		}
		else if (key.equals(SECTION_ATMEMORY)) {
			String oldvalue = cAtMemory.getText();
			cAtMemory.removeAll();
			// refill combo, keeping the current selection
			if (listValues != null) {
				for (String value : listValues)
					cAtMemory.add(value);
			}
			cAtMemory.setText(oldvalue);
		}
	}
}
