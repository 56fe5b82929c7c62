/*
 * Builds a Swing editor for a work calendar: a month view, a status box for the selected dates
 * (default, non-working, custom working), a daily-defaults pane, start-of-week, base calendar and
 * time zone rows, a legend and a note area. Radio-button clicks turn the dates selected in the
 * calendar view into pending TCCalendarEvent objects, held in selectedDates and selectedDatesCol,
 * and updateState shows a pending event back in the buttons. setCalendar loads a TCCalendar and
 * drops all pending state. modifyCalendar writes the pending events, daily default ranges, base
 * calendar and time zone onto the TCCalendar and saves them through CalendarHelper.updateCalendar.
 * The panel, its CalendarPanel and its DailyCalendarHoursPanel hold references to one another, so
 * init must build all three before any of these calls.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commands.editcalendar.DetailsOfWorkingExceptionDialog;
import com.teamcenter.rac.commands.userpreferences.StartOfWeekPanel;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.calendar.TCCalendar;
import com.teamcenter.rac.schedule.calendar.TCCalendarEvent;
import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;
import com.teamcenter.rac.schedule.componentutils.CalendarHelper;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

/**
 * Implements FocusListener for the time spinner's text field. Gaining focus selects the
 * custom-working button, and losing focus parses the typed time back into the spinner.
 */
public class WorkCalendarPanel extends JPanel implements FocusListener {
    protected TCPreferenceService prefService = null;

    private TCSession session = null;
    protected Registry r = null;
    private CalendarPanel calendarPanel = null;
    private JLabel startOfWeekLB = null;
    /**
     * Start of week as a java.util.Calendar day number, from 1 for Sunday through 7 for Saturday,
     * as getWeekStart derives it.
     */
    private int startOfWeek;
    protected AbstractAIFDialog parent = null;
    private final Dimension legendDimension = new Dimension(30, 30);
    private JTimeSpinner workingTS = null;
    private iTextField workExceptionTF;
    private iTextField hoursPerDayTF = null;
    /** The radio listener. */
    public RadioListener radioListener = null;
    /** The default rb. */
    private JRadioButton defaultRB;
    /** The non working rb. */
    private JRadioButton nonWorkingRB;
    /** The custom working rb. */
    public JRadioButton customWorkingRB;
    /** The details button. */
    private JButton detailsButton;
    /** The day status group. */
    private ButtonGroup dayStatusGroup = null;
    /** The tc calendar. */
    private TCCalendar tcCalendar = null;
    /**
     * Gate read by the spinner field's focus and mouse listeners and by the custom-working branch.
     * Only setEnableControls changes it.
     */
    private boolean enabled = true;
    /**
     * When this is true at the end of init, the start-of-week preference is applied to the
     * calendar view. setCalendar later overwrites it from the loaded calendar.
     */
    private boolean isOverridingCalendar = false;
    private DailyCalendarHoursPanel dailyPane;

    private JPanel startOfWeekPanel;

    private JPanel baseCalendarPanel;

    private JPanel tzPanel;

    /* information for given time zone ( offset and display name ) */
    private JPanel tzInfoPanel;

    private JLabel selectBaseCalendarLabel;
    private JComboBox baseCalendarCombo;

    private JLabel tzLabel;
    private JLabel tzInfoLabel;

    private JComboBox tzCombo;

    private JLabel messageLabel;
    /**
     * Pending event per date. RadioListener builds these, and updateState,
     * getCalendarEventsToCreate and fillEventsToUpdate read them. A later click on the same date
     * replaces the entry.
     */
    private HashMap<TCDate, TCCalendarEvent> selectedDates = new HashMap<TCDate, TCCalendarEvent>();
    /**
     * The same dates, in first-selected order with no duplicates, so the map is walked in a stable
     * order. Both collections are cleared together after a load, after a save and in
     * clearSelection.
     */
    private Collection<TCDate> selectedDatesCol = new ArrayList<TCDate>();

    /** The custom working time ranges. */
    public List<TCComponentTCCalendar.TimeRange> eventTimeRanges = new ArrayList<TCComponentTCCalendar.TimeRange>();

    /**
     * Action command of the synthetic events that the spinner field sends to RadioListener. The
     * listener itself branches only on the event source.
     */
    private static String TEXT_CHANGED = "Text changed";

    /**
     * Message of the TCException that modifyCalendar raises when the update returns no calendar.
     */
    public static String MODIFY_FAIL = "Modify operation failed";

    /**
     * Instantiates a new calendar work panel.
     *
     * @param s
     *            the s
     */
    public WorkCalendarPanel(TCSession s) {
        // Builds a standalone panel with its own new CalendarPanel and no calendar loaded. Because
        // isOverridingCalendar is false, init does not apply the start-of-week preference;
        // setCalendar applies it later.
        isOverridingCalendar = false;
        session = s;
        init();
    }

    /**
     * Instantiates a new calendar work panel.
     *
     * @param calPane
     *            the cal pane
     * @param parent
     *            the parent
     * @param calendar
     *            the calendar
     * @param list
     *            the events list
     * @param s
     *            the s
     */
    public WorkCalendarPanel(CalendarPanel calPane, AbstractAIFDialog parent, TCComponentTCCalendar calendar,
            List<TCCalendarEvent> list, TCSession s) {
        calendarPanel = calPane;
        // The component is wrapped before init, so the time zone list comes from this calendar's
        // own time_zone property rather than the type descriptor.
        tcCalendar = new TCCalendar(calendar);
        session = s;
        this.parent = parent;
        isOverridingCalendar = true;
        init();
    }

