package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This is an AIF application Action 
 * 
 */
public class LaunchLinkFileAssetAction extends AbstractAIFAction
{

    private InterfaceVisPublishCommandManagee managee;

    /**
     * Dataset, named reference and extension are fixed when the action is built and passed
     * unchanged to the command on every run.
     */
    private TCComponentDataset dataset;
    private String ext;
    private String namedRef;

    /**
     * Creates the specified action.
     * 
     * Constructor.
     * @param app The application this action applies to
     * @param registry
     * @param key - used to access information in the module such as tooltips and icons
     * @param managee
     */
    public LaunchLinkFileAssetAction(AbstractTCApplication app, Registry registry,
            String key, InterfaceVisPublishCommandManagee managee, TCComponentDataset dataset,
            String ref, String ext)
    {
        super(app, registry, key);

        this.managee = managee;
        this.dataset = dataset;
        this.namedRef = ref;
        this.ext = ext;
        
    }


    /**
     *  This overrides the run() method of the AbstractAIFAction.
     */
     public void run()
    {
        
         // Checked before the try block, so a failure while fetching these messages reaches the
         // caller.
         if(managee instanceof PublishingPagePanel== false){
             MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"),
                     registry.getString("error.TITLE"), 1);
             return;
         }

        try
        {
            // The command receives the application, the panel, the dataset, the named reference
            // and the extension, in that order.
            AbstractAIFCommand cmd = (AbstractAIFCommand) registry
                    .newInstanceFor(getCommandKey(), new Object[] { (AbstractTCApplication)application,
                (PublishingPagePanel)managee,dataset,namedRef,ext });
            cmd.executeModal();
        }
        catch(Exception ex)
        {
            MessageBox.post(ex);
        }
    }
}
