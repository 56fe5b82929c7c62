/*
 * A popup button for picking either an expiry date or a time, backed by a DateTimePanel that holds
 * the value being edited. The setDateFlag given at construction selects the icon, the popup title,
 * which panel getter OK reads, and whether setDate refuses days before today. initPopupWindow
 * builds the popup. Panel edits update the value as they happen, while OK and Clear store through
 * setDate, close the popup and fire a change event. getDateString formats the stored date with the
 * display pattern.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateTimeButton extends AbstractPopupButton
{
    private Date date;
    private DateTimePanel datetimePanel;
    /**
     * When true, the Clear button is built but hidden, so the popup offers no way to set the value
     * to null.
     */
    private boolean m_clearButtonHideFlag;
    private boolean set_date;
    private String displayFormat;
    private SimpleDateFormat displayFormatter;
    /**
     * The fields are unpadded, so hour 9, minute 5, second 3 format as 9:5:3.
     */
    private static final String defaultDateFormat = "d-MMM-yyyy H:m:s";
    private Registry reg = Registry.getRegistry(this);

    public DateTimeButton() {
        // Starts from the current day with hour, minutes and seconds cleared. setDate accepts it
        // because it falls on today.
        this(new Date());
        m_clearButtonHideFlag = false;
        Calendar epoch = new GregorianCalendar();
        epoch.setTime(date);
        epoch.set(Calendar.HOUR_OF_DAY, 0);
        epoch.set(Calendar.MINUTE, 0);
        epoch.set(Calendar.SECOND, 0);
        setDate(epoch.getTime());
    }

    public DateTimeButton(Date date) {
        this(true, date, defaultDateFormat, false);
    }

    public DateTimeButton(boolean setDateFlag, Date date, String displayFormat) {
        this(setDateFlag, date, displayFormat, false);
    }

    public DateTimeButton(boolean setDateFlag, Date date, String displayFormat, boolean buttonHideFlag) {
        m_clearButtonHideFlag = buttonHideFlag;
        this.displayFormat = displayFormat;
        // With a null format no formatter exists, so setDisplayFormat must be called before
        // getDateString is used with a non-null date.
        if (this.displayFormat != null)
            displayFormatter = new SimpleDateFormat(this.displayFormat);
        this.set_date = setDateFlag;
        if (this.set_date)
            setIcon(reg.getImageIcon("expirationDate.ICON"));
        else
            setIcon(reg.getImageIcon("executeTime.ICON"));

        setMargin(new Insets(0, 0, 0, 0));
        setBorder(BorderFactory.createEtchedBorder());
        this.date = date;
        // The panel gets the same mode flag and starting value as the button.
        datetimePanel = new DateTimePanel(setDateFlag, date);
        setFocusPainted(true);
    }

    public void setDate(Date date) {
        Date todayDate = new Date();
        // In date mode a non-null value is accepted only if its day is today or later, compared
        // with the time cleared. For example, 23:59 yesterday is refused with a message and the
        // old date is kept, while 00:00 today passes. Null, or any value in time mode, is stored
        // unchecked.
        if ((date != null) && (set_date)) {
            if (getDateWithoutTime(date).compareTo(getDateWithoutTime(todayDate)) >= 0) {
                this.date = date;
                datetimePanel.setTime(date);
            } else {
                MessageBox.post(reg.getString("wrongExpireDate.TEXT"), reg
                        .getString("wrongExpireDate.TITLE"), 1);
            }
        } else {
            this.date = date;
            datetimePanel.setTime(date);
        }
    }

    public static Date getDateWithoutTime(Date date) {
        Date todayDateToday = date;
        Calendar cal = Calendar.getInstance();
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result
        // is the start of the same day in the default time zone.
        cal.setTime(date);
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        return cal.getTime();
    }

    public void initPopupWindow() {
        getPanel().add("Center", datetimePanel);
        // Every panel change goes through setDate, so in date mode a past day triggers the message
        // while the user is still editing.
        datetimePanel.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                setDate(datetimePanel.getTime());
            }
        });
        Registry reg = Registry.getRegistry(this);
        JButton ok = new JButton(reg.getString("ok"));
        ok.setFont(getFont());
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Time mode reads getTime from the panel and date mode reads getDate, before
                // validation.
                if (!set_date)
                    setDate(datetimePanel.getTime());
                else {
                    setDate(datetimePanel.getDate());
                }
                postDown();
                fireStateChanged();
            }
        });
        JButton clear = new JButton(reg.getString("clear"));
        clear.setFont(getFont());
        if (m_clearButtonHideFlag == true) {
            clear.setVisible(false);
        }
        clear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clear stores null unchecked and still fires a change, so listeners must handle a
                // null getDate.
                setDate(null);
                postDown();
                fireStateChanged();
            }
        });
        JPanel buttons = new JPanel(new ButtonLayout());
        buttons.add("left", ok);
        buttons.add("right", clear);
        getPanel().add("South", buttons);
    }

    public Date getDate() {
        return date;
    }

    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
        displayFormatter = new SimpleDateFormat(this.displayFormat);
    }

    public String getDisplayFormat() {
        return displayFormat;
    }

    public DateTimePanel getDisplayPanel() {
        return datetimePanel;
    }

    public String getDateString() {
        // Gives an empty string rather than null when no date is set.
        if (date == null) {
            return "";
        }
        return displayFormatter.format(date);
    }

    public void postUp() {
        super.postUp();
        String title;
        if (set_date)
            title = reg.getString("Date.TITLE");
        else {
            title = reg.getString("Time.TITLE");
        }
        setPopupTitle(title);
        // Tear-off is queued on the event thread, so it runs after postUp and the title change
        // have completed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                DateTimeButton.this.tearoff();
            }
        });
    }
}
