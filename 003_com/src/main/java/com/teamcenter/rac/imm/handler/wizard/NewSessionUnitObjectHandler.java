/*
 * Opens MDSNewSessionUnitObjectDialog on the active shell and returns, ignoring both the selection
 * and the dialog's result.
 */
package com.teamcenter.rac.imm.handler.wizard;

import com.teamcenter.rac.imm.handler.MDSNewSessionUnitObjectDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;

public class NewSessionUnitObjectHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		MDSNewSessionUnitObjectDialog dialog = new MDSNewSessionUnitObjectDialog(Display.getCurrent().getActiveShell());
		
		dialog.open();
		
		return null;
	}

}
