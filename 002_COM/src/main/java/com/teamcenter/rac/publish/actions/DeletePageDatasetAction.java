/*
 * Builds one component context for the page shown in a BOM-line or activity-line publishing page
 * panel and runs the command registered under this action's key modally with it. run checks the
 * managee's type, requires a page dataset, then picks the context's parent and child according to
 * the panel type. Every problem, including exceptions, is shown in a message box rather than
 * thrown.
 */
package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.publish.ActivityLinePublishingPagePanel;
import com.teamcenter.rac.publish.BOMLinePublishingPagePanel;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This is an AIF application Action 
 * 
 */
public class DeletePageDatasetAction extends AbstractAIFAction
{

    /**
     * Panel the action works on; only the BOM-line and activity-line page panel types are accepted
     * by run.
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
    public DeletePageDatasetAction(AbstractAIFUIApplication app, Registry registry,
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
           
            // Local registry for this class's messages; the command itself is created through
            // this.registry, the one given to the constructor.
            Registry registry = Registry.getRegistry(this);
            // A null managee or any other panel type fails both instanceof tests and is rejected.
            if(managee instanceof BOMLinePublishingPagePanel== false && managee instanceof ActivityLinePublishingPagePanel== false){
                MessageBox.post(registry.getString("actionMustBeOnBOMLinePagePanel.MESSAGE"),
                        registry.getString("error.TITLE"), 1);
                return;
            }

            PublishingPagePanel panel = null;
            if(managee instanceof BOMLinePublishingPagePanel){
                panel = (BOMLinePublishingPagePanel)managee;
            }else{
                panel = (ActivityLinePublishingPagePanel)managee;
            }
           
            // Required for both panel types, even though the activity-line context below uses the
            // current line instead of the dataset.
            TCComponent target = panel.getPageDataset();
            if(target==null){
                MessageBox.post(registry.getString("noPublishingPageDataset.MESSAGE"),
                        registry.getString("noPublishingPageDataset.TITLE"), 1);
                return;
            }
            
            AIFComponentContext ctxs[] = null;
            if(managee instanceof BOMLinePublishingPagePanel){
                 // BOM-line case: the top line is the parent and the page dataset the component,
                 // under the panel's role relation.
                 ctxs = new AIFComponentContext[] {
                        new AIFComponentContext(((BOMLinePublishingPagePanel)panel).getTopLine(), panel.getPageDataset(), panel.getRoleRelation()) };
            }else{
                // Activity-line case: the panel's current line takes the dataset's place as the
                // component.
                ctxs = new AIFComponentContext[] {
                        new AIFComponentContext(((ActivityLinePublishingPagePanel)panel).getTopLine(), ((ActivityLinePublishingPagePanel)panel).getCurrentLine(), panel.getRoleRelation()) };
            }
            // The command class is looked up by command key and built with the single context as
            // its only argument.
            AbstractAIFCommand cmd = (AbstractAIFCommand) this.registry
                    .newInstanceFor(getCommandKey(), new Object[] {ctxs[0] });
            cmd.executeModal();
        }
        catch(Exception ex)
        {
            // Any exception, including a failed cast or command creation, ends up in a message
            // box.
            MessageBox.post(ex);
        }

    }

    
}
