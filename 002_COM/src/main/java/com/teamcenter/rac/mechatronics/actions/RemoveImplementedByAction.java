/*
 * Menu action that, when run, builds the command registered under its command key with the viewer
 * application as its only argument, then runs it modelessly. It catches nothing, so exceptions
 * propagate to whoever invoked run.
 */
package com.teamcenter.rac.mechatronics.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;

public class RemoveImplementedByAction extends AbstractAIFAction {

    private AbstractBOMLineViewerApplication vApp;

    public RemoveImplementedByAction(AbstractBOMLineViewerApplication app, String cmdId)
    {
        super(app, cmdId);
        this.vApp = app;
    }

    @Override
    public void run() {
        AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(),
                new Object[] { vApp });
        // Does nothing when no command is produced.
        if (cmd != null)
        {
            cmd.executeModeless();
        }
    }

}
