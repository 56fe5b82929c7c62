package com.teamcenter.rac.commonclient.date;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Model of a date widget: the date (null for none), the formats it is shown and typed in (the
 * whole value, its date part and its time part), whether the time is shown, and whether the widget
 * is enabled. Changes are told to property change listeners under the names "date",
 * "selectedDateOnly", "selectedTimeOnly", "showTime", "enabled" and "formatter".
 */
public class DateViewModel
{
    private static final String DATE_PATTERN = "d-MMM-yyyy";

    private static final String TIME_PATTERN = "HH:mm";

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private Date date;

    private SimpleDateFormat formatter;

    private SimpleDateFormat dateOnlyFormatter;

    private SimpleDateFormat timeOnlyFormatter;

    /** True while the formatter is the default one, which follows showTime. */
    private boolean defaultFormatter;

    private boolean showTime;

    private boolean showCurrentTime;

    private boolean enabled = true;

    public DateViewModel()
    {
        this((Date) null, true);
    }

    public DateViewModel(Date date)
    {
        this(date, true);
    }

    public DateViewModel(Date date, boolean showTime)
    {
        this.date = date;
        this.showTime = showTime;
        this.defaultFormatter = true;
        this.formatter = createDefaultFormatter(showTime);
        this.dateOnlyFormatter = new SimpleDateFormat(DATE_PATTERN);
        this.timeOnlyFormatter = new SimpleDateFormat(TIME_PATTERN);
    }

    public DateViewModel(SimpleDateFormat formatter, SimpleDateFormat dateOnlyFormatter, SimpleDateFormat timeOnlyFormatter)
    {
        this(formatter, dateOnlyFormatter, timeOnlyFormatter, timeOnlyFormatter != null);
    }

    /**
     * @param formatter the format of the whole value, null for the default one
     * @param dateOnlyFormatter the format of the date part, null for the default one
     * @param timeOnlyFormatter the format of the time part, null for the default one
     */
    public DateViewModel(SimpleDateFormat formatter, SimpleDateFormat dateOnlyFormatter, SimpleDateFormat timeOnlyFormatter, boolean showTime)
    {
        this.showTime = showTime;
        this.defaultFormatter = formatter == null;
        this.formatter = formatter != null ? formatter : createDefaultFormatter(showTime);
        this.dateOnlyFormatter = dateOnlyFormatter != null ? dateOnlyFormatter : new SimpleDateFormat(DATE_PATTERN);
        this.timeOnlyFormatter = timeOnlyFormatter != null ? timeOnlyFormatter : new SimpleDateFormat(TIME_PATTERN);
    }

    private static SimpleDateFormat createDefaultFormatter(boolean showTime)
    {
        return new SimpleDateFormat(showTime ? DATE_PATTERN + " " + TIME_PATTERN : DATE_PATTERN);
    }

    public Date getDate()
    {
        return date;
    }

    public void setDate(Date newDate)
    {
        Date oldDate = date;
        String oldDateOnly = getSelectedDateOnly();
        String oldTimeOnly = getSelectedTimeOnly();
        date = newDate;
        changeSupport.firePropertyChange("date", oldDate, newDate);
        changeSupport.firePropertyChange("selectedDateOnly", oldDateOnly, getSelectedDateOnly());
        changeSupport.firePropertyChange("selectedTimeOnly", oldTimeOnly, getSelectedTimeOnly());
    }

    /**
     * Sets the date from a text in the format of the whole value, else of the date part. An
     * empty text clears the date; a text in neither format leaves the date as it is.
     */
    public void setDate(String dateString)
    {
        if (dateString == null || dateString.trim().isEmpty())
        {
            setDate((Date) null);
            return;
        }
        Date parsed = parse(formatter, dateString.trim());
        if (parsed == null)
        {
            parsed = parse(dateOnlyFormatter, dateString.trim());
            if (parsed != null && showCurrentTime)
            {
                parsed = withCurrentTimeOfDay(parsed);
            }
        }
        if (parsed != null)
        {
            setDate(parsed);
        }
    }

