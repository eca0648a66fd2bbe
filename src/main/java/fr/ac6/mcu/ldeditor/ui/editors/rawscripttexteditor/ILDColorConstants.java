/*
 * RGB values that the LD editor passes to ColorManager for syntax coloring.
 */
package fr.ac6.mcu.ldeditor.ui.editors.rawscripttexteditor;

import org.eclipse.swt.graphics.RGB;

public interface ILDColorConstants {
	RGB LD_COMMENT = new RGB(63, 127, 95);
	RGB PROC_INSTR = new RGB(128, 128, 128);
	RGB STRING = new RGB(42, 0, 255);
	RGB DEFAULT = new RGB(0, 0, 0);
}
