/*
 * Builds a section row whose group ends with an "x" push button that removes the row through the
 * inherited disposeGroup. It also lets callers refresh the memory choices after the script's
 * memory list changes. createContent replaces the base four-column layout with five columns, and
 * the extra column holds the button under an empty header. updateMemoriesCombo reloads names from
 * the given script and passes them to updateCombo, which subclasses extend to handle more combo
 * keys.
 */
package fr.ac6.mcu.ldeditor.ui.dialogs.dynamic;

import fr.ac6.mcu.ldeditor.core.LDScript;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

public class AbstractDynamicSectionGroup extends AbstractSectionGroup {

	AbstractDynamicSectionGroup(Composite parent, int style, LDScript tmpScript) {
		super(parent, style, tmpScript);
	}

	AbstractDynamicSectionGroup(Composite parent, int style, ScrolledComposite scrollArea, LDScript tmpScript) {
		super(parent, style, scrollArea, tmpScript);
	}

	@Override
	public void createContent(Composite parent, int style) {
		group = new Group(parent, style);
		group.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		GridLayout gLayout = new GridLayout();
		gLayout.numColumns = 5;
		gLayout.horizontalSpacing = 4;
		group.setLayout(gLayout);

		// headers
		createLabel(group, "Name :");
		createLabel(group, "Content : ");
		createLabel(group, "Description : ");
		createLabel(group, "Memory : ");
		// The empty header fills the fifth column, so the button lands in the second row under it
		// and every field sits below its own label.
		createLabel(group, "");

		// text fields + combo
		tName = createText(group);
		tContent = createTextMulti(group);
		tDescription = createTextMulti(group);
		cMemory = createCombo(group, getListMemories(tmpScript));

		// for dispose group
		createDisposeButton(group);
	}

	/**
	 * The button is added to whatever composite is passed; callers pass the group so that it takes
	 * the last grid cell.
	 */
	protected void createDisposeButton(Composite parent) {
		Button bX = new Button(parent, SWT.PUSH);
		bX.setText("x");
		bX.setLayoutData(new GridData(SWT.END, SWT.TOP, false, false, 1, 1));
		bX.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// disposeGroup also lowers the scroll area's minimum height by the group's height
				// when a scroll area was set.
				disposeGroup();
			}
		});
	}

	public void updateMemoriesCombo(LDScript script) {
		updateCombo(SECTION_MEMORY, getListMemories(script));
	}

	protected void updateCombo(String key, String[] listValues) {
		// Only the memory key is handled here, and any other key is ignored.
		if (key.equals(SECTION_MEMORY)) {
			String oldvalue = cMemory.getText();
			cMemory.removeAll();
			// refill combo, keeping the current selection
			if (listValues != null) {
				for (String value : listValues)
					cMemory.add(value);
			}
			// Puts back the text held before the refill, so a name that is still in the new list
			// stays selected; a null list leaves the combo with no items.
			cMemory.setText(oldvalue);
		}
	}
}
