/*
 * Standalone row editor for one memory region: name, type, origin and size, plus an "X" button
 * that deletes the row. It is outside the section group hierarchy and keeps its own string map.
 * getMapUpdatedValues copies widget text into the map, and initialize writes map entries back into
 * the widgets, so callers set the map before calling initialize to prefill a row. After deletion
 * isDisposed returns true, so callers can skip removed rows.
 */
package fr.ac6.mcu.ldeditor.ui.dialogs.dynamic;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class MemoryGroup {

	public static String MEMORY_NAME = "name";
	public static String MEMORY_TYPE = "type";															
	public static String MEMORY_ORIGIN = "origin";
	public static String MEMORY_SIZE = "size";

	private Text tName;
	private Combo cType;
	private Text tOrigin;
	private Text tSize;

	public Group group;
	/**
	 * Returned and replaced by reference, so the map a caller passes in is the object that
	 * updateMapValues fills.
	 */
	private Map<String, String> mapValues = new HashMap<>();

	public MemoryGroup(Composite parent, int style) {
		createContent(parent, style);
	}

	public Map<String, String> getMapValues() {
		return mapValues;
	}

	public void setMapValues(Map<String, String> mapValues) {
		this.mapValues = mapValues;
	}

	private void createContent(Composite parent, int style) {
		group = new Group(parent, style);
		group.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		GridLayout gLayout = new GridLayout();
		// Five columns: four labelled fields, plus the delete button under an empty fifth header.
		gLayout.numColumns = 5;
		gLayout.horizontalSpacing = 4;
		group.setLayout(gLayout);

		// headers
		Label lName = new Label(group, SWT.NONE);
		lName.setText("Name : ");
		lName.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		Label lType = new Label(group, SWT.NONE);
		lType.setText("Type : ");
		lType.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		Label lOrigin = new Label(group, SWT.NONE);
		lOrigin.setText("Origin : ");
		lOrigin.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		Label lSize = new Label(group, SWT.NONE);
		lSize.setText("Size : ");
		lSize.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		Label lEmpty = new Label(group, SWT.NONE);
		lEmpty.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END, SWT.TOP, false, false, 1, 1));

		// text fields + combo
		tName = new Text(group, SWT.NONE);
		tName.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		cType = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		// Fixed type choices; the combo is read-only, so only these can be picked.
		cType.add("rx");
		cType.add("xrw");
		cType.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		tOrigin = new Text(group, SWT.NONE);
		tOrigin.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		tSize = new Text(group, SWT.NONE);
		tSize.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false, 1, 1));
		
		// for delete
		Button bX = new Button(group, SWT.PUSH);
		bX.setText("X");
		bX.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END, SWT.TOP, false, false, 1, 1));
		bX.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event e) {
				// The parent is looked up when the button is clicked, before the group is
				// disposed.
				Composite parent = group.getParent();
				group.dispose();
				// After removal, layout and redraw run on the parent and its next three ancestors
				// so the enclosing containers reclaim the space; the parent must therefore have at
				// least three ancestors, and no scroll-area height is adjusted.
				parent.pack();
				parent.layout();
				parent.redraw();
				parent.getParent().layout();
				parent.getParent().redraw();
				parent.getParent().getParent().layout();
				parent.getParent().getParent().redraw();
				parent.getParent().getParent().getParent().layout();
				parent.getParent().getParent().getParent().redraw();
			}
		});
	}

	public Map<String, String> getMapUpdatedValues() {
		updateMapValues();
		return this.mapValues;
	}

	/* Accessors/mutators */
	private void updateMapValues() {
		// Overwrites these four keys with the current text; any other keys stay in the map.
		mapValues.put(MEMORY_NAME, tName.getText());
		mapValues.put(MEMORY_TYPE, cType.getText());
		mapValues.put(MEMORY_ORIGIN, tOrigin.getText());
		mapValues.put(MEMORY_SIZE, tSize.getText());
	}

	public void initialize() {
		// Entries that are missing or null leave the matching widget as it is.
		if (getMapValues().get(MEMORY_NAME) != null)
			tName.setText(mapValues.get(MEMORY_NAME));

		if (getMapValues().get(MEMORY_TYPE) != null)
			cType.setText(mapValues.get(MEMORY_TYPE));

		if (getMapValues().get(MEMORY_ORIGIN) != null)
			tOrigin.setText(mapValues.get(MEMORY_ORIGIN));

		if (getMapValues().get(MEMORY_SIZE) != null)
			tSize.setText(mapValues.get(MEMORY_SIZE));
	}

	/**
	 * True once the delete button has been used.
	 */
	public boolean isDisposed() {
		return group.isDisposed();
	}
}
