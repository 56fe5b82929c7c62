package com.teamcenter.rac.util.controls;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;

/**
 * This is a basic interface to support custom painting on a SWT combo box.
 * Implement this interface on your data object to be able to get the current paint context.
 * NOTE: The only method is - onPaintItem(GC gc, Rectangle bounds) called when the item is to be rendered
 *
 */
public interface SWTPaintableComboBoxItem 
{
	/**
	 * Receives the graphics context and the rectangle this item occupies for the current paint.
	 */
	void onPaintItem(GC gc, Rectangle bounds);
}
