/*
 * Runs the list-substitutes command modally, parented on the active desktop frame, and always
 * returns null.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.pse.commands.ListSubstitutesCommand;
import com.teamcenter.rac.util.MessageBox;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ListSubstitutesHandler extends AbstractHandler {
    public ListSubstitutesHandler() {
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        try {
            ListSubstitutesCommand command = new ListSubstitutesCommand(AIFUtility.getActiveDesktop().getFrame());
            command.executeModal();
        } catch (Exception e) {
            // An exception is logged under its class name and posted to the user, and it is not
            // rethrown, so the command framework never sees it fail.
            Logger.getLogger(ListSubstitutesHandler.class).error(e.getClass().getName(), e);
            MessageBox.post(e);
        }

        return null;
    }
}
