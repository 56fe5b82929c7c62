package com.teamcenter.rac.schedule.commands.pgmView.group;

import com.teamcenter.rac.schedule.common.project.gui.DorrozoGridBagLayout;
import com.teamcenter.rac.schedule.common.util.GuiUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A Dialog window that is used to choose Dates and Times.
 *
 */
public class TimeStampDialog extends AbstractDialogChooser {
    private static Registry r = Registry.getRegistry(TimeStampDialog.class);
    protected boolean updated = false;
    protected Date originalTime = null;
    protected Date cleanTime = null;
    protected Date finalTime = null;
    protected JComboBox hrs = null;
    protected JComboBox min = null;
    protected JComboBox sec = null;
    protected JComboBox amp = null;
    protected JCalendar cal = null;
    protected int type = -1;
    protected static Dimension DIMENSION_D = new Dimension(260, 220);
    protected static Dimension DIMENSION_T = new Dimension(260, 120);
    protected static Dimension DIMENSION_DT = new Dimension(260, 280);
    public static int DATE_ONLY = 0;
    public static int TIME_ONLY = 1;
    public static int DATE_AND_TIME = 2;


    /**
     * Constructor.
     *
     * @param int type - The type of Chooser that this window defines.  This should be one of the
     * static types defined in this class.
     */
    public TimeStampDialog(int type) {
        this(type, null);
    }

    /**
     * Constructor.
     *
     * @param int type - The type of Chooser that this window defines.  This should be one of the
     * static types defined in this class.
     * @param Date time - The original date/time that the viewer wishes to edit.
     */
    public TimeStampDialog(int type, Date time) {
        // The dialog is given a fresh Frame as its owner, so it needs no existing window.
        super(new Frame(), true);
        this.type = type;
        // initGUI must run before setTime, because setTime uses the calendar and the combo boxes
        // that initGUI creates.
        initGUI();
        setTime(time);
    }

    /**
     * Returns true if the date/time was modified in this dialog.
     *
     * @return boolean
     */
    public boolean isUpdated() {
        return updated;
    }

    /**
     * Changes the date/time that this window should operate upon.
     *
     * @param Date date - The date/time to be modified.
     */
    public void setTime(Date date) {
        // A null date means "now", so the dialog always opens with a value to compare against.
        if (date == null) {
            date = new Date(System.currentTimeMillis());
        }
        if (type != TIME_ONLY) {
            cal.setDate(date);
        }
        if (type != DATE_ONLY) {
            setTimeCombo(date);
        }
        // OK compares its result against this value to decide whether anything changed.
        this.originalTime = calculateTime();
    }

    /**
     * Returns the modified date/time from the window.
     *
     * @return Date - The value that the user has selected.
     */
    public Date getTime() {
        // The result is cached. If OK set finalTime, that value is returned; otherwise it is
        // computed once from the current selection and not refreshed later.
        if (finalTime == null) {
            finalTime = calculateTime();
        }
        return finalTime;
    }

    public void setValue(String val) {
    }

    public String getValue() {
        return null;
    }

    /**
     * Takes the value in all of this dialog's components and creates a new, custom Date.
     *
     * @return Date - A new Date based on the users selection.
     */
    protected Date calculateTime() {
        Date final_date = new Date();
        if (type == DATE_ONLY) {
            final_date = getCleanDate();
        } else if (type == TIME_ONLY) {
            final_date = getCleanTime();
        } else if (type == DATE_AND_TIME) {
            // The local midnight of the chosen day plus the time of day as plain milliseconds. For
            // example, 1:30:00 PM gives 13*3600000 + 30*60000 = 48,600,000 ms added to midnight.
            final_date = new Date(getCleanDate().getTime() + getCleanTime().getTime());
        }
        return final_date;
    }

