/*
 * Abstract base for welcome-screen content that holds the Display set by its owner and leaves
 * focus handling to subclasses.
 */
package com.teamcenter.rac.aifrcp;

import org.eclipse.swt.widgets.Display;

public abstract class AbstractWelcomeComposite {
    private Display display;

    protected Display getDisplay() {
        return this.display;
    }

    protected void setDisplay(Display display) {
        this.display = display;
    }

    public abstract void setFocus();
}
