package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplication;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This is an AIF application Action 
 * 
 */
public class Apply3DAssetAction extends AbstractAIFAction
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
    public Apply3DAssetAction(AbstractAIFUIApplication app, Registry registry,
            String key, InterfaceVisPublishCommandManagee managee)
    {
        super(app, registry, key);

        this.managee = managee;
        // The application is taken when the action is built, and run checks this one, not the one
        // passed to the superclass.
        this.currentApp = AIFUtility.getCurrentApplication();
    }


    /**
     *  This overrides the run() method of the AbstractAIFAction.
     */
     public void run()
    {
        // Checks run in order: application type, selected viewer, managee; each failure posts a
        // registry message and returns without building the command.
        try
        {
            // only works on given application type 
            if (currentApp instanceof AbstractBOMLineViewerApplication == false)
            {
                MessageBox.post(registry.getString("actionMustBeOnBOMLineViewerApp.MESSAGE"),
                        registry.getString("error.TITLE"), 1);
                return;
            }
            // A null tree table means no viewer is selected; the table is only checked, not passed
            // on.
            Object treeTable = ((AbstractBOMLineViewerApplication) currentApp).getViewableTreeTable();
            if (treeTable == null) {
                MessageBox.post(registry.getString("cannotFindSelectedViewer.MESSAGE"),
                        registry.getString("error.TITLE"), 1);
                return;
            }

            if(managee instanceof PublishingPagePanel== false){
                MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"),
                        registry.getString("error.TITLE"), 1);
                return;
            }

            // The command class registered under the command key is built with the BOM line viewer
            // application and the page panel, in that order, and run modally.
            AbstractAIFCommand cmd = (AbstractAIFCommand) registry
                    .newInstanceFor(getCommandKey(), new Object[] { (InterfaceBOMLineViewerApplication)currentApp,
                (PublishingPagePanel)managee });
            cmd.executeModal();
        }
        catch(Exception ex)
        {
            // Failures from the lookup or the command are shown in a message box, not rethrown.
            MessageBox.post(ex);
        }

    }

    
}