    /**
     * Creates a new Date based on the user's selection.
     *
     * @return Date - The "clean" date based on the users selection.
     */
    protected Date getCleanDate() {
        Calendar goodCal = new GregorianCalendar();
        // Only the hour, minute and second are reset below; the millisecond field keeps the
        // calendar's value.
        goodCal.setTimeInMillis(cal.getDate().getTime());
        goodCal.set(Calendar.HOUR_OF_DAY, 0);
        goodCal.set(Calendar.MINUTE, 0);
        goodCal.set(Calendar.SECOND, 0);
        return goodCal.getTime();
    }

    /**
     * Creates a new Date based on the user's time selection (no date information).
     *
     * @return Date - A new date based on the users selection.  The date part
     * is taken from the epoch.
     */
    protected Date getCleanTime() {
        Calendar goodCal = null;
        // TIME_ONLY builds the time on the local calendar day of the epoch. DATE_AND_TIME uses a
        // zero-offset zone, so getTime() is exactly the milliseconds since midnight that
        // calculateTime adds to the date.
        if (type == TIME_ONLY) {
            goodCal = new GregorianCalendar();
        } else if (type == DATE_AND_TIME) {
            goodCal = new GregorianCalendar(new SimpleTimeZone(0, ""));
        }
        // For any other type, nothing is computed and the last cleanTime is returned, which is
        // null before any call.
        if (goodCal != null) {
            goodCal.setTimeInMillis(0);
            // The combo items are the plain strings "1"-"12" and "0"-"59", so parsing them always
            // succeeds.
            int hrsVal = Integer.valueOf((String) hrs.getSelectedItem());
            int minVal = Integer.valueOf((String) min.getSelectedItem());
            int secVal = Integer.valueOf((String) sec.getSelectedItem());
            // Index 0 is AM and 1 is PM. 12 AM maps to hour 0, 12 PM stays 12, and 3 PM becomes
            // 15.
            int ampVal = amp.getSelectedIndex();
            if (ampVal == 0) {
                hrsVal = hrsVal == 12 ? 0 : hrsVal;
            } else if (ampVal == 1) {
                hrsVal = hrsVal == 12 ? 12 : (hrsVal + 12);
            }
            goodCal.set(Calendar.HOUR_OF_DAY, hrsVal);
            goodCal.set(Calendar.MINUTE, minVal);
            goodCal.set(Calendar.SECOND, secVal);
            cleanTime = goodCal.getTime();
        }
        return cleanTime;
    }

    /**
     * Sets the value displayed in the Hour, Minute, Seconds and AM/PM drop-downs based on a date.
     *
     * @param Date date
     */
    protected void setTimeCombo(Date date) {
        // DATE_ONLY never creates the combos, so there is nothing to set.
        if (hrs == null || min == null || sec == null) {
            return;
        }
        // This local calendar shadows the JCalendar field of the same name.
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(date.getTime());
        int hrsVal = cal.get(Calendar.HOUR_OF_DAY);
        int minVal = cal.get(Calendar.MINUTE);
        int secVal = cal.get(Calendar.SECOND);
        int ampVal = 0;
        // Converts 24-hour time to 12-hour time: 0 becomes 12 AM, 12 becomes 12 PM, and 17 becomes
        // 5 PM. The unpadded strings match the combo items.
        if (hrsVal == 0) {
            hrsVal = 12;
        } else if (hrsVal > 11) {
            ampVal = 1;
            hrsVal = hrsVal == 12 ? 12 : hrsVal - 12;
        }
        hrs.setSelectedItem(String.valueOf(hrsVal));
        min.setSelectedItem(String.valueOf(minVal));
        sec.setSelectedItem(String.valueOf(secVal));
        amp.setSelectedIndex(ampVal);
    }

