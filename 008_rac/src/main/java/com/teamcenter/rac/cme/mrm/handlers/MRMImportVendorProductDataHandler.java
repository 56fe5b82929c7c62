/*
 * Starts the vendor product data import for whatever is selected in the classification tree of the
 * current application. It acts only when that application is a G4M application whose context is
 * either an admin context, where the tree is reached through the hierarchy panel, or a user-app
 * context, which holds the tree directly. For any other application or context it does nothing and
 * shows nothing. The handler always returns null.
 */
package com.teamcenter.rac.cme.mrm.handlers;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.classification.common.AbstractG4MApplication;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.tree.G4MTree;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.cme.mrm.commands.MRMImportVendorProductDataCommand;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 *         <i>MRMImportVendorProductDataHandler.java</i>
 *         Defines a handler to start the MRM import vendor product data action.
 */
public class MRMImportVendorProductDataHandler extends AbstractHandler
{
	public MRMImportVendorProductDataHandler()
	{
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		AbstractAIFUIApplication currentApplication = AIFUtility.getCurrentApplication();	
		if (currentApplication!= null && currentApplication instanceof AbstractG4MApplication)
		{	
			AbstractG4MApplication app = (AbstractG4MApplication)currentApplication;
			AbstractG4MContext g4MContext = app.getG4MContext();
			G4MTree tree = null;
			if (g4MContext instanceof ICAdminContext)
			{
				tree = ((ICAdminContext)g4MContext).getHierarchyContext().getHierarchyPanel().getG4MTree();
			}
			else if (g4MContext instanceof G4MUserAppContext)
			{
				tree = ((G4MUserAppContext)g4MContext).getTree();
			}
			if (tree!= null)
			{	
				MRMImportVendorProductDataCommand command = null;
				command= new MRMImportVendorProductDataCommand(tree.getTree().getSelectionPath());
				
				try
				{
					// Only failures while running the command are caught and logged; exceptions
					// thrown while finding the tree or its selection reach the caller.
					command.executeModal();
				}
				catch(Exception e)
				{
					Logger.getLogger(MRMImportVendorProductDataHandler.class).error(e.getLocalizedMessage(), e);
				}
			}
			
		}
		
		return null;
	}

}
