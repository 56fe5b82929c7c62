/*
 * Saves whatever the user is working in when this command runs: the active workbench part, if it
 * adapts to InterfaceSavable2, or, only when no part is active, the active shell's data object, if
 * it implements that interface. An exception from save is shown in a message box rather than
 * passed on, and the handler returns null in every case.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class SaveCheckOutHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
		if (activePart != null)
		{
			InterfaceSavable2 savable = activePart.getAdapter(InterfaceSavable2.class);
			if (savable != null)
			{
				try
				{
					savable.save();
				}
				catch (Exception e)
				{
					MessageBox.post(e);
				}
			}
		}
		else
		{
			// Reached only when there is no active part at all. A part that exists but does not
			// adapt to InterfaceSavable2 saves nothing and does not fall back to the shell.
			Shell activeShell = HandlerUtil.getActiveShell(event);
			if (activeShell != null)
			{
				Object shellData = activeShell.getData();
				if (shellData != null && shellData instanceof InterfaceSavable2)
				{
					InterfaceSavable2 savable = (InterfaceSavable2) shellData;
					try
					{
						savable.save();
					}
					catch (Exception e)
					{
						MessageBox.post(e);
					}
				}

			}
		}
		return null;
	}

}
