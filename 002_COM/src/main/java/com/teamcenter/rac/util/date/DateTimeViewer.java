package com.teamcenter.rac.util.date;

import com.teamcenter.rac.util.AdapterUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;

/**
 * A Jface viewer acting as a date entry and display tool.
 */

public class DateTimeViewer extends Viewer implements PropertyChangeListener
{

    private DateTime m_dateTime;
    private IDateProvider m_dateProvider;

    public DateTimeViewer(Composite parent)
    {
        this(parent, SWT.CALENDAR);
    }

    public DateTimeViewer(Composite parent, int style)
    {
        // Any other style, including combinations with these, falls back to SWT.CALENDAR.
        if (style == SWT.CALENDAR || style == SWT.TIME)
        {
            m_dateTime = new DateTime(parent, style);
        }
        else
        {
            m_dateTime = new DateTime(parent, SWT.CALENDAR);
        }
        hookSelectionListener();
    }

    /**
     * Returns the viewer's control.
     * 
     * @return the control
     */
    public Control getControl()
    {
        return m_dateTime;
    }

    /**
     * The selection for text viewers is always <code>null</code>.
     * 
     * @return always <code>null</code>
     */
    public ISelection getSelection()
    {
        return null;
    }

    /**
     * Updates the date control from the date provider unless it has focus.
     */
    public void refresh()
    {
        // While the control has focus, its contents are not overwritten, so a date the user is
        // still editing is not reset by the change it triggers itself.
        if (!m_dateTime.isFocusControl())
            m_dateTime.setDate(m_dateProvider.getYear(), m_dateProvider.getMonth(), m_dateProvider.getDate());
    }

    /**
     * Text controls cannot display selections
     * 
     * @param selection
     *            the selection to display
     * @param reorder
     *            <code>true</code> if the list of elements needs to be reordered to show
     *            the selection; otherwise <code>false</code>
     */
    public void setSelection(ISelection selection, boolean reorder)
    {
    }

    /**
     * Returns the viewer's input.
     * 
     * @return the input
     */
    public Object getInput()
    {
        return m_dateProvider;
    }

    /**
     * Does nothing; the date provider is set with setDateProvider.
     * 
     * @param input -
     *            IDateProvider
     */
    public void setInput(Object input)
    {
    }

    /**
     * Refreshes the date control when the IDateProvider changes.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        refresh();
    }

    public void setDateProvider(IDateProvider dateProvider)
    {
        if (dateProvider == null)
        {
            throw new IllegalArgumentException();
        }
        // Unlike DateTextViewer, this does not refresh. The control keeps its own date until the
        // provider reports a change.
        m_dateProvider = dateProvider;

        hookPropertyChangeListener(m_dateProvider);

    }

    private void hookSelectionListener()
    {

        // Selecting a date before setDateProvider fails, because the listener writes straight to
        // the provider.
        m_dateTime.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e)
            {
                int day = m_dateTime.getDay();
                // DateTime counts months from 0, and the provider receives the value unchanged,
                // matching what refresh passes to setDate.
                int month = m_dateTime.getMonth();
                int year = m_dateTime.getYear();
                m_dateProvider.setDateField(year, month, day);
            }
        });
    }

    private void hookPropertyChangeListener(IDateProvider dateprovider)
    {
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) AdapterUtil.getAdapter(dateprovider, PropertyChangeSupport.class);
        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.addPropertyChangeListener(this);
        }
    }
}
