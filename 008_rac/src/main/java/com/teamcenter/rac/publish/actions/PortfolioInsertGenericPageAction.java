package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This class responds to the "insert generic page" on the Portfolio Page.
 * 
 */

public class PortfolioInsertGenericPageAction extends AbstractAIFAction  {

	/**
	 * The panel this action works on. It is only accepted when it is a PublishingPortfolioPanel.
	 */
	private InterfaceVisPublishCommandManagee managee;

	/*
	 * Constructs a new action for inserting a generic Page into a Portfolio.
	 * 
	 * @param AbstractAIFUIApplication application the Application that the Action belongs to
	 * @param Registry registry the registry for resource Strings
	 * @param String commandKey the key for the command class
	 */
	public PortfolioInsertGenericPageAction(AbstractAIFUIApplication application, Registry registry, String commandKey, InterfaceVisPublishCommandManagee managee ) {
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
                        Registry registry = Registry.getRegistry( this );
			// A null or non-portfolio managee posts an error and stops before the page type is
			// touched.
			if (!(managee instanceof PublishingPortfolioPanel))
			{
				MessageBox.post(registry.getString("actionMustBeOnPortfolioPanel.MESSAGE"), registry.getString("error.TITLE"), 1);
				return;
			}

			PublishingPortfolioPanel portfolioPanel = ((PublishingPortfolioPanel)managee);	
			// 1 selects the generic page type
			portfolioPanel.setInsertPageType(1);
			// The insert page type has already been set here. It stays changed even when no
			// dataset is loaded and the action stops.
			if (portfolioPanel.getPortfolioDataset() == null)
			{
				MessageBox.post(registry.getString("noPublishingPortfolioDataset.MESSAGE"), registry.getString("noPublishingPortfolioDataset.TITLE"), 1);
				return;
			}
			
	        String commandKey = getCommandKey();
	        // The command is built from the parent component, the application and the panel, in
	        // that order. The panel carries the page type set above.
	        AbstractAIFCommand comm = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] {parent, application, portfolioPanel});
			comm.executeModal();
		}

		catch (Exception e) 	{
			// Errors are posted against the parent component and also printed to standard error.
			MessageBox.post(parent, e);
			e.printStackTrace();
		}
	}

}
