/*
 * Contract for an outline pane: build its control, take an input object, add toolbar items and
 * release what it holds.
 */
package com.teamcenter.rac.ui.views.outline;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

public interface ITCComponentOutline {

	void createPartControl(Composite parent);
	
	void setInput(Object input);
	
	Control getControl();
	
	void loadToolBar(ToolBar tbar);
	
	void dispose();
}