    private static Date withCurrentTimeOfDay(Date day)
    {
        Calendar now = Calendar.getInstance();
        Calendar result = Calendar.getInstance();
        result.setTime(day);
        result.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, now.get(Calendar.SECOND));
        return result.getTime();
    }

    private static Date parse(SimpleDateFormat format, String text)
    {
        if (format == null)
        {
            return null;
        }
        try
        {
            return format.parse(text);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /**
     * The date in the format of the whole value, empty when there is no date.
     */
    public String getDateString()
    {
        return date == null ? "" : formatter.format(date);
    }

    /**
     * The date part of the date, null when there is no date.
     */
    public String getSelectedDateOnly()
    {
        return date == null ? null : dateOnlyFormatter.format(date);
    }

    /**
     * Sets the date from a text that holds the date part, or the date and the time parts.
     */
    public void setSelectedDateOnly(String value)
    {
        setDate(value);
    }

    /**
     * The time part of the date, null when there is no date.
     */
    public String getSelectedTimeOnly()
    {
        return date == null ? null : timeOnlyFormatter.format(date);
    }

    /**
     * Sets the date from a text that holds the date and the time parts.
     */
    public void setSelectedTimeOnly(String value)
    {
        setDate(value);
    }

    public SimpleDateFormat getFormatter()
    {
        return formatter;
    }

    public void setFormatter(SimpleDateFormat newFormatter, boolean newShowTime)
    {
        SimpleDateFormat oldFormatter = formatter;
        defaultFormatter = newFormatter == null;
        formatter = newFormatter != null ? newFormatter : createDefaultFormatter(newShowTime);
        setShowTime(newShowTime);
        changeSupport.firePropertyChange("formatter", oldFormatter, formatter);
    }

    public SimpleDateFormat getDateOnlyFormatter()
    {
        return dateOnlyFormatter;
    }

    public SimpleDateFormat getTimeOnlyFormatter()
    {
        return timeOnlyFormatter;
    }

    public boolean getShowTime()
    {
        return showTime;
    }

    public void setShowTime(boolean newShowTime)
    {
        boolean old = showTime;
        showTime = newShowTime;
        if (defaultFormatter)
        {
            formatter = createDefaultFormatter(newShowTime);
        }
        changeSupport.firePropertyChange("showTime", old, newShowTime);
    }

    public boolean getShowCurrentTime()
    {
        return showCurrentTime;
    }

    /**
     * When true, a date typed without a time takes the current time of day.
     */
    public void setShowCurrentTime(boolean newShowCurrentTime)
    {
        boolean old = showCurrentTime;
        showCurrentTime = newShowCurrentTime;
        changeSupport.firePropertyChange("showCurrentTime", old, newShowCurrentTime);
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean newEnabled)
    {
        boolean old = enabled;
        enabled = newEnabled;
        changeSupport.firePropertyChange("enabled", old, newEnabled);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * The region of the web date picker for a locale such as "de_DE" or "zh_CN": the language, or
     * language and country where the picker has regions by country ("zh-CN", "pt-BR", "en-GB");
     * empty for the picker's default (US English) and for no locale.
     */
    public static String convertToJQueryRegion(String locale)
    {
        if (locale == null || locale.trim().isEmpty())
        {
            return "";
        }
        String[] parts = locale.trim().split("[_-]");
        String language = parts[0].toLowerCase();
        String country = parts.length > 1 ? parts[1].toUpperCase() : "";
        if (language.equals("zh") || language.equals("pt"))
        {
            return country.isEmpty() ? language : language + "-" + country;
        }
        if (language.equals("en"))
        {
            return (country.equals("GB") || country.equals("AU") || country.equals("NZ")) ? language + "-" + country : "";
        }
        return language;
    }
}