    /**
     * Instantiates a new calendar work panel.
     *
     * @param calPane
     *            the cal pane
     * @param calendar
     *            the calendar
     * @param list
     *            the events list
     * @param tCSession
     *            the t c session
     */
    public WorkCalendarPanel(CalendarPanel calPane, TCComponentTCCalendar calendar, List<TCCalendarEvent> list,
            TCSession tCSession) {
        /* set calendar */
        try {
            // Same setup without a parent dialog. Any exception from init is printed and
            // swallowed, so the panel may be left partly built.
            calendarPanel = calPane;
            tcCalendar = new TCCalendar(calendar);
            isOverridingCalendar = true;
            session = tCSession;
            init();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Gets the week start.
     *
     * @return weekStart
     */
    private int getWeekStart(String day) {
        // Maps a localized day name to the java.util.Calendar day constant, comparing it ignoring
        // case against the registry's names. For example, the registry's TUESDAY text gives 3. A
        // name that matches none of Monday to Saturday yields 1, the Sunday value.
        int weekStart = 1;
        if (day.equalsIgnoreCase(r.getString("MONDAY"))) {
            weekStart = 2;
        } else if (day.equalsIgnoreCase(r.getString("TUESDAY"))) {
            weekStart = 3;
        } else if (day.equalsIgnoreCase(r.getString("WEDNESDAY"))) {
            weekStart = 4;
        } else if (day.equalsIgnoreCase(r.getString("THURSDAY"))) {
            weekStart = 5;
        } else if (day.equalsIgnoreCase(r.getString("FRIDAY"))) {
            weekStart = 6;
        } else if (day.equalsIgnoreCase(r.getString("SATURDAY"))) {
            weekStart = 7;
        }
        return weekStart;
    }

    /**
     * Builds the panel.
     */
    private void init() {
        // The registry must load first because every label comes from it. radioListener must exist
        // before createSelectedDatePanel registers it on the buttons. The CalendarPanel must also
        // exist before that panel is built, because createSelectedDatePanel ends with updateState,
        // which asks the view for its selected date.
        r = Registry.getRegistry(this);
        radioListener = new RadioListener();
        if (calendarPanel == null) {
            calendarPanel = new CalendarPanel();
        }
        calendarPanel.addTimePanel(null, false);
        // Gives the CalendarPanel a reference back to this panel.
        calendarPanel.setWorkCalendarPanel(this);

        JPanel daySelPanel = createSelectedDatePanel();
        // The daily defaults pane needs the week start, which reads the session's preference, so
        // it is built only after the registry and session are set.
        dailyPane = new DailyCalendarHoursPanel(calendarPanel, null, getWeekStart());
        dailyPane.setBorder(BorderFactory.createTitledBorder(r.getString("DAILY_DEFAULTS")));
        calendarPanel.setDailyCalendarHoursPanel(dailyPane);
        JPanel rightPane = new JPanel(new VerticalLayout(2, 2, 2, 0, 0));
        rightPane.add("top.bind", daySelPanel);
        rightPane.add("top.bind", dailyPane);

        startOfWeekPanel = new JPanel(new HorizontalLayout());
        startOfWeekPanel.add("left.bind", new JLabel(r.getString("START_OF_WEEK")));
        startOfWeekLB = new JLabel();
        startOfWeekPanel.add("left.bind", startOfWeekLB);
        startOfWeekPanel.setVisible(true);

        baseCalendarPanel = new JPanel(new HorizontalLayout());
        // Stays hidden until setCalendar loads a calendar that is not itself a base calendar.
        baseCalendarPanel.setVisible(false);
        selectBaseCalendarLabel = new JLabel(r.getString("selectBaseCalendarLabel"));
        baseCalendarCombo = new JComboBox();
        baseCalendarCombo.setPreferredSize(new Dimension(100, 20));
        baseCalendarCombo.setAutoscrolls(true);
        baseCalendarCombo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent event) {
                // The tooltip shows the selected calendar's text each time the pointer enters the
                // combo.
                baseCalendarCombo
                        .setToolTipText(((TCComponentTCCalendar) baseCalendarCombo.getSelectedItem()).toString());
            }
        });
        baseCalendarPanel.add("left.bind", selectBaseCalendarLabel);
        baseCalendarPanel.add("left.bind", baseCalendarCombo);

        tzPanel = new JPanel(new HorizontalLayout());
        tzLabel = new JLabel(r.getString("selectTZ"));
        try {
            // The time zone choices come from a list of values. The loaded calendar's own
            // time_zone property is used when a calendar exists, otherwise the TCCalendar type's
            // property descriptor. Each ID is wrapped in a TimeZoneHolder so setCalendar can match
            // the combo entries against a calendar's zone.
            TCPropertyDescriptor descriptor = session.getTypeComponent("TCCalendar").getPropertyDescriptor("time_zone");
            TCComponentListOfValues lov = null;
            if (tcCalendar != null) {
                lov = tcCalendar.getCalendarComponent().getTCProperty("time_zone").getLOV();
            } else {
                lov = descriptor.getLOV();
            }
            String[] ids = lov.getListOfValues().getStringListOfValues();
            TimeZoneHolder[] holders = new TimeZoneHolder[ids.length];
            for (int i = 0, n = ids.length; i < n; i++) {
                holders[i] = new TimeZoneHolder(ids[i]);
            }
            tzCombo = new JComboBox(holders);
        } catch (TCException e) {
            e.printStackTrace();
            tzCombo = new JComboBox();
        }
        tzCombo.setMinimumSize(new Dimension(150, 20));
        tzCombo.setAutoscrolls(true);
        tzPanel.add("left.nobind", tzLabel);
        tzPanel.add("left.bind", tzCombo);

