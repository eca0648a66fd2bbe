package fr.ac6.mcu.ldeditor.ui.dialogs.dynamic;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Common state for one dynamic row: its Group, the composite it sits in, an optional scroll area,
 * and the values read back from its widgets.
 */
public abstract class AbstractGeneratorGroup {
	// group
	protected Group group;

	// parent
	protected Composite parent;

	// Scrolled composite (if dialog)
	protected ScrolledComposite scrollArea;

	// values from labels
	protected Map<String, String> mapValues;

	/** Constructor/Destructor **/
	AbstractGeneratorGroup(Composite parent, int style) {
		this.parent = parent;
		this.scrollArea = null;
		this.mapValues = new HashMap<>();
	}

	/** Accessors/mutators **/
	// groups
	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	// parent
	public Composite getParent() {
		return parent;
	}

	public void setParent(Composite parent) {
		this.parent = parent;
	}

	// scrolled composite
	public ScrolledComposite getScrollArea() {
		return scrollArea;
	}

	public void setScrollArea(ScrolledComposite scrollArea) {
		this.scrollArea = scrollArea;
	}

	// map values
	public Map<String, String> getMapValues() {
		return mapValues;
	}

	public void setMapValues(Map<String, String> mapValues) {
		this.mapValues = mapValues;
	}

	// updated map values
	public Map<String, String> getUpdatedValues() {
		updateMapValues();
		return mapValues;
	}
	
	/**
	 * Subclasses copy their widget contents into mapValues here. At this level the map stays as it
	 * is.
	 */
	public void updateMapValues() {
		// nothing to do at this level
	}

	/* Dispose group and refresh the enclosing layouts */
	public void disposeGroup() {

		// Read the height before disposing, because a disposed widget can no longer be queried.
		int height = getGroup().getSize().y;

		getGroup().dispose();
		// Relayouts four ancestor levels so the space left by the row is reclaimed. This assumes
		// the parent chain is at least that deep.
		getParent().pack();
		getParent().layout();
		getParent().redraw();
		getParent().getParent().layout();
		getParent().getParent().redraw();
		getParent().getParent().getParent().layout();
		getParent().getParent().getParent().redraw();
		getParent().getParent().getParent().getParent().layout();
		getParent().getParent().getParent().getParent().redraw();

		// reset minimum height for scroll-composite
		if (isInScrollable())
			getScrollArea().setMinHeight(getScrollArea().getMinHeight() - height);
	}

	// check if the group contained in this instance is disposed
	public boolean isDisposed() {
		// Valid only after createContent has assigned group.
		return getGroup().isDisposed();
	}

	/** Private Accessors/mutator **/
	private boolean isInScrollable() {
		if(getScrollArea() != null) {
			return true;
		}
		return false;
	}
}
