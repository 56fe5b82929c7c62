/*
 * Runs a compare command on the first selected BOM line. run reads the application's target
 * components and posts an error message when none is selected or the first one's type name is not
 * BOMLine. Otherwise it builds the command registered under the action's command key, with the
 * line as its only argument, and executes it modally. Any exception along the way is shown in a
 * message box instead of propagating.
 */
package com.teamcenter.rac.cae.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * 
 * This action runs the registered compare command on the selected BOM line.
 *
 */
public class AIFCompareAction extends AbstractAIFAction 
{
	private Registry reg;
	private TCComponentBOMLine bomLine;
	
	public AIFCompareAction(AbstractAIFApplication aifapplication, Frame frame, String sActionName) 
	{
		super(aifapplication, frame, sActionName);
	}

	public AIFCompareAction(AbstractAIFUIApplication aifuiapplication, String sActionName) 
	{
		super(aifuiapplication, sActionName);
	}

	/**
	 * Checks that the first selected component is a BOM line and executes the command
	 * registered for this action's command key with it.
	 */
	@Override
	public void run() 
	{
		// Registry resolved from this action, used only for the error message texts.
		reg = Registry.getRegistry(this);

		try
		{
			InterfaceAIFComponent aifComponent[] = application.getTargetComponents();
			if( aifComponent== null || aifComponent.length == 0)
			{
				MessageBox.post(reg.getString("noObjectSelected"), reg.getString("error.TITLE"), 1);
				return;
			}
			else if(!validateCompType(aifComponent[0]))
			{
				MessageBox.post(reg.getString("InvalidObjectSelected"), reg.getString("error.TITLE"), 1);
				return;
			}
			else
			{
				// Only the first target component is used; any further selections are ignored.
				bomLine = (TCComponentBOMLine) aifComponent[0];	

				String commandKey = getCommandKey();
				// With no command key, the action ends silently without a message.
				if(commandKey == null)
					return;

				AbstractAIFCommand abstractaifcommand = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[]{bomLine});
				if(abstractaifcommand != null)
					abstractaifcommand.executeModal();				
			}

		}
		catch(Exception exception)
		{
			MessageBox.post(exception);
		}
	}
	
	private boolean validateCompType(InterfaceAIFComponent c){

	    boolean valid = true;	    
	    String typeName = c.getType();
	    // Matching ignores case, so "bomline" passes too; any other type name returns false.
	    if(typeName.equalsIgnoreCase("BOMLine")){
	    	valid = true;
	    } else {
	    	return false;
	    }
	    return valid;
	}

}
