package com.teamcenter.rac.commonclient.date;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * SWT date control bound to a DateViewModel: the date picked goes into the model, and the date
 * and enabled state of the model show in the control.
 */
public class DateControl extends com.teamcenter.rac.util.controls.DateControl
{
    private DateViewModel m_dateViewModel;

    /** Set while the control is updated from the model, so the change is not sent back. */
    private boolean m_updatingFromModel;

    private final PropertyChangeListener m_modelListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent event)
        {
            if (isDisposed())
            {
                return;
            }
            String name = event.getPropertyName();
            if ("date".equals(name) || "formatter".equals(name) || "showTime".equals(name))
            {
                setDisplayFormatter(m_dateViewModel.getFormatter());
                updateFromModel();
            }
            else if ("enabled".equals(name))
            {
                DateControl.super.setEnabled(m_dateViewModel.isEnabled());
            }
        }
    };

    public DateControl(Composite parent)
    {
        this(parent, new DateViewModel());
    }

    public DateControl(Composite parent, DateViewModel dateViewModel)
    {
        super(parent);
        m_dateViewModel = dateViewModel;
        setDisplayFormatter(dateViewModel.getFormatter());
        updateFromModel();
        super.setEnabled(dateViewModel.isEnabled());
        dateViewModel.addPropertyChangeListener(m_modelListener);
        addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                m_dateViewModel.removePropertyChangeListener(m_modelListener);
            }
        });
    }

    public DateViewModel getDateViewModel()
    {
        return m_dateViewModel;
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

    /**
     * Whether the control belongs to the window in which the date and time of this control are
     * picked (a shell opened over the shell of this control).
     */
    public boolean isInTimeWidget(Control control)
    {
        if (control == null || control.isDisposed() || isDisposed())
        {
            return false;
        }
        Shell shell = control.getShell();
        return shell != getShell() && shell.getParent() == getShell();
    }
}
