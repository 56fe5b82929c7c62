package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This class responds to the "Update" action on a Publishing Page. It invokes the update command.
 * 
 */

public class UpdatePageAction extends AbstractAIFAction  {

	/**
	 * The panel this action works on. It is only accepted when it is a PublishingPagePanel.
	 */
	private InterfaceVisPublishCommandManagee managee;

	/**
	 * Constructs a new action for updating the Page.
	 * 
	 * @param application the Application that the Action belongs to
	 * @param registry the registry for resource Strings
	 * @param commandKey the key for the command class
	 */
	public UpdatePageAction(AbstractAIFUIApplication application, Registry registry, String commandKey, InterfaceVisPublishCommandManagee managee ) {
			super(application, registry, commandKey);
			this.managee = managee;
	}

	/**
	 * Builds the command for the command key and executes it modally, passing true as its second parameter.
	 */
	@Override
	public void run()  	{
		// run modal command to get user dialog
		try {   
                        Registry registry = Registry.getRegistry( this );
			// A null or non-page managee posts an error and builds no command.
			if (!(managee instanceof PublishingPagePanel))
			{
				MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"), registry.getString("error.TITLE"), 1);
				return;
			}
			PublishingPagePanel pagePanel = ((PublishingPagePanel)managee);	
			// The literal true is boxed to a Boolean in the argument array, so the command class
			// needs a constructor taking the page panel and a boolean, in that order.
			AbstractAIFCommand  updatePageCommand =(AbstractAIFCommand) this.registry.newInstanceFor(getCommandKey(), new Object[] {pagePanel, true});
			updatePageCommand .executeModal();
		}
		catch (Exception e) 	{MessageBox.post(e);  }
	}


}
