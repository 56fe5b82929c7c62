/*
 * Abstract base that holds an SWT Display supplied through setDisplay and leaves setFocus to
 * subclasses.
 */
package com.teamcenter.rac.aifrcp;

import org.eclipse.swt.widgets.Display;

public abstract class AbstractWelcomeComposite {

	private Display display;
	
	protected Display getDisplay() {
		return display;
	}
	
	protected void setDisplay(Display display) {
		this.display = display;
	}
	
	abstract public void setFocus();
}
