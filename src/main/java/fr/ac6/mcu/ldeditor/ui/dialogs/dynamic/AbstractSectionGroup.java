/*
 * Base for the section editors: it builds an SWT group of labelled name, content, description and
 * memory widgets. updateMapValues copies their text into the inherited string map, and initialize
 * writes map entries back into them. The constructor stores the script before calling the
 * overridable createContent, so overrides can read tmpScript to fill the memory combos with the
 * script's memory names. The widget helpers always add to the group field, which createContent
 * must create first, and the scroll area is attached only after construction.
 */
package fr.ac6.mcu.ldeditor.ui.dialogs.dynamic;

import fr.ac6.mcu.ldeditor.core.LDScript;
import fr.ac6.mcu.ldeditor.core.Memory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class AbstractSectionGroup extends AbstractGeneratorGroup {

	/** Constants **/
	public static String SECTION_NAME = "name";
	public static String SECTION_CONTENT = "content";
	public static String SECTION_DESCRIPTION = "description";
	public static String SECTION_MEMORY = "memory";

	/** Attributes **/
	// for group
	protected Text tName;
	protected Text tContent;
	protected Text tDescription;
	protected Combo cMemory;

	/**
	 * Script whose memories feed the combos; it may be null, which leaves the combos empty.
	 */
	protected LDScript tmpScript;

	/** Constructor/Destructor **/
	AbstractSectionGroup(Composite parent, int style, LDScript tmpScript) {
		super(parent, style);

		this.tmpScript = tmpScript;

		// content
		createContent(parent, style);
	}

	// same constructor than previous one but hold also a "scrollarea"
	AbstractSectionGroup(Composite parent, int style, ScrolledComposite scrollArea, LDScript tmpScript) {
		this(parent, style, tmpScript);
		// Set after this(...) returns, so scrollArea is still null while createContent runs.
		setScrollArea(scrollArea);
	}

	/** Content methods **/
	// overridden by subclasses with their own layout
	public void createContent(Composite parent, int style) {
		group = new Group(parent, style);
		group.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));

		// headers
		createLabel(group, "Name :");
		createLabel(group, "Content : ");
		createLabel(group, "Description : ");
		createLabel(group, "Memory : ");

		// text fields + combo
		tName = createText(group);
		tContent = createTextMulti(group);
		tDescription = createTextMulti(group);
		// fill memories list
		cMemory = createCombo(group, getListMemories(tmpScript));

		GridLayout gLayout = new GridLayout();
		gLayout.numColumns = 4;
		gLayout.horizontalSpacing = 4;
		// Four columns, so the four labels form the first row and the four widgets the second.
		group.setLayout(gLayout);
	}

	@Override
	public void updateMapValues() {
		// Overwrites these four keys with the current widget text; any other keys already in the
		// map are kept.
		getMapValues().put(SECTION_NAME, tName.getText());
		getMapValues().put(SECTION_CONTENT, tContent.getText());
		getMapValues().put(SECTION_DESCRIPTION, tDescription.getText());
		getMapValues().put(SECTION_MEMORY, cMemory.getText());
	}

	/** Widget helpers **/
	// widgets are always added to the group
	protected void createLabel(Composite parent, String labelText) {
		// The parent argument is ignored and the widget always goes into group, so group must
		// exist before any helper is called.
		Label label = new Label(group, SWT.NONE);
		label.setText(labelText);
		label.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false, 1, 1));
	}

	protected Text createText(Composite parent) {
		Text textWidget = new Text(group, SWT.NONE);
		textWidget.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));

		return textWidget;
	}

	protected Text createTextMulti(Composite parent) {
		Text textWidget = new Text(group, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1);
		// A fixed 50 px height hint and 150 px minimum width keep multi-line fields visible even
		// when empty.
		data.heightHint = 50;
		data.minimumWidth = 150;
		textWidget.setLayoutData(data);

		return textWidget;
	}

	protected Combo createCombo(Composite parent, String[] listValues) {
		Combo combo = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		combo.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		// fill combo
		if (listValues != null) {
			for (String value : listValues)
				combo.add(value);

			return combo;
		} else
			return combo;
	}

	/**
	 * Returns memory names in the script's list order, or null when script is null.
	 */
	protected String[] getListMemories(LDScript script) {

		String names[] = null;

		/*
		 * If an ld file is edit/open, generate list of elements
		 */

		if (script != null) {

			// create also the array
			names = new String[script.getListMemories().size()];

			int index = 0;

			for (Memory mem : script.getListMemories()) {
				names[index] = mem.getName();
				index++;
			}

			return names;
		}

		return names;
	}

	/**
	 * Same steps as getListMemories, but over the script's read-only memories.
	 */
	protected String[] getListReadOnlyMemories(LDScript script) {

		String names[] = null;

		/*
		 * If an ld file is edit/open, generate list of elements
		 */

		if(script != null) {

			// create also the array
			names = new String[script.getListReadOnlyMemories().size()];

			int index = 0;

			for(Memory mem : script.getListReadOnlyMemories()) {
				names[index] = mem.getName();
				index++;
			}

			return names;
		}

		return names;
	}

	/**
	 * Same steps as getListMemories, but over the script's read-write memories.
	 */
	protected String[] getListReadWriteMemories(LDScript script) {
		String names[] = null;

		/*
		 * If an ld file is edit/open, generate list of elements
		 */

		if(script != null) {
			// create array
			names = new String[script.getListReadWriteMemories().size()];

			int index = 0;

			for(Memory mem : script.getListReadWriteMemories()) {
				names[index] = mem.getName();
				index++;
			}

			return names;
		}

		return names;
	}

	public void initialize() {

		// Entries that are missing or null leave the widget unchanged, so a partial map fills only
		// what it holds.
		if (getMapValues().get(SECTION_NAME) != null)
			tName.setText(getMapValues().get(SECTION_NAME));

		if (getMapValues().get(SECTION_CONTENT) != null)
			tContent.setText(getMapValues().get(SECTION_CONTENT));

		if (getMapValues().get(SECTION_DESCRIPTION) != null)
			tDescription.setText(getMapValues().get(SECTION_DESCRIPTION));

		if (getMapValues().get(SECTION_MEMORY) != null)
			cMemory.setText(getMapValues().get(SECTION_MEMORY));
	}

}
