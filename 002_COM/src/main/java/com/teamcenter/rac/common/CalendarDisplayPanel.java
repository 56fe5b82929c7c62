/*
 * Swing panel that shows a work calendar by wrapping a TCComponentTCCalendar in a TCCalendar and
 * handing it to an embedded WorkCalendarPanel; most queries and edits go straight through to that
 * panel. When it is registered as a session component listener, it moves event batches onto the
 * Swing thread, clears the view if the shown calendar is deleted and reloads it when that calendar
 * changes. The session constructor, or the first setCalendar call on a panel without a session,
 * registers it; closeSignaled removes it.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.calendar.TCCalendar;
import com.teamcenter.rac.schedule.calendar.TCCalendarEvent;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Frame;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CalendarDisplayPanel extends JPanel implements
                                                   InterfaceAIFComponentEventListener,
                                                   InterfaceSignalOnClose
{
    public Frame parentFrame;
    public AIFDesktop desktop;
    public TCSession session = null;
    public CalendarPanel calendarPanel = null;
    public WorkCalendarPanel workCalendarPanel = null;
    /**
     * These are static, so one value is shared by every panel instance.
     */
    public static long[][] eventData = null;
    public static List<TCCalendarEvent> eventVector;
    protected AbstractAIFDialog parent = null;
    /**
     * Wrapper of the shown calendar, or null. Each setCalendar call rebuilds it, and event
     * handling compares events against its underlying component.
     */
    private TCCalendar calendar = null;

    /**
     * session is assigned before initUI so the work panel is built with it, and initUI must run
     * before the calendar is handed over because it creates workCalendarPanel. A component that is
     * not a TCComponentTCCalendar is ignored, and this constructor registers no component
     * listener.
     */
    public CalendarDisplayPanel(AbstractAIFDialog parent, TCSession session, TCComponent calendar)
    {
        if (parent != null)
            this.parent = parent;
        if (session != null)
            this.session = session;
        if (calendar != null)
        {
            if (calendar instanceof TCComponentTCCalendar)
                this.calendar = new TCCalendar((TCComponentTCCalendar) calendar);
        }
        initUI();
        if (this.calendar != null)
            workCalendarPanel.setCalendar(this.calendar);
    }

    public CalendarDisplayPanel(TCSession session)
    {
        this.session = session;
        initUI();
        if (this.session != null)
        {
            this.session.addAIFComponentEventListener(this);
        }
    }

    public CalendarDisplayPanel()
    {
        initUI();
    }

    public void initUI()
    {
        // The work panel gets whatever session is set at this point; the no-argument constructor
        // passes null.
        workCalendarPanel = new WorkCalendarPanel(session);
        setLayout(new VerticalLayout(0, 0, 0, 0, 0));
        add("unbound.bind", workCalendarPanel);
    }

    public void setEnabled(boolean enabledValue)
    {
        // Only the direct children are switched; deeper components depend on how each child
        // handles setEnabled.
        super.setEnabled(enabledValue);
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            components[i].setEnabled(enabledValue);
        }
    }

    public void setCalendar(TCComponent calendar)
    {
        // A panel created without a session takes the session from the first non-null calendar and
        // starts listening to it; later calls keep that session.
        if (session == null && calendar != null)
        {
            session = calendar.getSession();
            session.addAIFComponentEventListener(this);
        }
        if (calendar instanceof TCComponentTCCalendar)
        {
            this.calendar = new TCCalendar((TCComponentTCCalendar) calendar);
            workCalendarPanel.setCalendar(this.calendar);
        }
        else
        {
            // Null, or any other component type, clears the view; deleting the shown calendar goes
            // through this same path.
            this.calendar = null;
            workCalendarPanel.setCalendar(this.calendar);
        }
    }

    @Override
    public void processComponentEvents(final AIFComponentEvent[] eventArray)
    {
        // Handling is queued onto the Swing event thread, so it runs later and in order, and it
        // sees whatever calendar is set by then.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                processComponentEventsInSwingThread(eventArray);
            }
        });
    }

    protected void processComponentEventsInSwingThread(AIFComponentEvent[] eventArray)
    {
        // Empty batches, and batches arriving while no calendar is shown, are dropped.
        if (eventArray == null || eventArray.length <= 0)
            return;
        if (calendar == null)
            return;

        for (AIFComponentEvent aEvent : eventArray)
        {
            // 1. A deleted calendar clears the calendar shown in the UI
            // 2. A change of the shown calendar without event strings reloads it
            // 3. Changes of other calendar objects are ignored
            if (aEvent instanceof AIFComponentDeleteEvent && aEvent.getComponent() instanceof TCComponentTCCalendar
                    && calendar != null && aEvent.getComponent() == calendar.getCalendarComponent())
            {
                // Only deleting the shown calendar clears the panel. After that the change test
                // cannot match for the rest of the batch.
                setCalendar(null);
            }
            else if (aEvent instanceof AIFComponentChangeEvent && aEvent.getComponent() instanceof TCComponentTCCalendar
                    && calendar != null && aEvent.getComponent() == calendar.getCalendarComponent()
                    && aEvent.getEventStrings().length <= 0)
            {
                // The component is the same object as the shown one, so this builds a fresh
                // TCCalendar around it and passes that to the work panel.
                setCalendar((TCComponent) aEvent.getComponent());
            }
        }//end for
    }

    public void modifyCalendar() throws TCException
    {
        workCalendarPanel.modifyCalendar();
    }

    public void deleteCalendar()
    {
        // Deletes on the server only. The view is cleared when the matching delete event arrives
        // through processComponentEvents, which needs the listener to be registered.
        if (calendar != null && calendar.getCalendarComponent() != null)
            CalendarHelper.deleteCalendar(calendar.getCalendarComponent());
    }

    public List<TCCalendarEvent> getEventsToCreate()
    {
        return workCalendarPanel.getCalendarEventsToCreate();
    }

    public Map<Integer, List<TCComponentTCCalendar.TimeRange>> getDailyDefaultVector()
    {
        return workCalendarPanel.getDailyDefaultTimeRanges();
    }

    public String getTimeZone()
    {
        return workCalendarPanel.getSelectedTimeZone();
    }

    public boolean checkForTimezone()
    {
        return workCalendarPanel.checkForTimezone();
    }

    public TCCalendar getTCCalendar()
    {
        return calendar;
    }

    /**
     * Removes the listener added by the session constructor or by setCalendar; without this call
     * the panel keeps receiving session events.
     */
    public void closeSignaled()
    {
        if (session != null)
        {
            session.removeAIFComponentEventListener(this);
        }
    }

    public void addNote(String note)
    {
        workCalendarPanel.addNote(note);
    }
}
