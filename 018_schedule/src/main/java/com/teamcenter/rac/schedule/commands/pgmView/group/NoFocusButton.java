/*
 * Provides a JButton that reports itself as neither focus-traversable nor focus-requestable, so
 * keyboard traversal skips it and clicking it does not take focus; each constructor just forwards
 * to JButton.
 */
package com.teamcenter.rac.schedule.commands.pgmView.group;

import java.awt.event.FocusEvent;

import javax.swing.Icon;
import javax.swing.JButton;

public class NoFocusButton extends JButton {
    public NoFocusButton() {
    }

    public NoFocusButton(Icon icon) {
        super(icon);
    }

    public NoFocusButton(String text) {
        super(text);
    }

    public NoFocusButton(String text, Icon icon) {
        super(text, icon);
    }

    public boolean isFocusTraversable() {
        return false;
    }

    public boolean isRequestFocusEnabled() {
        return false;
    }

    protected void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
    }

}
