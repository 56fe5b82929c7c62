package com.teamcenter.rac.aif.portalbrowser;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.services.IAspectUIService;

import javax.swing.JPanel;

/**
 * This class defines the pseudo-application for the Portal Web Browser panel. Its plug-in hands it out as its
 * perspective's aspect services, and its view shows the main panel.
 * 
 * @see com.teamcenter.rac.aif.portalbrowser.AbstractPortalBrowser AbstractPortalBrowser
 */
public class PortalBrowserApplication extends AbstractAIFUIApplication implements IAspectService, IAspectUIService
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

    public JPanel getMainPanel()
    {
        return getApplicationPanel();
    }
    
    
}
