package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This is an AIF application Action 
 * 
 */
public class AttachPageFileAction extends AbstractAIFAction
{

    /**
     * run goes on only when this is a PublishingPagePanel.
     */
    private InterfaceVisPublishCommandManagee managee;

    /**
     * Creates the specified action.
     * 
     * Constructor.
     * @param app The application this action applies to
     * @param registry
     * @param key - used to access information in the module such as tooltips and icons
     * @param managee
     */
    public AttachPageFileAction(AbstractAIFUIApplication app, Registry registry,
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
        try
        {
           
            // Messages come from the registry found for this action; the command is still created
            // from the registry given to the constructor.
            Registry registry = Registry.getRegistry(this);
            if(managee instanceof PublishingPagePanel== false){
                MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"),
                        registry.getString("error.TITLE"), 1);
                return;
            }

            PublishingPagePanel panel = (PublishingPagePanel)managee;
           
            // The class registered under the command key is built with the page panel as its only
            // argument and run modally.
            AbstractAIFCommand cmd = (AbstractAIFCommand) this.registry
                    .newInstanceFor(getCommandKey(), new Object[] { panel});
            cmd.executeModal();
        }
        catch(Exception ex)
        {
            // Any failure, including a missing registry entry, is shown in a message box.
            MessageBox.post(ex);
        }

    }

    
}
