/*
 * Command handler that picks one Teamcenter component and runs the command registered under
 * checkOutHistoryCommand for it without blocking. The targets come from the active part's content
 * view root objects when that view exists and has any, otherwise from the current selection. Only
 * the first target is used. Errors from either step are shown in a message box on the active
 * desktop.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.vns.model.IContentView;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class AddNewAuditManagerHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IWorkbenchPart _part = HandlerUtil.getActivePart(event);
		IContentView vnsView = _part.getAdapter(IContentView.class); 
		final Object obj = null;

		// Use the root objects of the content view as targets, if there is one
		InterfaceAIFComponent[] targets = null;
		if (vnsView != null) {
			List inputRootObjects = vnsView.getInputRootObjects();
			if (inputRootObjects != null && inputRootObjects.size() > 0) {
				targets = new InterfaceAIFComponent[inputRootObjects.size()];
				int i = 0;
				for (Object item : inputRootObjects) {
					// Each root object is adapted to InterfaceAIFComponent; the array has the same
					// size as the list, so the slots are filled in list order.
					targets[i++] = AdapterUtil.getAdapter(item, InterfaceAIFComponent.class);
				}
			}
		}

		// Reached when there is no content view or its root list is null or empty.
		if (targets == null) {
			targets = SelectionHelper.getTargetComponents(HandlerUtil.getCurrentSelection(event));
		}
		
		// get the selected component
		if (targets.length > 0) {
			try {
				Object dataset = null;
				// The first target is cast to TCComponent; a failing cast lands in the catch
				// below.
				runCommand((TCComponent) targets[0]);
			} catch (Exception e) {
				MessageBox messageBox = new MessageBox(AIFDesktop.getActiveDesktop(), e);
				messageBox.setVisible(true);
			}
		}
		return null;
	}

	private void runCommand(TCComponent dataset) {
		AbstractAIFCommand invokeCommand = null;
		try
		{
			Registry actionReg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
			// The registry builds the command from its checkOutHistoryCommand entry with the
			// component as argument; a null result is skipped.
			invokeCommand = (AbstractAIFCommand)actionReg.newInstanceFor("checkOutHistoryCommand", dataset);
			if(invokeCommand != null)
				invokeCommand.executeModeless();
		}
		catch(Exception exp)
		{
			// Failures while creating or running the command are printed and shown to the
			// user.
			exp.printStackTrace();
			MessageBox messageBox = new MessageBox(AIFDesktop.getActiveDesktop(), exp);
			messageBox.setVisible(true);
		}

	}

}
