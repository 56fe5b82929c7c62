/*
 * Opens the current user's mailbox. execute takes the active perspective session from the session
 * service and gets the user's mailbox component. It then asks the session for an open command for
 * that component on the active desktop and runs the command modelessly when one is returned.
 */
package com.teamcenter.rac.common.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.OSGIUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

/**
 *
 * A handler to open the mailbox toolbar command.
 *
 */
public class MailboxToolbarButtonHandler extends AbstractHandler implements IHandler
{

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        try
        {
            ISessionService sessionService = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
            TCSession session = (TCSession) sessionService.getActivePerspectiveSession();
            TCComponent mailbox = session.getUser().getMailBox();
            AbstractAIFCommand cmd = session.getOpenCommand(new Object[]{AIFDesktop.getActiveDesktop(), mailbox});

            // A null command means nothing is opened.
            if (cmd != null)
            {
                cmd.executeModeless();
            }
        }
        catch (Throwable t)
        {
            // Any Throwable, including one caused by a missing session, is logged and not shown to
            // the user.
            Logger.getLogger(MailboxToolbarButtonHandler.class).error(t.getLocalizedMessage(), t);
        }
        return null;
    }
}
