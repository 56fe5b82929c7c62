/*
 * Moves the process display one level up through goUpALevel on an AbstractProcessApplicationPanel.
 * The application's main panel is used directly when it is such a panel. Otherwise run searches
 * its children for a component of the class named by PROCESS_APP_PANEL and calls goUpALevel only
 * when one is found with that type, so nothing happens when neither exists.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;

import java.awt.Component;

import javax.swing.JPanel;

public class GoUpALevelAction extends AbstractAIFAction
{
    private static final String PROCESS_APP_PANEL = 
            "com.teamcenter.rac.workflow.processviewer.ProcessViewerApplicationPanel";
     
    public GoUpALevelAction(AbstractAIFUIApplication app, String cmdKey)
    {
        super(app, cmdKey);
    }
    
    public GoUpALevelAction(AbstractAIFUIApplication app, Registry reg, String cmdKey)
    {
        super(app, reg, cmdKey);
    }    
    
    public void run()
    {
        AbstractAIFUIApplication    aifApp = (AbstractAIFUIApplication) application;
        JPanel                      appPanel = aifApp.getApplicationPanel();
        
        if (appPanel instanceof AbstractProcessApplicationPanel)
            ((AbstractProcessApplicationPanel) appPanel).goUpALevel(); 
        else
        {
            // Fallback for a main panel that wraps the process panel inside other components.
            Component process = Utilities.getChildComponentOfClass(
                    PROCESS_APP_PANEL, appPanel);
            if (process != null &&
                process instanceof AbstractProcessApplicationPanel)
                ((AbstractProcessApplicationPanel) process).goUpALevel(); 
        }
    }
}
