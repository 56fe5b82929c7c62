/*
 * Command handler that launches the new structure context wizard, refusing to start when the first
 * selected object is already a structure context. After the parent builds the wizard model, the
 * targets are cleared when the MSE perspective is active and the selection holds anything other
 * than folders or CC objects, so the new context is not pasted under it.
 */
package com.teamcenter.rac.ui.commands.cme;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCCObject;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.Messages;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;
import com.teamcenter.rac.util.MessageBox;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;

/**
 * Command Handler: Create NEW Product Structure Context
 *
 */
public class NewStructureContextHandler extends NewBOHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Set before super.execute so that the parent opens this wizard.
		wizardId = "com.teamcenter.rac.ui.commands.create.bo.NewStructureContextWizard";

		return super.execute(event);
	}

	@Override
	public String getWizardTitle()
	{
		return Messages.getString("NewStructureContextHandler_NewSCWizardTitle"); //$NON-NLS-1$
	}
	
	@Override
	public void launchWizard(ExecutionEvent event)
	{
		  // A TCException while resolving the underlying component is only logged, and the wizard
		  // still opens.
		  if (selectedCmps != null && selectedCmps.length > 0 && selectedCmps[0] instanceof TCComponent)
		  {
			  try
			   {
				   TCComponent cmp = (TCComponent) selectedCmps[0];
				   if (cmp.getUnderlyingComponent() instanceof TCComponentStructureContext)
				   {
						MessageBox.post(Messages.getString("NewStructureContext_wrongSelection_MESSAGE"), //$NON-NLS-1$
							Messages.getString("NewStructureContext_wrongSelection_TITLE"), //$NON-NLS-1$
							1);	
						
						return;
				   }
			   }
			   catch (TCException de)
			   {
				   Logger.getLogger(NewStructureContextHandler.class).error(de.getClass().getName(), de);
			   }
		  }
		  
		super.launchWizard(event);
	}
		  
	@Override
	protected void initWizardModel(ExecutionEvent event)
	{
		super.initWizardModel(event);

		if (!isPasteToTargetValid())
		{
			m_boModel.setTargetArray(null);
		}
	}
	
	private boolean isPasteToTargetValid()
	{
		boolean isValid = true;

		// Outside the MSE perspective, or with no selection, every target counts as valid. Unlike
		// the operation classes, this checks the selected objects themselves rather than their
		// underlying components.
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId().equals("com.teamcenter.rac.cme.mpp.MSEPerspective")
				&& selectedCmps != null)
		{
			for (InterfaceAIFComponent targetCmp : selectedCmps)
			{
				if (!(targetCmp instanceof TCComponentFolder) && 
					!(targetCmp instanceof TCComponentCCObject))
				{
					isValid = false;
					break;
				}
			}
		}

		return isValid;
	}
}
