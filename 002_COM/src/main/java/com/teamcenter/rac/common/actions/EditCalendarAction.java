/*
 * Opens an editing command on the current user's resource calendar, first offering to create that
 * calendar when none exists. run looks up the calendar through CalendarHelper. If it creates one,
 * it fires a create event and queues a reset of the user calendar context on the SWT display
 * thread. The registry command for the action's key then runs modally with the desktop frame and
 * the calendar. Any exception is shown in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;
import java.text.MessageFormat;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.contexts.IContextService;

public class EditCalendarAction extends AbstractAIFAction
{

    public EditCalendarAction(AbstractAIFUIApplication application, String name)
    {
        super(application, name);
    }

    public EditCalendarAction(AbstractAIFApplication application, Frame frame, String name)
    {
        super(application, frame, name);
    }

    public void run()
    {
        try
        {
            AbstractAIFCommand command = null;
            // A null command key ends the action before any server call, since there would be
            // nothing to instantiate afterwards.
            String commandId = getCommandKey();
            if(commandId == null)
                return;
            AbstractAIFSession session = getSession();
            // Calendar lookup and creation need a TCSession, so any other session type makes the
            // action do nothing.
            if(!(session instanceof TCSession))
                return;
            TCSession tcSession = (TCSession)session;
            TCComponent user = tcSession.getUser();
            // A null result counts as the user having no calendar yet and leads to the creation
            // prompt.
            TCComponent userCalendar = CalendarHelper.getResourceCalendar(user, tcSession);
            if(userCalendar == null)
            {
                String message = MessageFormat.format(registry.getString("editCalendar.MESSAGE"), new Object[] {
                    user.toString()
                });
                // Only a dialog result of 2 goes on to creation; any other answer returns without
                // opening an editor.
                int userChoice = ConfirmationDialog.post(parent, registry.getString("editCalendar.TITLE"), message);
                if(userChoice != 2)
                    return;
                // The user's display string is used both in the prompt and as the argument passed
                // at creation, so the two match.
                userCalendar = CalendarHelper.createResourceCalendar(user, (TCSession)session, user.toString());
                if(userCalendar != null)
                {
                    // Announces the new calendar component through its create event before the
                    // editor is opened.
                    userCalendar.fireComponentCreateEvent();
                    // The context reset is queued with asyncExec instead of being run here, so it
                    // can execute after the edit command below has already started.
                    Display.getDefault().asyncExec(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                                final IContextService contextService = AIFUtility.getActiveDesktop().getDesktopWindow().getWorkbench().getAdapter(org.eclipse.ui.contexts.IContextService.class);
                                // The reset happens only when the workbench returns an
                                // IContextService adapter; the service is not otherwise used.
                                if(contextService != null)
                                {
                                    Activator.getDefault().resetUserCalendarContext();
                                }
                        }

                    });
                }
            }
            // Reached both with an existing calendar and with a newly created one; if creation
            // returned null, nothing opens.
            if(userCalendar != null)
            {
                // The registry builds the command for the action's key, passing the active desktop
                // frame and the calendar as constructor arguments.
                AbstractAIFCommand newCommand = (AbstractAIFCommand)registry.newInstanceFor(commandId, new Object[] {
                    AIFUtility.getActiveDesktop().getFrame(), userCalendar
                });
                if(newCommand != null)
                    newCommand.executeModal();
            }
        } catch(Exception exception)
        {
            // Failures in lookup, creation or the command all end here and are shown in a modal
            // box owned by parent.
            MessageBox messageBox = new MessageBox(parent, exception);
            messageBox.setModal(true);
            messageBox.setVisible(true);
        }
    }

}
