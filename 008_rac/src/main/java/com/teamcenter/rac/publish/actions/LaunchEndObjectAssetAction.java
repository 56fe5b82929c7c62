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
 * This class responds to the action that launches the viewer for the selected end object asset of a Page. 
 * 
 */

public class LaunchEndObjectAssetAction extends AbstractAIFAction  {

	/**
	 * The panel this action works on. It is only accepted when it is a PublishingPagePanel.
	 */
	private InterfaceVisPublishCommandManagee managee;
	AbstractAIFUIApplication currentApp;
	/**
	 * Constructs a new action for launching an end object asset.
	 * 
	 * @param application the Application that the Action belongs to
	 * @param registry the registry for resource Strings
	 * @param commandKey the key for the command class
	 */
	public LaunchEndObjectAssetAction(AbstractTCApplication application, Registry registry, String commandKey, InterfaceVisPublishCommandManagee managee ) {
			super(application, registry,  commandKey );
			this.managee = managee;
	}

	/**
	 * Builds the command for the command key and executes it modally.
	 */
	@Override
	public void run()  	{
        // This check runs outside the try and uses the constructor's registry. A null or non-page
        // managee posts an error and stops.
        if (!(managee instanceof PublishingPagePanel))
        {
			MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"), registry.getString("error.TITLE"), 1);
			return;
        }
        try {
			// The argument order must match the command's constructor: application, the literal
			// "launchTCViewer", then the page panel. The application cast always holds because the
			// constructor only takes an AbstractTCApplication.
			AbstractAIFCommand comm = (AbstractAIFCommand) registry.newInstanceFor(getCommandKey(),new Object[]{(AbstractTCApplication)application,"launchTCViewer",(PublishingPagePanel) managee} );
			comm.executeModal(); 
		} catch (Exception e1)  {
			MessageBox.post(e1); 
		}            
        

	}


}
