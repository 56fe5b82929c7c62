package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This class responds to the "Load Alias File" action for a Page.
 * 
 */

public class LoadAliasFileAction extends AbstractAIFAction  {

	/**
	 * The panel this action works on. It is only accepted when it is a PublishingPagePanel.
	 */
	private InterfaceVisPublishCommandManagee managee;

	/**
	 * Constructs a new action for loading an alias file into a Page.
	 * 
	 * @param application the Application that the Action belongs to
	 * @param registry the registry for resource Strings
	 * @param commandKey the key for the command class
	 */
	public LoadAliasFileAction(AbstractAIFUIApplication application, Registry registry, String commandKey, InterfaceVisPublishCommandManagee managee ) {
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
                        // Error messages come from this class's registry, while the command is
                        // built from the registry passed to the constructor.
                        Registry registry = Registry.getRegistry( this );
			// A null or non-page managee posts an error and builds no command.
			if (!(managee instanceof PublishingPagePanel))
			{
				MessageBox.post(registry.getString("actionMustBeOnPagePanel.MESSAGE"), registry.getString("error.TITLE"), 1);
				return;
			}
 			PublishingPagePanel pagePanel = ((PublishingPagePanel)managee);	
 			
			// The command class is looked up by command key and constructed with the page panel as
			// its only argument.
			AbstractAIFCommand comm = (AbstractAIFCommand)this.registry.newInstanceFor(getCommandKey(), new Object[] {pagePanel});
			comm.executeModal();
			
		}
		catch (Exception e) 	{
			// Any lookup, construction or execution failure is shown to the user instead of being
			// thrown.
			MessageBox.post(e);
		}
	}


}
