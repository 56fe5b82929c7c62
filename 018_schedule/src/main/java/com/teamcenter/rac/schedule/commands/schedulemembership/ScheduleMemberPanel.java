/*
 * Shows a schedule's members as rows of a JTable, backed by a MemberTableModel and placed in a
 * scroll pane. The constructor builds the model and table first, and only then calls initUI, which
 * wraps the table. When showCal is set, a click in the Calendar column opens the clicked user's
 * calendar for this schedule, and offers to create that calendar if it is absent. Rows are added
 * one at a time through setSchedule.
 */
package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.calendar.DailyCalendarMinutesContainer;
import com.teamcenter.rac.schedule.commands.schedulecalendar.ScheduleEditCalendarDialog;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

// Panel showing the members of a schedule in a table.
public class ScheduleMemberPanel extends JPanel
{

    private TCComponent schedule = null;

    /**
     * Holds the last object passed to setSchedule. Only MembershipEntry instances become rows.
     */
    private Object sMember = null;

    private TCSession session = null;

    public JTable memberTable = null;

    private JScrollPane selectedScrollPane = null;

    private Registry reg = Registry.getRegistry(this);

    /**
     * Taken from the session and handed to the table model.
     */
    private DisplayNameCache nameCache;

    private static final Logger logger = Logger.getLogger(ScheduleMemberPanel.class);

    /**
     * Instantiates a new schedule member panel.
     *
     * @param aSession the a session
     * @param comp the comp
     * @param showCal the show cal
     */
    public ScheduleMemberPanel(TCSession aSession, TCComponent comp, final boolean showCal)
    {
        session = aSession;
       
        nameCache = RACInterface.getDisplayNameCache(aSession);
        
        schedule = comp;

        // Stays false unless comp is a TCComponentSchedule for which ScheduleUtil allows
        // scheduling data changes. The flag is passed to the model.
        boolean canChange = false;
        if (comp instanceof TCComponentSchedule)
            canChange = ScheduleUtil.canChangeSchedulingData((TCComponentSchedule) comp);

        MemberTableModel tableModel = new MemberTableModel(canChange, showCal, schedule,nameCache);
       
        // Because an explicit column model is supplied, JTable turns off
        // autoCreateColumnsFromModel. The setModel call below therefore keeps the model's own
        // columns instead of rebuilding default ones.
        memberTable = new JTable(tableModel, tableModel.getColumnModel());
        // Keeps the current font's style and size and changes only the family.
        memberTable.setFont(new Font("Unicode", memberTable.getFont().getStyle(), memberTable.getFont().getSize()));
        
        memberTable.setModel(tableModel);
        
        // The click handler is registered only when the calendar column is requested.
        if (showCal)
        {
            memberTable.addMouseListener(new MouseAdapter()
            {

                @Override
                public void mouseClicked(final MouseEvent e)
                {
                    int r = memberTable.rowAtPoint(e.getPoint());
                    int c = memberTable.columnAtPoint(e.getPoint());
                    // The column is matched by its header text, so the registry value for
                    // "column.Calendar" must equal the header the model produces.
                    if((memberTable.getColumnName(c).equals(reg.getString("column.Calendar"))))
                    {
                        MembershipEntry entry = (MembershipEntry) ((MemberTableModel) memberTable.getModel()).getObjectAtRow(r);
                        // Entries built from a new member have no original schedule member
                        // component, so clicking their calendar cell does nothing.
                        if (entry == null || (entry != null && entry.getOrignalComp() == null))
                            return;

                        TCComponent target = entry.getMember();
                        // Only users get member calendars; disciplines and other resources are
                        // ignored.
                        if (target == null || (!(target instanceof TCComponentUser)))
                            return;
                        
                        // Looks up an existing calendar for this schedule and member pair before
                        // any creation is offered.
                        TCComponentTCCalendar calendar = CalendarHelper.getScheduleMemberCalendar(getSchedule(), entry.getMember(), session);

                        if (calendar == null)
                        {

                            // 2 is the "yes" answer of the confirmation dialog
                            if (ConfirmationDialog.post(reg.getString("scheduleMemberCalendar.MSGTITLE"), reg
                                    .getString("scheduleMemberCalendar.MSG")) == 2)
                            {

                                // Runs only after the user confirms. The new calendar is created
                                // from a fresh DailyCalendarMinutesContainer.
                                calendar = CalendarHelper.createScheduleMemberCalendar(getSchedule(), entry.getMember(), new DailyCalendarMinutesContainer(), session);

                                // If creation fails, an error box is shown and no dialog opens.
                                if (calendar == null)
                                {

                                    MessageBox.post(reg.getString("scheduleMemberCalendar.ERRORMSG"), reg.getString("scheduleMemberCalendar.ERRORMSG "), 1);

                                    return;
                                }
                            }

                        }

                        // The calendar is still null here when the user declined creation, and
                        // then nothing is opened.
                        if (calendar != null)
                        {
                            ScheduleEditCalendarDialog editCalendar = null;
                            try
                            {
                                // The edit dialog is parented to the active desktop frame. Any
                                // exception it raises is logged and goes no further.
                                editCalendar = new ScheduleEditCalendarDialog(AIFUtility.getActiveDesktop().getFrame(), calendar);
                                editCalendar.setVisible(true);
                            }

                            catch (Exception aException)
                            {
                                logger.error("Exception::EditCalendarDialog", aException);
                            }
                        }

                    }
                }

            });
        }

        // Must run after memberTable exists, since initUI wraps it in the scroll pane.
        initUI();
    }

    /**
     * Sets the schedule member object and adds it to the table.
     *
     * @param sMemberObj the schedule member object
     */
    public void setSchedule(Object sMemberObj)
    {
        sMember = sMemberObj;
        loadScheduleMember();
    }

    /**
     * Gets the session.
     *
     * @return the session
     */
    public TCSession getSession()
    {
        return session;
    }

    /**
     * Sets the session.
     *
     * @param aSession the new session
     */
    public void setSession(TCSession aSession)
    {
        session = aSession;
    }

    /**
     * Gets the schedule.
     *
     * @return the schedule
     */
    public TCComponent getSchedule()
    {
        return schedule;
    }

   
    
    /**
     * Initializes the ui.
     */
    protected void initUI()
    {
        setLayout(new VerticalLayout(2, 2, 2, 2, 2));

        selectedScrollPane = new JScrollPane(memberTable);
        add("unbound.bind", selectedScrollPane);
    }

    /**
     * Loads the schedule members.
     */
    private void loadScheduleMember()
    {
        // Objects of other types are ignored, but the panel is still revalidated and repainted.
        if (sMember instanceof MembershipEntry)
        {
          ((MemberTableModel) memberTable.getModel()).addRow((MembershipEntry) sMember);
        }
        // validate and repaint make a newly added row show up at once.
        validate();
        repaint();
    }

    public JTable getMemberTable()
    {
        return memberTable;
    }
   

}
