package com.teamcenter.rac.common;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A spinner for a time of day shown in the given pattern (e.g. "kk:mm"): the arrows step the
 * minutes, the text can be typed. It starts at the given full hour of today.
 */
public class JTimeSpinner extends JSpinner
{
    private static final long serialVersionUID = 1L;

    private final String pattern;

    public JTimeSpinner(String pattern, int initialHour)
    {
        super(new SpinnerDateModel(atHour(initialHour), null, null, Calendar.MINUTE));
        this.pattern = pattern == null ? "HH:mm" : pattern;
        setEditor(new JSpinner.DateEditor(this, this.pattern));
    }

    private static Date atHour(int hour)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Math.max(0, Math.min(23, hour)));
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setDate(Date date)
    {
        if (date != null)
            setValue(date);
    }

    public Date getDate()
    {
        return (Date) getValue();
    }

    /** The time shown, in minutes after midnight. */
    public int getMinutesOfDay()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getDate());
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    /** Shows the time given in minutes after midnight (1440 shows as midnight of the next day). */
    public void setMinutesOfDay(int minutes)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.MINUTE, minutes);
        setDate(cal.getTime());
    }
}
