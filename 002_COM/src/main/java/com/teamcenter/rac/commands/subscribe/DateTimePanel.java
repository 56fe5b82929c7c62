/*
 * A JSpinner over an unbounded SpinnerDateModel holds the chosen instant. The panel relays each
 * model change to its own listeners, with the panel as the event source. The editor pattern shows
 * the date and time in date mode, and only the time otherwise. getDate strips the time of day in
 * date mode through DateTimeButton.
 */
package com.teamcenter.rac.commands.subscribe;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Chooses a date (day, month, year and time of day) or, in time mode, only a time of day.
 */
public class DateTimePanel extends JPanel
{
    private final boolean m_dateMode;

    /**
     * Null minimum and maximum leave the value unbounded; Calendar.MINUTE is the field the arrows
     * step by default.
     */
    private final SpinnerDateModel m_model;

    private final EventListenerList m_listeners = new EventListenerList();

    public DateTimePanel(boolean dateMode, Date date)
    {
        super(new BorderLayout());
        m_dateMode = dateMode;
        // A null date starts the spinner at the current time.
        m_model = new SpinnerDateModel(date == null ? new Date() : date, null, null, Calendar.MINUTE);
        JSpinner spinner = new JSpinner(m_model);
        spinner.setEditor(new JSpinner.DateEditor(spinner, dateMode ? "d-MMM-yyyy HH:mm:ss" : "HH:mm:ss"));
        add(spinner, BorderLayout.CENTER);
        m_model.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent event)
            {
                fireStateChanged();
            }
        });
    }

    /**
     * Shows the date; null shows the current time.
     */
    public void setTime(Date date)
    {
        Date shown = date == null ? new Date() : date;
        // An equal date leaves the model untouched, so no change event is relayed for it.
        if (!shown.equals(m_model.getDate()))
        {
            m_model.setValue(shown);
        }
    }

    /**
     * The date and time chosen.
     */
    public Date getTime()
    {
        return m_model.getDate();
    }

    /**
     * The day chosen, at midnight; in time mode the time chosen.
     */
    public Date getDate()
    {
        return m_dateMode ? DateTimeButton.getDateWithoutTime(m_model.getDate()) : m_model.getDate();
    }

    public void addChangeListener(ChangeListener listener)
    {
        m_listeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        m_listeners.remove(ChangeListener.class, listener);
    }

    private void fireStateChanged()
    {
        // One event is shared by all listeners. getListeners returns a new array, so a listener
        // may remove itself during the loop.
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : m_listeners.getListeners(ChangeListener.class))
        {
            listener.stateChanged(event);
        }
    }
}