        tzInfoPanel = new JPanel(new HorizontalLayout());
        tzInfoLabel = new JLabel();
        tzInfoPanel.add("left.nobind", tzInfoLabel);
        // Every change of zone refreshes the display-name and offset line beneath the combo.
        tzCombo.addActionListener(new ActionAdapter() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                WorkCalendarPanel.this.fillinTZInfo();
            }
        });
        JPanel leftPane = new JPanel(new VerticalLayout(5, 2, 2, 0, 0));
        leftPane.add("top.bind", calendarPanel);
        leftPane.add("top.bind", startOfWeekPanel);
        leftPane.add("top.bind", baseCalendarPanel);
        leftPane.add("top.bind", tzPanel);
        leftPane.add("top.bind", tzInfoPanel);

        // The right side holds the date-status and daily-defaults panes. The left side holds the
        // calendar view with the week, base calendar and time zone rows.
        JPanel calInfoPane = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));
        calInfoPane.add("right.bind", rightPane);
        calInfoPane.add("unbound.bind", leftPane);
        setLayout(new VerticalLayout(0, 2, 2, 2, 2));
        this.add("top.bind", calInfoPane);
        this.add("top.bind", createLegendPanel());
        this.add("top.bind", createMessagePanel());

        // Only the two constructors that take a calendar set this flag, so the session-only
        // constructor skips the preference here.
        if (isOverridingCalendar) {
            enablePrefValueSettings();
        }
    }

    /**
     * Enables or disables this panel and its child components through the daily pane's helper. The
     * calendar view is then enabled whatever b is, and the details button is left disabled.
     */
    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        dailyPane.setEnabledComps(getComponents(), b);
        calendarPanel.setEnabled(true);
        dailyPane.setEnabled(b);
        detailsButton.setEnabled(false);
    }

    /**
     * Sets the calendar.
     *
     * @param cal
     *            the new calendar
     */
    public void setCalendar(TCCalendar cal) {
        // Preferences are applied both before and after the load, so the week start is right for
        // the daily pane's setCalendar and for the final layout. A null calendar hides the base
        // calendar row. A base calendar also hides it. Any other calendar fills the row with the
        // session's base calendars.
        enablePrefValueSettings();
        tcCalendar = cal;
        List<TCComponentTCCalendar> calendars = new ArrayList<TCComponentTCCalendar>();
        if (tcCalendar == null) {
            isOverridingCalendar = true;
            baseCalendarPanel.setVisible(false);
        } else {
            if (session == null) {
                /* take the session from the calendar component */
                session = tcCalendar.getCalendarComponent().getSession();
            }
            isOverridingCalendar = tcCalendar.isOverridingCalendar();
            baseCalendarPanel.setVisible(true);
            if (tcCalendar.getCalendarComponent().isBaseCalendar()) {
                baseCalendarPanel.setVisible(false);
            } else {
                calendars = CalendarHelper.getBaseCalendars(session);
            }
        }
        // The daily pane and the calendar view receive the same TCCalendar, null included.
        dailyPane.setCalendar(tcCalendar);
        calendarPanel.setTCCalendar(tcCalendar);

        // Cleared first, so a null calendar leaves no note from the previous one.
        messageLabel.setText("");
        /* set my values to panel */
        if (tcCalendar != null) {
            int calType = tcCalendar.getCalendarType();
            String keyPref = "CAL_NOTE_1";
            // Calendar types 2, 3 and 4 show the second note text; every other type shows the
            // first.
            switch (calType) {
            case 2:
            case 3:
            case 4:
                keyPref = "CAL_NOTE_2";
                break;
            }
            messageLabel.setText(r.getString(keyPref));
            if (!tcCalendar.getCalendarComponent().isBaseCalendar()) {
                baseCalendarCombo.removeAllItems();
                if (calendars != null) {
                    for (int i = 0; calendars != null && i < calendars.size(); i++) {
                        baseCalendarCombo.addItem(calendars.get(i));
                    }
                }
                // A schedule member calendar may also take its resource calendar, if it has one,
                // or its schedule calendar as base. Those are appended after the session's base
                // calendars.
                if (tcCalendar.getCalendarComponent().isScheduleMemberCalendar()) {
                    if (tcCalendar.getResourceCalendar() != null) {
                        baseCalendarCombo.addItem(tcCalendar.getResourceCalendar());
                    }
                    baseCalendarCombo.addItem(tcCalendar.getScheduleCalendar());
                }
                try {
                    // Preselects the calendar currently referenced as base. On a TCException the
                    // error is printed and the selection stays as the inserts left it.
                    baseCalendarCombo.setSelectedItem(cal.getCalendarComponent()
                            .getTCProperty(TCComponentTCCalendar.BASE_CALENDAR_TAG).getReferenceValue());
                } catch (TCException e) {
                    e.printStackTrace();
                }
            }

            // The custom working ranges restart from the default working day for each loaded
            // calendar, until updateState copies ranges from a custom event.
            eventTimeRanges = CalendarHelper.getDefaultWorkingDayRange();
            // Linear search for the holder equal to the calendar's zone. When none matches, the
            // combo keeps its previous selection and fillinTZInfo describes that one.
            TimeZoneHolder actualTZHolder = new TimeZoneHolder(tcCalendar.getTimeZone());
            int n = tzCombo.getItemCount();
            int selectedIndex = -1;
            for (int i = 0; i < n; i++) {
                if (actualTZHolder.equals(tzCombo.getItemAt(i))) {
                    selectedIndex = i;
                    break;
                }
            }
            if (selectedIndex != -1) {
                tzCombo.setSelectedIndex(selectedIndex);
            }
            fillinTZInfo();
        }
        enablePrefValueSettings();
        validate();
        repaint();
        // Pending edits belong to the previous calendar, so they are dropped after every load.
        selectedDates.clear();
        selectedDatesCol.clear();
    }

    /**
     * Modify calendar.
     *
     * @throws TCException
     *             the tC exception
     */
    public void modifyCalendar() throws TCException {
        // Saving follows a fixed order. Pending date events become adds, updates and deletes. Then
        // the daily default ranges, the base calendar (skipped for a base calendar) and the time
        // zone are written onto the TCCalendar. Finally CalendarHelper.updateCalendar sends
        // everything. Nothing happens when no calendar is loaded.
        if (tcCalendar != null) {
            fillEventsToUpdate();
            /* fill daily default times range */
            tcCalendar.setDailyDefaultTimeRanges(dailyPane.getDailyDefaultTimeRanges());
            if (!tcCalendar.getCalendarComponent().isBaseCalendar()) {
                tcCalendar.setBaseCalendar(getSelectedBaseCalendar());
            }
            tcCalendar.setTimeZone(getSelectedTimeZone());
            // Keeps the edited object so the panel can fall back to it if the update fails.
            TCCalendar oldVal = tcCalendar;
            try {
                tcCalendar = CalendarHelper.updateCalendar(tcCalendar, new ArrayList<>(), session);
                // A null result means the update failed. The old calendar is restored with its
                // pending event lists and daily ranges emptied, and the view is reset to it. The
                // TCException thrown here is caught by the catch below, which clears the same
                // state again and throws a new TCException whose message is this one's toString.
                if (tcCalendar == null) {
                    tcCalendar = oldVal;
                    selectedDates.clear();
                    selectedDatesCol.clear();
                    tcCalendar.getNewEventsVector().clear();
                    tcCalendar.getUpdatedEventsVector().clear();
                    tcCalendar.getDeletedEventsVector().clear();
                    tcCalendar.getDailyDefaultTimeRange().clear();
                    calendarPanel.setTCCalendar(tcCalendar);
                    throw new TCException(MODIFY_FAIL);
                }
                // On success, the returned calendar is refreshed and handed back to the view. The
                // selections in both the view and this panel are cleared, along with the
                // calendar's pending event lists.
                tcCalendar.getCalendarComponent().refresh();
                calendarPanel.getSelectedDates().clear();
                calendarPanel.setTCCalendar(tcCalendar); /* set back loaded calendar */
                selectedDates.clear();
                selectedDatesCol.clear();
                tcCalendar.getNewEventsVector().clear();
                tcCalendar.getUpdatedEventsVector().clear();
                tcCalendar.getDeletedEventsVector().clear();

            } catch (Exception ex) {
                tcCalendar = oldVal;
                selectedDates.clear();
                selectedDatesCol.clear();
                tcCalendar.getNewEventsVector().clear();
                tcCalendar.getUpdatedEventsVector().clear();
                tcCalendar.getDeletedEventsVector().clear();
                tcCalendar.getDailyDefaultTimeRange().clear();
                calendarPanel.setTCCalendar(tcCalendar);
                throw new TCException(ex.toString());
            }
        }
    }

    /**
     * Creates the selected date panel.
     *
     * @return the jpanel
     */
    protected JPanel createSelectedDatePanel() {
        // Places the three status buttons in rows 1 to 3. The custom row also holds the read-only
        // hours field and the details button. RadioListener tells the buttons apart by identity,
        // so these fields must be the instances that are added here.
        JPanel panel = new JPanel(new PropertyLayout(2, 1, 0, 0, 0, 0));
        panel.setBorder(BorderFactory.createTitledBorder(r.getString("SELECTED_DATE")));

        // Default radio button
        defaultRB = new JRadioButton(r.getString("DEFAULT"));
        defaultRB.setSelected(true);
        defaultRB.addActionListener(radioListener);

        // Non working radio button
        nonWorkingRB = new JRadioButton(r.getString("NON_WORKING"));
        nonWorkingRB.addActionListener(radioListener);

        // Custom working radio button
        customWorkingRB = new JRadioButton(r.getString("WORKING"));
        customWorkingRB.addActionListener(radioListener);

        // group the radio buttons
        dayStatusGroup = new ButtonGroup();
        dayStatusGroup.add(defaultRB);
        dayStatusGroup.add(nonWorkingRB);
        dayStatusGroup.add(customWorkingRB);
        dayStatusGroup.add(new JRadioButton());
        // Spinner for a time in kk:mm form, where kk gives hours 1 to 24. The listeners below
        // watch its text field.
        workingTS = new JTimeSpinner("kk:mm", 8);
        workExceptionTF = new iTextField(6);
        workExceptionTF.setEditable(false);

        // The formatted text field inside the spinner's date editor receives focus and clicks, not
        // the spinner itself, so the listeners attach to it.
        JFormattedTextField ftfs = ((JSpinner.DateEditor) workingTS.getEditor()).getTextField();
        // add input box to calculate hours
        hoursPerDayTF = new iTextField(10);
        hoursPerDayTF.setEnabled(false);
        // This panel's focusGained selects the custom button, and its focusLost reparses the typed
        // time. The adapter below then, if editing is enabled, replays a custom-button click so
        // the new ranges are applied to the selected dates.
        ftfs.addFocusListener(this);
        ftfs.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent arg0) {
                if (enabled) {
                    radioListener.actionPerformed(new ActionEvent(customWorkingRB, 0, TEXT_CHANGED));
                }
            }
        });
        // A click in the field likewise reapplies custom working to the selected dates, if editing
        // is enabled.
        ftfs.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (enabled) {
                    radioListener.actionPerformed(new ActionEvent(customWorkingRB, 0, TEXT_CHANGED));
                }
            }
        });
        // Add a button to show details of the custom working times.
        detailsButton = new JButton(r.getString("detailButton"));
        detailsButton.setEnabled(false);
        // Opens the working exception details dialog on this panel. RadioListener and updateState
        // enable the button only for the custom working status.
        detailsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new DetailsOfWorkingExceptionDialog(WorkCalendarPanel.this).setVisible(true);
            }
        });
        panel.add("1.1.left.bind.preferred.preferred", defaultRB);
        panel.add("2.1.left.bind.preferred.preferred", nonWorkingRB);
        panel.add("3.1.left.bind.preferred.preferred", customWorkingRB);
        panel.add("3.2.left.bind.resizable.resizable", workExceptionTF);
        panel.add("3.3.left.bind.resizable.resizable", detailsButton);

        // refresh state now
        updateState(null, true);

        return panel;
    }

    /**
     * Creates the legend panel.
     *
     * @return the jpanel
     */
    protected JPanel createLegendPanel() {
        // Working legend panel
        JPanel temp1 = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        // Builds four labelled swatches in one row, all at the 30 by 30 legend size: working,
        // non-working and inherited-exception colors, plus an exception sample showing the text 31
        // over the exception icon and color.
        JLabel temp1Icon = new JLabel();
        temp1Icon.setOpaque(true);
        temp1Icon.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        temp1Icon.setBackground(CalendarHelper.WORKING_COLOR);
        temp1Icon.setPreferredSize(legendDimension);
        temp1.add("left.bind", new JLabel(r.getString("WORKING_LEGEND")));
        temp1.add("left.bind", temp1Icon);

        JPanel temp2 = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        JLabel temp2Icon = new JLabel();
        temp2Icon.setOpaque(true);
        temp2Icon.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        temp2Icon.setBackground(CalendarHelper.NON_WORKING_COLOR);
        temp2Icon.setPreferredSize(legendDimension);
        temp2.add("left.bind", new JLabel(r.getString("NON_WORKING")));
        temp2.add("left.bind", temp2Icon);

        JPanel temp3 = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        JLabel temp3Icon = new JLabel();
        temp3Icon.setOpaque(true);
        temp3Icon.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        temp3Icon.setBackground(CalendarHelper.INHERITED_EXCEPTION_COLOR);
        temp3Icon.setPreferredSize(legendDimension);
        temp3.add("left.bind", new JLabel(r.getString("INH_EXCEPTION")));
        temp3.add("left.bind", temp3Icon);

        JPanel temp4 = new JPanel(new HorizontalLayout(2, 0, 0, 0, 0));
        JLabel temp4Icon = new JLabel("31");
        temp4Icon.setIcon(CalendarHelper.EXCEPTION_ICON);
        temp4Icon.setVerticalAlignment(SwingConstants.TOP);
        temp4Icon.setHorizontalAlignment(SwingConstants.CENTER);
        temp4Icon.setVerticalTextPosition(SwingConstants.TOP);
        temp4Icon.setHorizontalTextPosition(SwingConstants.CENTER);
        temp4Icon.setOpaque(true);
        temp4Icon.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        temp4Icon.setBackground(CalendarHelper.EXCEPTION_COLOR);

        temp4Icon.setPreferredSize(legendDimension);
        temp4.add("left.bind", new JLabel(r.getString("EXCEPTION")));
        temp4.add("left.bind", temp4Icon);

        JPanel legendPanel = new JPanel(new PropertyLayout(15, 0, 5, 5, 2, 2));
        legendPanel.setBorder(BorderFactory.createTitledBorder(r.getString("LEGEND")));
        legendPanel.add("1.1.unbound.nobind", temp1);
        legendPanel.add("1.2.unbound.nobind", temp2);
        legendPanel.add("1.3.unbound.nobind", temp3);
        legendPanel.add("1.4.unbound.nobind", temp4);
        return legendPanel;
    }

    /**
     * Creates the message panel.
     *
     * @return the j panel
     */
    private JPanel createMessagePanel() {
        // Creates messageLabel, which setCalendar and addNote later write to, so this must run
        // before either of them.
        JPanel notePanel = new JPanel();
        notePanel.setBorder(BorderFactory.createTitledBorder(r.getString("CAL_NOTE_HEAD")));
        notePanel.setLayout(new BorderLayout());
        messageLabel = new JLabel("");
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        notePanel.add(messageLabel, BorderLayout.CENTER);
        return notePanel;
    }

    /* start Of week preference are really saved as keys from DayNames */
    /**
     * Find week start preference display.
     *
     * @return day name in current locale
     */
    private String findWeekStartPreferenceDisplay() {
        // The preference stores a day key rather than a name. An empty or missing value falls back
        // to key 1, and StartOfWeekPanel turns the key into the locale's day name. Without a
        // session the result is an empty string.
        String lsWeekDay = "";
        if (session != null) {
            String day = session.getPreferenceService()
                    .getStringValue("Calendar_StartOfWeek_Preference");
            if (day == null || day.isEmpty()) {
                day = "1";
            }
            lsWeekDay = StartOfWeekPanel.getDayInLocale(day);
        }
        return lsWeekDay;
    }

    /**
     * Gets the week start.
     *
     * @return weekStart
     */
    private int getWeekStart() {
        // Round trip from the stored key, through the localized name, to a java.util.Calendar day
        // number.
        String day = this.findWeekStartPreferenceDisplay();
        return this.getWeekStart(day);
    }

    /**
     * Updates the start of week label and the calendar from the preference.
     */
    public void enablePrefValueSettings() {
        // Upper-cases the localized day name for the label, then derives the day number back from
        // the label text, which getWeekStart compares ignoring case. The array passed on keeps 0
        // in its first slot and the zero-based index in its second. For example, Monday gives
        // startOfWeek 2 and dayName {0, 1}. Any exception, such as startOfWeekLB not yet existing,
        // is ignored.
        try {
            String day = this.findWeekStartPreferenceDisplay();
            startOfWeekLB.setText(day.toUpperCase());
            startOfWeek = this.getWeekStart(startOfWeekLB.getText());
            int[] dayName = new int[2];
            dayName[0] = dayName[1];
            dayName[1] = startOfWeek - 1;
            calendarPanel.setStartOfWeek(startOfWeek, dayName);
            invalidate();
            validate();
            repaint();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Gets the day of week.
     *
     * @param day
     *            the day
     *
     * @return the day of week
     */
    public String getDayOfWeek(int day) {
        // Takes a zero-based index, 0 for Sunday through 6 for Saturday, one less than
        // getWeekStart's numbering. Any other value gives null.
        switch (day) {
        case 0:
            return r.getString("SUNDAY");
        case 1:
            return r.getString("MONDAY");
        case 2:
            return r.getString("TUESDAY");
        case 3:
            return r.getString("WEDNESDAY");
        case 4:
            return r.getString("THURSDAY");
        case 5:
            return r.getString("FRIDAY");
        case 6:
            return r.getString("SATURDAY");
        }
        return null;
    }

    /**
     * Gets the selected base calendar.
     *
     * @return the selected base calendar
     */
    public TCComponentTCCalendar getSelectedBaseCalendar() {
        // Null when the combo is empty, as it is for base calendars and before any calendar is
        // loaded.
        return (TCComponentTCCalendar) baseCalendarCombo.getSelectedItem();
    }

    /**
     * Gets the selected time zone.
     *
     * @return the selected time zone
     */
    public String getSelectedTimeZone() {
        // Returns the raw zone ID of the selected holder, or null when nothing is selected.
        TimeZoneHolder holder = (TimeZoneHolder) tzCombo.getSelectedItem();
        return holder == null ? null : holder.getID();
    }

    /**
     * Gets the event type.
     *
     * @return the event type
     */
    public int getEventType() {

        // Custom working gives 1 and non-working gives 0. The default button, or no selection at
        // all, gives 3.
        int type = 3;
        if (customWorkingRB.isSelected()) {
            type = 1;
        } else if (nonWorkingRB.isSelected()) {
            type = 0;
        }
        return type;
    }

    /**
     * Applies the selected day status to the dates selected in the calendar.
     */
    public class RadioListener implements ActionListener {
        /**
         * Each branch walks the dates selected in the calendar view, builds one event per date,
         * draws it through processCalendarEvent and records it in selectedDates and
         * selectedDatesCol. Only the event source decides the branch, so synthetic events from the
         * spinner field reuse the custom path.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            List customWorkingRanges = null;
            JRadioButton rb = (JRadioButton) e.getSource();
            if (rb == defaultRB) {
                // Default button clicked
                detailsButton.setEnabled(false);
                if (calendarPanel.getSelectedDates() != null) {
                    List selectedDateList = calendarPanel.getSelectedDates();
                    for (int idx = 0; idx < selectedDateList.size(); idx++) {
                        // Each date is copied into a fresh Calendar before a TCDate is built from
                        // it.
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTime(((Calendar) selectedDateList.get(idx)).getTime());
                        TCDate selDate = new TCDate(selectedDate);

                        // A reverted date takes the daily default ranges for its weekday, looked
                        // up by its Calendar.DAY_OF_WEEK value (1 for Sunday). Event type 4 marks
                        // it as a default day for fillEventsToUpdate and
                        // getCalendarEventsToCreate.
                        customWorkingRanges = (List) dailyPane.currentRanges.get(selectedDate.get(Calendar.DAY_OF_WEEK));
                        TCCalendarEvent event = createCalendarEvent(selDate, customWorkingRanges);
                        event.setEventType(4);
                        selectedDates.put(selDate, event);
                        calendarPanel.processCalendarEvent(event);
                        // After the revert is drawn, an existing type 2 event on that date is
                        // drawn again, so such events stay shown on a reverted date.
                        // fillEventsToUpdate likewise never deletes them.
                        TCCalendarEvent existing = tcCalendar.getEvent(selectedDate.get(Calendar.YEAR),
                                selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), true);
                        if (existing != null) {
                            if (existing.getEventType() == 2) {
                                calendarPanel.processCalendarEvent(existing);
                            }
                        }
                        if (!selectedDatesCol.contains(selDate)) {
                            selectedDatesCol.add(selDate);
                        }
                    }
                }
            } else if (rb == nonWorkingRB) {
                // Non working button clicked
                detailsButton.setEnabled(false);
                if (calendarPanel.getSelectedDates() != null) {
                    List selectedDateList = calendarPanel.getSelectedDates();

                    for (int idx = 0; idx < selectedDateList.size(); idx++) {
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTime(((Calendar) selectedDateList.get(idx)).getTime());
                        TCDate selDate = new TCDate(selectedDate);
                        // Non-working dates get CalendarHelper's non-working ranges. Their event
                        // type is also set to 1, and updateState and fillEventsToUpdate test
                        // isNonWorking before the type.
                        TCCalendarEvent event = createCalendarEvent(selDate, CalendarHelper.getNonWorkingDayRanges());
                        event.setEventType(1);
                        calendarPanel.processCalendarEvent(event);
                        selectedDates.put(selDate, event);
                        if (!selectedDatesCol.contains(selDate)) {
                            selectedDatesCol.add(selDate);
                        }
                    }
                }
            } else if (rb == customWorkingRB) {
                // Custom working button clicked
                detailsButton.setEnabled(true);
                if (calendarPanel.getSelectedDates() != null) {
                    List selectedDateList = calendarPanel.getSelectedDates();
                    for (int idx = 0; idx < selectedDateList.size(); idx++) {
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTime(((Calendar) selectedDateList.get(idx)).getTime());
                        TCDate selDate = new TCDate(selectedDate);
                        // Each date gets its own list copy of the current custom ranges, so later
                        // changes to the eventTimeRanges list do not reach events already built.
                        // The range objects themselves are shared.
                        List ranges = new ArrayList();
                        for (int i = 0; i < getCustomWorkingRanges().size(); i++) {
                            ranges.add(getCustomWorkingRanges().get(i));
                        }
                        // The read-only hours field shows the total of the custom ranges. It is
                        // recomputed for every date, although the value does not depend on the
                        // date.
                        workExceptionTF.setText(
                                DailyCalendarHoursPanel.setHourTextValue(CalendarHelper.getTotalMinutesForRanges(getCustomWorkingRanges())));
                        TCCalendarEvent event = createCalendarEvent(selDate, ranges);
                        event.setEventType(1);
                        calendarPanel.processCalendarEvent(event);
                        // The hours field follows the panel-wide enabled flag.
                        hoursPerDayTF.setEnabled(enabled);
                        selectedDates.put(selDate, event);
                        if (!selectedDatesCol.contains(selDate)) {
                            selectedDatesCol.add(selDate);
                        }
                    }

                }

            } else {
                // disable the hours field
                hoursPerDayTF.setEnabled(false);
            }
        }
    }

    /**
     * Update state.
     *
     * @param event
     *            the event
     * @param newDate
     *            the new date
     */
    public void updateState(TCCalendarEvent event, boolean newDate) {
        // With no event given, the pending event for the view's selected date is used. If there is
        // none, the default status is selected, its button is disabled and the method returns
        // early.
        if (event == null) {
            TCCalendarEvent existing = selectedDates.get(calendarPanel.getSelectedDate());
            if (existing == null) {
                defaultRB.setSelected(true);
                detailsButton.setEnabled(false);
                defaultRB.setEnabled(false);
                hoursPerDayTF.setEnabled(false);
                return;
            }
            event = existing;
        }
        // hours is never changed, so the hours field always gets 0 here. The exception field shows
        // the event's total minutes, formatted by DailyCalendarHoursPanel.
        final int eventType = event.getEventType();
        int hours = 0;
        final int totalTime = event.getTotalMinutesForEvent();
        workExceptionTF.setText(DailyCalendarHoursPanel.setHourTextValue(totalTime));
        // isNonWorking is tested before the type, so a non-working event of type 1 still selects
        // the non-working button. Working events of type 1 or 2 select the custom button and their
        // ranges become the custom ranges. Types 3 and 4 leave the buttons as they were.
        if (event.isNonWorking()) {
            nonWorkingRB.setSelected(true);
            detailsButton.setEnabled(false);
            hoursPerDayTF.setEnabled(true);
            hoursPerDayTF.setText(String.valueOf(hours));
        } else if (eventType == 0) {
            nonWorkingRB.setSelected(true);
            detailsButton.setEnabled(false);
            hoursPerDayTF.setEnabled(true);
            hoursPerDayTF.setText(String.valueOf(hours));
        } else if (eventType == 1 || eventType == 2) {
            customWorkingRB.setSelected(true);
            detailsButton.setEnabled(true);
            hoursPerDayTF.setEnabled(true);
            hoursPerDayTF.setText(String.valueOf(hours));
            // set the time range list for details button.
            eventTimeRanges = event.askEventRanges();
        }
        // Type 2 events cannot be reverted to default from here; every other type leaves the
        // default button enabled.
        defaultRB.setEnabled(eventType != 2);
        repaint();
    }

    /**
     * Gets the current event for date.
     *
     * @param selectedDate
     *            the date
     *
     * @return the current event for date
     */
    public TCCalendarEvent getCurrentEventForDate(TCDate selectedDate) {
        // Null when the date has no pending change. TCDate must compare by value for this lookup
        // to find a date built elsewhere.
        return selectedDates.get(selectedDate);
    }

    /**
     * Sets the work exception tf.
     *
     * @param totalHours
     *            the new work exception tf
     */
    public void setWorkExceptionTF(String totalHours) {
        // A null argument is ignored and the current text is kept.
        if (totalHours != null) {
            workExceptionTF.setText(totalHours);
        }
    }

    @Override
    public void focusGained(FocusEvent paramFocusEvent) {
        // setSelected fires no action event, so no dates change until the field loses focus or is
        // clicked.
        customWorkingRB.setSelected(true);
    }

    @Override
    public void focusLost(FocusEvent arg0) {

        String beginSelectTime = "";
        int beginSelectHour = 0;
        int beginSelectMin = 0;
        try {
            // The text is read as either an hour alone or hour:minute.
            beginSelectTime = ((JFormattedTextField) arg0.getSource()).getText();
            StringTokenizer st = new StringTokenizer(beginSelectTime, ":");
            // A single number, such as 9, sets the spinner to 9:00 on today's date.
            if (st.countTokens() == 1) {
                beginSelectHour = Integer.parseInt(st.nextToken());
                beginSelectMin = 00;
                Calendar calDate = new GregorianCalendar();
                calDate.set(Calendar.HOUR_OF_DAY, beginSelectHour);
                calDate.set(Calendar.MINUTE, beginSelectMin);
                calDate.set(Calendar.SECOND, 0);
                Date date = calDate.getTime();
                workingTS.setDate(date);
            } else if (st.countTokens() > 1) {
                String beginSelectHourTemp = st.nextToken();
                String beginSelectMinTemp = st.nextToken();
                beginSelectHour = Integer.parseInt(beginSelectHourTemp);
                beginSelectMin = Integer.parseInt(beginSelectMinTemp);
                // The checks run in order and only the first that fails posts an error;
                // out-of-range values leave the spinner untouched. In-range times such as 9:15
                // pass every branch and change nothing here.
                if (beginSelectHour > 24) {
                    MessageBox.post(r.getString("WorkCalendarPanel.HoursCanNotGreaterThan24"), "Error", 1);
                } else if (beginSelectMin > 60) {
                    MessageBox.post(r.getString("WorkCalendarPanel.MinutesCanNotGreaterThan60"), "Error", 1);
                } else if (beginSelectHour < 0) {
                    MessageBox.post(r.getString("WorkCalendarPanel.HoursCanNotLessThan0"), "Error", 1);

                } else if (beginSelectMin < 0) {
                    MessageBox.post(r.getString("WorkCalendarPanel.MinutesCanNotLessThan0"), "Error", 1);

                } else if (beginSelectHour >= 24 && beginSelectMin > 0) {
                    MessageBox.post(r.getString("DailyCalendarHoursPanel.HoursCanNotGreaterThan24"),
                            r.getString("DailyCalendarHoursPanel.Error"), 1);
                    beginSelectHour = 24;
                    beginSelectMin = 0;
                    beginSelectTime = Integer.valueOf(beginSelectHour) + ":" + Integer.valueOf(beginSelectMin);
                    ((JFormattedTextField) arg0.getSource()).setText(beginSelectTime);
                    Calendar calDate = new GregorianCalendar();
                    calDate.set(Calendar.HOUR_OF_DAY, beginSelectHour);
                    calDate.set(Calendar.MINUTE, beginSelectMin);
                    calDate.set(Calendar.SECOND, 0);
                    Date date = calDate.getTime();
                    workingTS.setDate(date);
                }
            }
        } catch (NumberFormatException ex) {
            // Non-numeric text is dropped without a message.
            return;
        }
    }

    /**
     * Sets the enable controls.
     *
     * @param enable
     *            the new enable controls
     */
    public void setEnableControls(boolean enable) {
        // Stores the flag read by the spinner listeners, then enables or disables the status
        // buttons, the spinner and the daily pane's controls. The null checks allow this to be
        // called before createSelectedDatePanel has run. detailsButton and hoursPerDayTF are not
        // touched.
        enabled = enable;
        if (defaultRB != null) {
            defaultRB.setEnabled(enable);
        }
        if (nonWorkingRB != null) {
            nonWorkingRB.setEnabled(enable);
        }
        if (customWorkingRB != null) {
            customWorkingRB.setEnabled(enable);
        }
        if (workingTS != null) {
            workingTS.setEnabled(enable);
        }
        if (dailyPane != null) {
            dailyPane.setEnableControls(enable);
        }
    }

    /**
     * Check valid.
     *
     * @return true, if successful
     */
    public boolean checkValid() {
        // Only the custom working status is checked. hoursPerDayTF must then parse as a whole
        // number from 0 to 24: 8 passes, while 25, -1 or 7.5 fail.
        if (!customWorkingRB.isSelected()) // the "Working:" radio button is
            // not selected
            return true;

        try {
            int hours = Integer.parseInt(hoursPerDayTF.getText());
            if (hours < 0 || hours > 24) {
                return false;
            }
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    /**
     * Sets the key listener.
     *
     * @param kl
     *            the new key listener
     */
    public void setKeyListener(KeyListener kl) {
        // The listener is added to the hours field only when a calendar is loaded. With no
        // calendar, or with a null listener, the call does nothing.
        if (kl == null) {
            return;
        }
        if (tcCalendar != null) {

            hoursPerDayTF.addKeyListener(kl);

        }
    }

    /**
     * Gets DailyPane.
     *
     * @return DailyPane
     */
    public DailyCalendarHoursPanel getDailyPane() {
        return dailyPane;
    }

    /**
     * Gets tcCalendar.
     *
     * @return tcCalendar
     */
    public TCCalendar getTcCalendar() {
        return tcCalendar;
    }

    /**
     * Gets the calendar work panel.
     *
     * @return the calendar work panel
     */
    public JPanel getWorkCalendarPanel() {
        return this;
    }

    /**
     * Gets calendarEventsToCreate.
     *
     * @return calendarEventsToCreate
     */
    public List<TCCalendarEvent> getCalendarEventsToCreate() {
        // Lists pending events in selection order, leaving out dates reverted to default (type 4)
        // and dates with no entry.
        List<TCCalendarEvent> calendarEventsToCreate = new ArrayList<TCCalendarEvent>();
        for (TCDate date : selectedDatesCol) {
            if (selectedDates.get(date) != null && selectedDates.get(date).getEventType() != 4) {
                calendarEventsToCreate.add(selectedDates.get(date));
            }
        }
        return calendarEventsToCreate;
    }

    /**
     * Delegates to the daily pane; modifyCalendar reads the same ranges when saving.
     */
    public Map<Integer, List<TCComponentTCCalendar.TimeRange>> getDailyDefaultTimeRanges() {
        return dailyPane.getDailyDefaultTimeRanges();
    }

    /**
     * Fill events to update.
     */
    public void fillEventsToUpdate() {
        // Reconciles each pending date with the event the loaded calendar already holds on it. The
        // lookup passes false as getEvent's last argument, where RadioListener passes true.
        if (tcCalendar != null) {
            // fill events
            for (TCDate date : selectedDatesCol) {
                int year = date.getYear();
                int month = date.getMonth();
                int day = date.getDate();
                TCCalendarEvent existingEvent = tcCalendar.getEvent(year, month, day, false);
                TCCalendarEvent newEvent = selectedDates.get(date);
                boolean removeEvent = false;
                boolean addAsException = false;
                boolean addAsNewEvent = false;
                // A missing or type 4 entry is a date reverted to default. Otherwise the new
                // event's non-working flag decides between the exception path and the new-event
                // path.
                if (newEvent == null || newEvent.getEventType() == 4) {
                    removeEvent = true; /* this is a default day : remove the existing event */
                } else {
                    if (newEvent.isNonWorking()) {
                        addAsException = true;
                    } else {
                        addAsNewEvent = true;
                    }
                }
                if (existingEvent != null) {
                    if (removeEvent) {
                        // Reverting removes the existing event unless it is type 2.
                        if (existingEvent.getEventType() != 2) {
                            tcCalendar.deleteEvent(existingEvent);
                        }
                    } else if (newEvent != null) {
                        try {
                            // Over a type 2 event the new one is added alongside it. Two
                            // non-working events need nothing. A switch between working and
                            // non-working deletes and re-adds. Two working events have the
                            // existing one's ranges updated in place.
                            if (existingEvent.getEventType() == 2) {
                                tcCalendar.addNewEvent(newEvent);
                            } else if (newEvent.isNonWorking() && existingEvent.isNonWorking()) {
                                continue;
                            } else if (newEvent.isNonWorking() || existingEvent.isNonWorking()) {
                                // swap event type
                                tcCalendar.deleteEvent(existingEvent);
                                tcCalendar.addNewEvent(newEvent);
                            } else {
                                existingEvent.setEventRanges(newEvent.askEventRanges());
                                tcCalendar.updateEvent(existingEvent);
                            }
                        } catch (Exception ex) {
                            // A failure on one date is logged, and the loop moves on to the next
                            // date.
                            Logger.getLogger(WorkCalendarPanel.class).error(ex);
                        }
                    }
                } else if (addAsNewEvent || addAsException) {
                    tcCalendar.addNewEvent(newEvent);
                }
            }
        }

    }

    /**
     * Creates the calendar event.
     *
     * @param date
     *            the date
     * @param ranges
     *            the ranges
     *
     * @return the tC calendar event
     */
    private TCCalendarEvent createCalendarEvent(TCDate date, List<TCComponentTCCalendar.TimeRange> ranges) {
        // Builds a bare event for the date with the given ranges; callers set the type.
        // setEventDate takes day, month and year in that order.
        TCCalendarEvent result = new TCCalendarEvent();
        result.setEventDate(date.getDate(), date.getMonth(), date.getYear());
        result.setEventRanges(ranges);
        return result;

    }

    /**
     * Gets the custom working ranges.
     *
     * @return the custom working ranges
     */
    private List<TCComponentTCCalendar.TimeRange> getCustomWorkingRanges() {
        // Returns the live list, not a copy; RadioListener copies it per date.
        return eventTimeRanges;
    }

    public CalendarPanel getCalendarPanel() {
        return calendarPanel;
    }

    private void fillinTZInfo() {
        // Fills the line below the combo from the registry's tzInfo pattern. Argument 0 is the
        // zone's display name and argument 1 its current offset. With no selection the line is
        // blanked.
        String tzName = getSelectedTimeZone();
        if (tzName != null) {
            TimeZone tz = TimeZone.getTimeZone(tzName);
            String pattern = r.getString("tzInfo");
            tzInfoLabel.setText(
                    MessageFormat.format(pattern, new Object[] { tz.getDisplayName(), getOffsetString(tz) }));
        } else {
            tzInfoLabel.setText("");
        }
    }

    private String getOffsetString(TimeZone tz) {
        // Formats the zone's offset at the current moment, daylight saving included, as a sign
        // followed by zero-padded hours and minutes. For -19,800,000 ms the sign is '-', and
        // 19,800,000 / 60,000 = 330 minutes, which is 5 hours 30 minutes, so the result is -05:30.
        // A zero offset gives +00:00.
        int offset = tz.getOffset(System.currentTimeMillis());
        StringBuffer buf = new StringBuffer();
        if (offset < 0) {
            buf.append('-');
            offset *= -1;
        } else {
            buf.append('+');
        }
        int diffInMinutes = offset / (60 * 1000);
        int hours = diffInMinutes / 60;
        int minutes = diffInMinutes % 60;
        if (hours < 10) {
            buf.append(0);
        }
        buf.append(hours).append(':');
        if (minutes < 10) {
            buf.append(0);
        }
        buf.append(minutes);
        return buf.toString();
    }

    public void clearSelection() {
        // Drops pending edits without touching the calendar view or the loaded calendar.
        selectedDates.clear();
        selectedDatesCol.clear();

    }

    /**
     * No selection or a blank ID, after trimming, shows a modal message and returns false.
     */
    public boolean checkForTimezone() {
        if (getSelectedTimeZone() == null || getSelectedTimeZone().trim().length() == 0) {
            MessageBox msg = new MessageBox(r.getString("calNoTZ"), r
                    .getString("createResCal.TITLE"), 1);
            // Modal, so the call blocks until the message is dismissed, then reports failure.
            msg.setModal(true);
            msg.setVisible(true);
            return false;
        }
        return true;

    }

    /**
     * Adds a note to the message panel.
     *
     * @param note
     *            the note content .
     */
    public void addNote(String note) {
        // If the label text contains a closing HTML tag after its first character, the note is
        // inserted before it with a line break tag. For example, <HTML>a</HTML> plus b becomes
        // <HTML>a<BR/>b</HTML>. Otherwise, including for empty text, a newline and the note are
        // appended. The tag search is case-sensitive.
        StringBuffer curentVal = new StringBuffer(messageLabel.getText());
        int saveIndex = curentVal.indexOf("</HTML>"); // insert before the closing html tag
        if (saveIndex > 0) {
            curentVal.insert(saveIndex, new StringBuilder("<BR/>").append(note).toString());
        } else {
            curentVal.append(new StringBuilder("\n").append(note).toString());
        }
        messageLabel.setText(curentVal.toString());
    }
}
