/*
 * Opens the list-substitutes command as a modal window over the active desktop's frame, and logs
 * and posts any failure instead of passing it on.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.pse.commands.ListSubstitutesCommand;
import com.teamcenter.rac.util.MessageBox;


import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ListSubstitutesHandler extends AbstractHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// get the parent frame
		try {
			ListSubstitutesCommand subs = new ListSubstitutesCommand(AIFUtility.getActiveDesktop().getFrame());
			subs.executeModal();
		}
		catch (Exception e){
			Logger.getLogger(ListSubstitutesHandler.class).error(e.getClass().getName(),e);
			MessageBox.post(e);
		}
		
		return null;
	}
  }
