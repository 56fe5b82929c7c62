package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This is an AIF application Action 
 * 
 */
public class LaunchAssetAction extends AbstractAIFAction
{

    /**
     * run goes on only when this is a PublishingPagePanel.
     */
    private InterfaceVisPublishCommandManagee managee;
    AbstractAIFUIApplication currentApp;

    /**
     * Creates the specified action.
     * 
     * Constructor.
     * @param app The application this action applies to
     * @param registry
     * @param key - used to access information in the module such as tooltips and icons
     * @param managee
     */
    public LaunchAssetAction(AbstractTCApplication app, Registry registry,
            String key, InterfaceVisPublishCommandManagee managee)
    {
        super(app, registry, key);

        this.managee = managee;
    }


    /**
     *  This overrides the run() method of the AbstractAIFAction.
     */
     public void run()
    {

         // The type check sits outside the try block, so an exception while fetching its messages
         // is not caught here.
         if(managee instanceof PublishingPagePanel== false){
             MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"),
                     registry.getString("error.TITLE"), 1);
             return;
         }

        try
        {
            // The command receives the application, the fixed string "launchTCViewer" and the
            // panel, in that order; its class needs a matching constructor.
            AbstractAIFCommand cmd = (AbstractAIFCommand) registry
                    .newInstanceFor(getCommandKey(), new Object[] { (AbstractTCApplication)application, "launchTCViewer",
                (PublishingPagePanel)managee });
            cmd.executeModal();
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
    }
}
