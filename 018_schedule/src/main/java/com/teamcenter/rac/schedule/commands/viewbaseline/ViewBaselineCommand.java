package com.teamcenter.rac.schedule.commands.viewbaseline;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aifrcp.AIFUtility;

public class ViewBaselineCommand extends AbstractAIFCommand
{

    /**
     * Construct the command with a view baseline dialog as its runnable.
     */
    public ViewBaselineCommand()
    {
        super();
        // The dialog is built here, so its baseline list reflects the project current at
        // construction.
        setRunnable(new ViewBaselineDialog(AIFUtility.getActiveDesktop(), this));
    }

}
