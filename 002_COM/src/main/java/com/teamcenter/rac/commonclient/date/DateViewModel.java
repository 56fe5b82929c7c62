package com.teamcenter.rac.commonclient.date;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Model of a date widget. The value is kept as its two parts, the date part (for instance
 * "12-Mar-2024") and the time part (for instance "14:30"), in the formats of the date part and the
 * time part; the date is made of them (null when there is no date part). The model also holds the
 * format of the whole value, whether the time is shown, whether the widget is enabled, and the
 * choices of the time part ({@link #getTimes()}). Changes are told to property change listeners
 * under the names "date", "selectedDateOnly", "selectedTimeOnly", "showTime", "showCurrentTime",
 * "enabled" and "formatter".
 */
public class DateViewModel
{
    private static final String DATE_PATTERN = "d-MMM-yyyy";

    private static final String TIME_PATTERN = "HH:mm";

    /** Minutes between two choices of the time part. */
    private static final int TIME_STEP_MINUTES = 30;

    /**
     * The choices of the time part: the times of a day, one every half hour, in the format of the
     * time part, and whether the time part can be edited. Its changes are told to the listeners
     * of the model under the names "times" and "timesEnabled".
     */
    public class Times
    {
        private boolean enablement = true;

        public List<String> getValues()
        {
            List<String> values = new ArrayList<String>();
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
            for (int minutes = 0; minutes < 24 * 60; minutes += TIME_STEP_MINUTES)
            {
                calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
                calendar.set(Calendar.MINUTE, minutes % 60);
                values.add(timeOnlyFormatter.format(calendar.getTime()));
            }
            return values;
        }

        public boolean getEnablement()
        {
            return enablement;
        }

        public void setEnablement(boolean newEnablement)
        {
            boolean old = enablement;
            enablement = newEnablement;
            changeSupport.firePropertyChange("timesEnabled", old, newEnablement);
        }
    }

    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private final Times times = new Times();

    /** The date part, in the format of the date part; null or empty for no date. */
    private String selectedDateOnly;

    /** The time part, in the format of the time part; null or empty for no time. */
    private String selectedTimeOnly;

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
        this((SimpleDateFormat) null, null, null, showTime);
        setParts(date);
    }

    /**
     * @param formatter the format of the whole value, null for the default one
     * @param showTime whether the time part is shown
     */
    public DateViewModel(SimpleDateFormat formatter, boolean showTime)
    {
        this(formatter, null, null, showTime);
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

    private static boolean isEmpty(String value)
    {
        return value == null || value.trim().isEmpty();
    }

    /** Keeps the parts of a date, without telling anybody. */
    private void setParts(Date date)
    {
        selectedDateOnly = date == null ? null : dateOnlyFormatter.format(date);
        selectedTimeOnly = date == null ? null : timeOnlyFormatter.format(date);
    }

    /**
     * The date made of the date part and the time part: null when the date part is empty or not
     * a date; the time part is left out when it is empty or not a time.
     */
    public Date getDate()
    {
        if (isEmpty(selectedDateOnly))
        {
            return null;
        }
        Date day = parse(dateOnlyFormatter, selectedDateOnly.trim());
        if (day == null)
        {
            return null;
        }
        Date time = isEmpty(selectedTimeOnly) ? null : parse(timeOnlyFormatter, selectedTimeOnly.trim());
        if (time == null)
        {
            return day;
        }
        Calendar result = Calendar.getInstance();
        result.setTime(day);
        Calendar timeOfDay = Calendar.getInstance();
        timeOfDay.setTime(time);
        result.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
        result.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
        result.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
        result.set(Calendar.MILLISECOND, 0);
        return result.getTime();
    }

    public void setDate(Date newDate)
    {
        Date oldDate = getDate();
        String oldDateOnly = selectedDateOnly;
        String oldTimeOnly = selectedTimeOnly;
        setParts(newDate);
        changeSupport.firePropertyChange("selectedDateOnly", oldDateOnly, selectedDateOnly);
        changeSupport.firePropertyChange("selectedTimeOnly", oldTimeOnly, selectedTimeOnly);
        changeSupport.firePropertyChange("date", oldDate, getDate());
    }

    /**
     * Sets the date from a text in the format of the whole value, else of the date part. An
     * empty text clears the date; a text in neither format leaves the date as it is.
     */
    public void setDate(String dateString)
    {
        if (isEmpty(dateString))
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
        ParsePosition position = new ParsePosition(0);
        Date result = format.parse(text, position);
        return position.getIndex() == text.length() ? result : null;
    }

    /**
     * The date in the format of the whole value, empty when there is no date.
     */
    public String getDateString()
    {
        Date date = getDate();
        return date == null ? "" : formatter.format(date);
    }

    /**
     * The date part, null or empty when there is no date.
     */
    public String getSelectedDateOnly()
    {
        return selectedDateOnly;
    }

    /**
     * Sets the date part. A text holding the whole value (date and time) sets both parts; a
     * date part alone keeps the time part, or takes the current time of day when there is none
     * and the current time is to be shown. An empty text clears the date.
     */
    public void setSelectedDateOnly(String value)
    {
        if (isEmpty(value))
        {
            setDate((Date) null);
            return;
        }
        Date whole = parse(formatter, value.trim());
        if (whole != null && parse(dateOnlyFormatter, value.trim()) == null)
        {
            setDate(whole);
            return;
        }
        Date oldDate = getDate();
        String oldTimeOnly = selectedTimeOnly;
        setValue("selectedDateOnly", value);
        if (isEmpty(selectedTimeOnly) && showCurrentTime)
        {
            selectedTimeOnly = timeOnlyFormatter.format(new Date());
            changeSupport.firePropertyChange("selectedTimeOnly", oldTimeOnly, selectedTimeOnly);
        }
        changeSupport.firePropertyChange("date", oldDate, getDate());
    }

    /**
     * The time part, null or empty when there is no time.
     */
    public String getSelectedTimeOnly()
    {
        return selectedTimeOnly;
    }

    /**
     * Sets the time part, in the format of the time part.
     */
    public void setSelectedTimeOnly(String value)
    {
        setProperty("selectedTimeOnly", value);
    }

    /**
     * Sets the named property ("selectedDateOnly", "selectedTimeOnly", "date", "showTime",
     * "showCurrentTime", "enabled" or "formatter") to the value as it is, and tells the change
     * (and, for a part, the change of the date) to the listeners, without the other work of its
     * setter: a date part set this way leaves the time part as it is.
     */
    protected void setProperty(String propertyName, Object value)
    {
        if ("selectedDateOnly".equals(propertyName) || "selectedTimeOnly".equals(propertyName))
        {
            Date oldDate = getDate();
            setValue(propertyName, value == null ? null : value.toString());
            changeSupport.firePropertyChange("date", oldDate, getDate());
        }
        else if ("date".equals(propertyName))
        {
            setDate((Date) value);
        }
        else if ("showTime".equals(propertyName))
        {
            boolean old = showTime;
            showTime = Boolean.TRUE.equals(value);
            changeSupport.firePropertyChange("showTime", old, showTime);
        }
        else if ("showCurrentTime".equals(propertyName))
        {
            setShowCurrentTime(Boolean.TRUE.equals(value));
        }
        else if ("enabled".equals(propertyName))
        {
            setEnabled(Boolean.TRUE.equals(value));
        }
        else if ("formatter".equals(propertyName))
        {
            SimpleDateFormat oldFormatter = formatter;
            formatter = (SimpleDateFormat) value;
            defaultFormatter = false;
            changeSupport.firePropertyChange("formatter", oldFormatter, formatter);
        }
        else
        {
            throw new IllegalArgumentException("DateViewModel has no property " + propertyName);
        }
    }

    /** Keeps one part and tells its change. */
    private void setValue(String partName, String value)
    {
        String old;
        if ("selectedDateOnly".equals(partName))
        {
            old = selectedDateOnly;
            selectedDateOnly = value;
        }
        else
        {
            old = selectedTimeOnly;
            selectedTimeOnly = value;
        }
        changeSupport.firePropertyChange(partName, old, value);
    }

    /**
     * The choices of the time part and whether it can be edited.
     */
    public Times getTimes()
    {
        return times;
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
