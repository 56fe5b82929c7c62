/*
 * Runs the command registered under this action's key after checking that every target component
 * of the application is a BOM line or a TCComponentCfgActivityLine. The first target of any other
 * type stops the action with a message; errors are shown in a message box against the parent
 * frame.
 */
package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgActivityLine;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class GeneratePortfolioAction extends AbstractAIFAction {

    /**
     * Application from either constructor; it supplies the targets and is passed to the command.
     */
    AbstractAIFApplication application;
    
    public GeneratePortfolioAction(AbstractAIFApplication app, Frame frame, String iconName)
    {
        super(app, frame, iconName);
        application = app;
    }

    public GeneratePortfolioAction(AbstractAIFUIApplication app, String iconName)
    {
        super(app, iconName);
        application = app;
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent comps[] = application.getTargetComponents();
            
            // An empty selection passes this loop, so the command still runs with no targets.
            for (int i = 0; i < comps.length; i++) {
                if (!(comps[i] instanceof TCComponentBOMLine) && 
                        !(comps[i] instanceof TCComponentCfgActivityLine)) {
                    MessageBox.post(parent, registry.getString("MustSelectBomline"),
                            registry.getString("GeneratePortfolioTitle"), 0);
                    return;
                }
            }
            
            
            String action = getCommandKey();
            // The command is built with the parent frame and the application and runs modally.
            AbstractAIFCommand cmd = 
                (AbstractAIFCommand) registry.newInstanceFor(action, new Object[] { parent, application });
            
            cmd.executeModal();
        }
        catch(Exception exception)
        {
            // Any failure, including command creation, is shown against the parent frame.
            MessageBox.post(parent, exception);
        }
    }

}
