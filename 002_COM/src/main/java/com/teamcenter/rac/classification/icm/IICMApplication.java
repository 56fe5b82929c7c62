package com.teamcenter.rac.classification.icm;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;

/**
 * A classification application that also shows the lines of a structure in a viewer, so the
 * viewer actions can work on it as on any structure viewer application.
 */
public abstract class IICMApplication extends AbstractAIFUIApplication implements InterfaceBOMLineViewerApplication
{
    public IICMApplication() throws Exception
    {
        super();
    }

    public IICMApplication(String applicationText, String applicationId) throws Exception
    {
        super(applicationText, applicationId);
    }
}
