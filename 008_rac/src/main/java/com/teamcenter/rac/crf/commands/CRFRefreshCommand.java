package com.teamcenter.rac.crf.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.crf.AbstractCRFAdminApplication;

/**
 * The command of the refresh action (CRFRefreshAction): the administration reads the report definitions again.
 */
public class CRFRefreshCommand extends AbstractAIFCommand
{
    public CRFRefreshCommand(final AbstractCRFAdminApplication application)
    {
        setRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                application.refresh();
            }
        });
    }
}
