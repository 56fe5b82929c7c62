/*
 * Opens the calendar editor for the logged-in user within a TC session. run falls back from the
 * user's resource calendar to the calendar related to the user, then to the default base calendar.
 * It hands the chosen calendar to a modal EditCalendarCommand. A non-TC session ends run silently,
 * and exceptions appear in a modal message box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.editcalendar.EditCalendarCommand;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class ShowCalendarAction extends AbstractAIFAction {

    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.aif.common.actions.AbstractAIFAction#AbstractAIFAction(com.teamcenter.rac.aif.AbstractAIFUIApplication,
     *      java.lang.String)
     */
    public ShowCalendarAction(AbstractAIFUIApplication app, String name) {
        super(app, name);
    }

    public ShowCalendarAction(AbstractAIFApplication app, Frame frame, String compName) {

        super(app, frame, compName);
        // app is set only by this constructor; run reads the inherited application instead.
        this.app = app;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        AbstractAIFCommand command = null;
        try {
            AbstractAIFSession session = this.application.getSession();
            if (!(session instanceof TCSession)) {
                // Sessions of any other kind are ignored with no message.
                return;
            }
            TCSession tcsession = (TCSession) session;
            // resource calendar first, then the user's calendar, then the default base calendar
        	calendarToShow = CalendarHelper.getResourceCalendar(tcsession.getUser(), tcsession);
            if(calendarToShow==null) {
            	// This fallback reads the calendar through the TCCalendar_Rel_Type relation on the
            	// user.
            	calendarToShow = (TCComponentTCCalendar) tcsession.getUser().getRelatedComponent("TCCalendar_Rel_Type");
            	// A related calendar with no resource is replaced too: a user without a resource
            	// calendar, whose related calendar has getResource() null, gets the default base
            	// calendar.
            	if (calendarToShow == null || calendarToShow.getResource() == null) {
            		calendarToShow = CalendarHelper.getDefaultBaseCalendar(tcsession);        
            	} 
            }
            // The command is built directly and parented to the active desktop's frame, not to
            // parent.
            command = new EditCalendarCommand(AIFUtility.getActiveDesktop().getFrame(),
                    calendarToShow);
            if (command != null) {
                command.executeModal();
            }
        } catch (Exception ex) {
            MessageBox msgBox = new MessageBox(parent, ex);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }

    }

    AbstractAIFApplication app;

    /**
     * Overwritten on every run; it only carries the chosen calendar through one run.
     */
    private TCComponentTCCalendar calendarToShow;
}
