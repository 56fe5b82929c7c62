/*
 * Base class for BOM markup command handlers that supplies a shared confirmation prompt.
 * confirmAction maps each ConfirmAction constant to a title and message key and reports whether
 * the user confirmed.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.util.ConfirmDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.swt.widgets.Shell;

/*
 *  Basic global functions for BOM Markup management operations
 */
public abstract class BOMMarkupHandler extends AbstractHandler {

	/**
	 * Enum of the available confirmation actions
	 */
	public enum ConfirmAction {
		CONFIRM_APPLY_MARKUP,
		CONFIRM_APPLY_ALL_MARKUPS,
		CONFIRM_DELETE_MARKUP
	}

	/**
	 * Asks the user to confirm the given action
	 */	
	public boolean confirmAction(Shell shell, ConfirmAction action) {
		
		String message = null;
		String title = null;
		
		switch (action) {
			case CONFIRM_APPLY_MARKUP:
				title = Messages.getString("bomMarkupApply.TITLE");
				message = Messages.getString("bomMarkupApplyConfirmation.TEXT");					
				break;
				
			case CONFIRM_APPLY_ALL_MARKUPS:
				title = Messages.getString("bomMarkupApplyAll.TITLE");
				message = Messages.getString("bomMarkupApplyAllConfirmation.TEXT");					
				break;				
				
			case CONFIRM_DELETE_MARKUP:
				title = Messages.getString("bomMarkupDelete.TITLE");
				message = Messages.getString("bomMarkupDeleteConfirmation.TEXT");					
				break;

			// With all three constants handled above, this branch runs only for constants not
			// listed here.
			default:
				title = Messages.getString("bomMarkupDefault.TITLE");
				message = Messages.getString("bomMarkupDefault.TEXT");					
		
				break;
		}

		int confirmDeleteAction = ConfirmDialog.prompt(shell, title, message);

		// Only a prompt result of 2 counts as confirmation; any other result returns false.
		return (confirmDeleteAction == 2) ? true : false;
	}
}
