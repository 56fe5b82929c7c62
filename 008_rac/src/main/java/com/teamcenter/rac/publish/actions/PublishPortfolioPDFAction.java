package com.teamcenter.rac.publish.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.publish.PublishingPortfolioPanel;
import com.teamcenter.rac.publish.commandmgt.InterfaceVisPublishCommandManagee;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * This class responds to the "Publish PDF" action on a Portfolio.
 * 
 */

public class PublishPortfolioPDFAction extends AbstractAIFAction  {

	/**
	 * The panel this action works on. It is only accepted when it is a PublishingPortfolioPanel.
	 */
	private InterfaceVisPublishCommandManagee managee;

	/**
	 * Constructs a new action for publishing a Portfolio as a PDF.
	 * 
	 * @param application the Application that the Action belongs to
	 * @param registry the registry for resource Strings
	 * @param commandKey the key for the command class
	 */
	public PublishPortfolioPDFAction(AbstractAIFUIApplication application, Registry registry, String commandKey, InterfaceVisPublishCommandManagee managee ) {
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
			// A null or non-portfolio managee posts an error and builds no command.
			if (!(managee instanceof PublishingPortfolioPanel))
			{
				MessageBox.post(registry.getString("actionMustBeOnPortfolioPanel.MESSAGE"), registry.getString("error.TITLE"), 1);
				return;
			}
			PublishingPortfolioPanel portfolioPanel = ((PublishingPortfolioPanel)managee);	
			
			// Publishing needs a loaded portfolio dataset. Without one the user is told and no
			// command is created.
			if (portfolioPanel.getPortfolioDataset() == null)
			{
				MessageBox.post(registry.getString("noPublishingPortfolioDataset.MESSAGE"), registry.getString("noPublishingPortfolioDataset.TITLE"), 1);
				return;
			}
			String commandKey = getCommandKey();
			// The command is constructed with the parent component and the portfolio panel, in
			// that order.
			AbstractAIFCommand comm = (AbstractAIFCommand)this.registry.newInstanceFor(commandKey, new Object[] {parent, portfolioPanel});
			comm.executeModal();
		}
		catch (Exception e) 	{
			// Any failure is shown in a message box instead of being thrown.
			MessageBox.post(e);
		}
	}


}
