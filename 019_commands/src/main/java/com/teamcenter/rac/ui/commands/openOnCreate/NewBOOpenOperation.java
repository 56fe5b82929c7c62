package com.teamcenter.rac.ui.commands.openOnCreate;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.handlers.ComponentOpenHelper;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.ui.commands.create.bo.NewBOOperation;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Creation operation that also opens the new business object when a custom panel checkbox is selected.
 */
public class NewBOOpenOperation extends NewBOOperation
{
	/**
	 * open the new business object if needed
	 */
	@Override
	protected void postCreate()
	{
		super.postCreate();

		if (isOpenNeeded())
		{
			openNewBusinessObject();
		}
	}
	
	/**
	 * returns true if any custom panel input holds a selected checkbox, returns false otherwise
	 */
	protected boolean isOpenNeeded()
	{
		if (userCustomPanelInput != null && !userCustomPanelInput.isEmpty())
		{
			for (Map.Entry<String, List<Object>> entry: userCustomPanelInput.entrySet())
			{

				List<Object> input = entry.getValue();

				if (input != null && !input.isEmpty())
				{
					for (Object obj: input)
					{
						// Only a String equal to "CheckboxSelected" counts; a single match in any
						// panel's list is enough.
						if ("CheckboxSelected".equals(obj))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * This method will open the new BO
	 */
	private void openNewBusinessObject()
	{
		// The open is queued on the UI thread, so postCreate returns before the component opens.
		Display.getDefault().asyncExec(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// With no active window, page or perspective this throws NullPointerException;
					// the catch only logs it and nothing opens.
					String perspectiveId = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId();
					
					new ComponentOpenHelper(RACUICommandsActivator.getDefault()).openComponents(perspectiveId, new InterfaceAIFComponent[]{getNewComponent()});
				}
				catch (NullPointerException e)
				{
					Logger.getLogger(NewBOOpenOperation.class).error(e.getLocalizedMessage(), e);
				}
			}
		});
	}
}
