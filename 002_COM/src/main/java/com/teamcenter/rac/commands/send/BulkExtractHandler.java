/*
 * Opens BulkExtractDialog on the target components of the current selection, or shows a warning
 * when nothing is selected.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Handler for Bulk Extract Export
 * 
 * 
 * 
 */
public class BulkExtractHandler extends AbstractHandler
{

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Registry registry = Registry.getRegistry(this);
		ISelection sel = HandlerUtil.getCurrentSelection(event);
		InterfaceAIFComponent[] targets = SelectionHelper.getTargetComponents(sel);
		InterfaceAIFComponent[] targets2 = null;
		if(targets==null || targets.length == 0)
		{		
			MessageDialog.openWarning(PlatformHelper.getCurrentShell(), 
            		registry.getString("BulkExtractDialog.TITLE"), 
            		registry.getString("noObjectsSelected"));
		}
		else 
		{
			targets2 = new InterfaceAIFComponent[targets.length];		
			for (int count = 0; count < targets.length; count++) 
			{			
				// A target that is not a TCComponent throws ClassCastException here, before the
				// dialog is created.
				targets2[count] = (TCComponent)targets[count];
			}
		}
		// targets2 is set only for a non-empty selection, so the dialog always gets at least one
		// component.
		if(targets2 != null)
		{
			new BulkExtractDialog(PlatformHelper.getCurrentShell(),targets2).open();
		}
		return null;
	}

}
