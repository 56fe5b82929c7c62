package com.teamcenter.rac.crf;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

/**
 * The report builder administration application: its actions (refresh, property sets, report
 * definitions) run commands of its registry on its desktop.
 */
public abstract class AbstractCRFAdminApplication extends AbstractAIFUIApplication
{
    protected AbstractCRFAdminApplication() throws Exception
    {
        super();
    }

    /** Reads the report definitions the application shows again (the refresh action's command). */
    public abstract void refresh();
}
