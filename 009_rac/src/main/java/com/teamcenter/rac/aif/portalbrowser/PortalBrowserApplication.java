package com.teamcenter.rac.aif.portalbrowser;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;

/**
 * This class defines the pseudo-application for the Portal Web Browser panel. 
 * 
 * @see com.teamcenter.rac.aif.portalbrowser.AbstractPortalBrowser AbstractPortalBrowser
 */
public class PortalBrowserApplication extends AbstractAIFUIApplication
{
    /**
     * Constructor.
     * @param paramAIFDesktop 
     */
    public PortalBrowserApplication(AIFDesktop paramAIFDesktop) throws Exception
    {
        
    }

    /**
     * Closes the browser panel before the application itself. The cast requires the application
     * panel to be a PortalBrowserApplicationPanel.
     */
    public boolean close() throws Exception
    {
        ((PortalBrowserApplicationPanel)getApplicationPanel()).close();
        return super.close();
    }
    
    
}
