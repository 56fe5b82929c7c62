package com.teamcenter.rac.commonclient.date;

import com.teamcenter.rac.util.DateButton;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.SwingUtilities;

/**
 * Swing date button bound to a DateViewModel: the date picked in its calendar goes into the
 * model, and the date, enabled state and formats of the model show in the button. Property change
 * listeners added to the component also hear the changes of the model (their source is then the
 * model).
 */
public class DateComponent extends DateButton
{
    private static final long serialVersionUID = 1L;

    private DateViewModel m_dateViewModel;

    /** Set while the button is updated from the model, so the change is not sent back. */
    private boolean m_updatingFromModel;

    private boolean m_useOnTopStyle;

    private final PropertyChangeListener m_modelListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            String name = event.getPropertyName();
            if ("date".equals(name))
            {
                updateFromModel();
            }
            else if ("enabled".equals(name))
            {
                DateComponent.super.setEnabled(m_dateViewModel.isEnabled());
            }
            else if ("formatter".equals(name) || "showTime".equals(name))
            {
                setDisplayFormatter(m_dateViewModel.getFormatter());
                updateFromModel();
            }
        }
    };

    public DateComponent()
    {
        this(new DateViewModel());
    }

    public DateComponent(DateViewModel dateViewModel)
    {
        super(dateViewModel.getDate(), dateViewModel.getFormatter().toPattern(), false, dateViewModel.getShowTime());
        m_dateViewModel = dateViewModel;
        setDisplayFormatter(dateViewModel.getFormatter());
        updateFromModel();
        super.setEnabled(dateViewModel.isEnabled());
        dateViewModel.addPropertyChangeListener(m_modelListener);
    }

    public DateViewModel getDateViewModel()
    {
        return m_dateViewModel;
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        m_dateViewModel.removePropertyChangeListener(m_modelListener);
        m_dateViewModel.addPropertyChangeListener(m_modelListener);
        setDisplayFormatter(m_dateViewModel.getFormatter());
        updateFromModel();
        super.setEnabled(m_dateViewModel.isEnabled());
    }

    @Override
    public void removeNotify()
    {
        m_dateViewModel.removePropertyChangeListener(m_modelListener);
        super.removeNotify();
    }

    private void updateFromModel()
    {
        m_updatingFromModel = true;
        try
        {
            super.setDate(m_dateViewModel.getDate());
        }
        finally
        {
            m_updatingFromModel = false;
        }
    }

    @Override
    public void setDate(Date date)
    {
        super.setDate(date);
        if (m_dateViewModel != null && !m_updatingFromModel)
        {
            m_dateViewModel.setDate(date);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (m_dateViewModel != null)
        {
            m_dateViewModel.setEnabled(enabled);
        }
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        super.addPropertyChangeListener(listener);
        if (m_dateViewModel != null)
        {
            m_dateViewModel.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        super.removePropertyChangeListener(listener);
        if (m_dateViewModel != null)
        {
            m_dateViewModel.removePropertyChangeListener(listener);
        }
    }

    /**
     * With the on-top style, the calendar window stays above the other windows while it is up.
     */
    public void setUseOnTopStyle(boolean useOnTopStyle)
    {
        m_useOnTopStyle = useOnTopStyle;
    }

    @Override
    public void asPopupWindowComesUp()
    {
        super.asPopupWindowComesUp();
        if (m_useOnTopStyle)
        {
            Window window = SwingUtilities.getWindowAncestor(getPanel());
            if (window != null)
            {
                window.setAlwaysOnTop(true);
            }
        }
    }
}