    /**
     * Creates the Gui.
     */
    protected void initGUI() {
        // All three panels are built for every type; the top and time panels stay empty for the
        // types that do not use them.
        JPanel top = getTopPanel();
        JPanel bot = getButtonPanel();
        JPanel time = getTimePanel();
        getContentPane().setLayout(new DorrozoGridBagLayout());
        // The row is advanced only for panels that are added, so the rows stack without gaps.
        int row = 0;
        if (type != TIME_ONLY) {
            GuiUtil.gbAdd(getContentPane(), top, 0, row++, 1, 1, 2,
                    11, 1.0, 1.0, 1);
        }
        if (type != DATE_ONLY) {
            GuiUtil.gbAdd(getContentPane(), time, 0, row++, 1, 1, 2,
                    10, 1.0, 0.0, 1);
        }
        GuiUtil.gbAdd(getContentPane(), bot, 0, row++, 1, 1, 2,
                15, 1.0, 0.0, 1);
        setBounds(GuiUtil.getScreenCenteredRectangle(getDimensions()));
        setTitle(getTimeTitle(type));
        setResizable(false);
    }

    /**
     * Creates the calendar panel for the dialog.
     *
     * @return JPanel - The calendar panel.
     */
    protected JPanel getTopPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        if (type != TIME_ONLY) {
            cal = new JCalendar(this);
            panel.add(cal);
        }
        return panel;
    }

    /**
     * Creates the time panel for the dialog.
     *
     * @return JPanel - The time panel.
     */
    protected JPanel getTimePanel() {
        JPanel panel = new JPanel(new FlowLayout());
        if (type == DATE_ONLY) {
            return panel;
        }
        hrs = new JComboBox();
        min = new JComboBox();
        sec = new JComboBox();
        amp = new JComboBox();
        amp.addItem("AM");
        amp.addItem("PM");
        //add 1-12 to hrs
        for (int i = 1; i < 13; i++) {
            hrs.addItem(String.valueOf(i));
        }
        // add 0-59 to minutes and seconds
        for (int i = 0; i < 60; i++) {
            min.addItem(String.valueOf(i));
            sec.addItem(String.valueOf(i));
        }
        JLabel hLbl = new JLabel("HH");
        JLabel mLbl = new JLabel("   MM");
        JLabel sLbl = new JLabel("   SS");
        panel.add(hLbl);
        panel.add(hrs);
        panel.add(mLbl);
        panel.add(min);
        panel.add(sLbl);
        panel.add(sec);
        panel.add(amp);
        // The border always shows the time-chooser title, whatever the dialog type.
        panel.setBorder(new TitledBorder(getTimeTitle(TIME_ONLY)));
        return panel;
    }

    /**
     * The button panel for the dialog.
     *
     * @return JPanel
     */
    protected JPanel getButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout());
        okBT = new JButton(OK_BT);
        okBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // updated compares exact millisecond values, so any difference from originalTime
                // counts as a change.
                finalTime = calculateTime();
                //updated is only true if there was some change made to the input time                
                updated = !finalTime.equals(originalTime);
                GuiUtil.closeWindow(TimeStampDialog.this);
            }
        });
        cancelBT = new JButton(CANCEL_BT);
        cancelBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Cancel only clears updated; finalTime is left as it was.
                updated = false;
                GuiUtil.closeWindow(TimeStampDialog.this);
            }
        });
        panel.add(okBT);
        panel.add(cancelBT);
        return panel;
    }

    /**
     * Used for sizing the dialog based on which type of Chooser this is.
     *
     * @return Dimension
     */
    protected Dimension getDimensions() {
        if (type == DATE_ONLY) {
            return DIMENSION_D;
        } else if (type == TIME_ONLY) {
            return DIMENSION_T;
        } else if (type == DATE_AND_TIME) {
            return DIMENSION_DT;
        }
        // There is no size for a type other than the three constants.
        return null;
    }

    /**
     * Returns the title of the window based on the type of Chooser being displayed.
     *
     * @param int type
     * @return String
     */
    protected static String getTimeTitle(int type) {
        if (type == DATE_ONLY) {
            return r.getString("DC_DATE_CHOOSER_TITLE");
        } else if (type == TIME_ONLY) {
            return r.getString("DC_TIME_CHOOSER_TITLE");
        } else if (type == DATE_AND_TIME) {
            return r.getString("DC_TIMESTAMP_CHOOSER_TITLE");
        }
        return "";
    }

}
