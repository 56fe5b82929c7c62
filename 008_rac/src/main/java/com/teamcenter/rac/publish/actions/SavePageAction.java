package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * Action to save the Publishing Page Dataset
 * 
 */

public class SavePageAction extends AbstractAIFAction {

	/**
	 * The panel this action works on. It is only accepted when it is a PublishingPagePanel.
	 */
	private InterfaceVisPublishCommandManagee managee;

	/**
	 * Constructs an action used to save the Publishing Page.
	 * 
	 * @param application
	 *            The application this action belongs to.
	 * @param registry
	 *            The registry from which all references to values found in
	 *            <tt>.properties</tt> files are resolved.
	 * @param commandKey
	 *            Symbolic reference to the name of this action. This string is
	 *            used to resolve the values for the name and description.
	 */
	public SavePageAction(AbstractAIFUIApplication application, Registry registry, String commandKey, InterfaceVisPublishCommandManagee managee ) {
			super(application, registry, commandKey);
			this.managee = managee;
	}

	/**
	 * Builds the command for the command key and executes it modally.
	 */
	@Override
	public void run()  	{
		// run modal command to get user dialog
		try {   
                        // Messages come from this class's registry, while the command is built
                        // from the registry passed to the constructor.
                        Registry registry = Registry.getRegistry( this );
			// A null or non-page managee posts an error and builds no command.
			if (!(managee instanceof PublishingPagePanel))
			{
				MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"), registry.getString("error.TITLE"), 1);
				return;
			}
 			PublishingPagePanel pagePanel = ((PublishingPagePanel)managee);	
 			// Saving needs a loaded page dataset. Without one the user is told and no command is
 			// created.
 			if (pagePanel.getPageDataset() == null)
			{
				MessageBox.post(registry.getString("noPublishingPageDataset.MESSAGE"), registry.getString("noPublishingPageDataset.TITLE"), 1);
				return;
			}
 			
			// The command class is looked up by command key and constructed with the page panel as
			// its only argument.
			AbstractAIFCommand comm = (AbstractAIFCommand)this.registry.newInstanceFor(getCommandKey(), new Object[] {pagePanel});
			comm.executeModal();
			
		}
		catch (Exception e) 	{
			// Any failure is shown in a message box instead of being thrown.
			MessageBox.post(e);
		}
	}


}
