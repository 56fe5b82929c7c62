/*
 * Shows a fixed modal "Not Implemented" message whenever it runs, without using the selection or a
 * command.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Pops up a dialog to indicate that an action has not been implemented yet.
 */

public class NotImplementedAction extends AbstractAIFAction
{
    public NotImplementedAction(AbstractAIFApplication parent, Frame frame, String name)
    {
        super(parent, frame, name);
    }

    public NotImplementedAction(AbstractAIFUIApplication app, String command)
    {
        super(app, command);
    }

    public void run()
    {
        // The title and text are fixed English strings rather than registry lookups, so they are
        // not localized.
        MessageBox messagebox = new MessageBox(parent, "Not Implemented Yet", null, "Not Implemented", 2, true);
        messagebox.setModal(true);
        messagebox.setVisible(true);
    }
}
