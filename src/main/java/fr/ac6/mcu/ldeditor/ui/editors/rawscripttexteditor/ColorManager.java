/*
 * Caches one SWT color per RGB, creating it on first request; dispose frees every cached color and
 * empties the cache.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * One color for each RGB, kept until the manager is disposed.
 */
public class ColorManager {

	private Map<RGB, Color> colorTable = new HashMap<>();

	public Color getColor(RGB rgb) {
		// Uses the calling thread's display, which is null off the UI thread.
		return colorTable.computeIfAbsent(rgb, key -> new Color(Display.getCurrent(), key));
	}

	public void dispose() {
		for (Color color : colorTable.values())
			color.dispose();
		colorTable.clear();
	}
}
