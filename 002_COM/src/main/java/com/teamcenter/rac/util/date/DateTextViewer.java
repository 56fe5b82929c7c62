/*
 * Shows an IDateProvider's date in a bordered SWT Text box and writes typed dates back to it. The
 * date format's length is chosen from the SWT style. Typed text goes through parseDateString,
 * which parses it with the OSGi date formatter service and stores the year, month and day in the
 * provider. The provider's PropertyChangeSupport then calls propertyChange, which reformats the
 * text through refresh. setDateProvider must come before refresh or parseDateString, which read
 * m_dateProvider; it stays null until then.
 */
package com.teamcenter.rac.util.date;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.controls.Messages;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * A JFace Viewer really only a text box that can change date
 * formats.
 */

public class DateTextViewer extends Viewer implements PropertyChangeListener
{

    private Text m_dateText;
    private IDateProvider m_dateProvider;

    /**
     * Looked up once in initUI from the OSGi service registry with the longPattern filter; both
     * parsing and formatting go through it.
     */
    private IDateFormatterService m_dateFormatter;

    /**
     * Inclusive upper bound on years that parseDateString accepts.
     */
    public static final int       MAX_YEAR_RANGE   = 9999;

    /**
     * Fixed at construction from the style and used by refresh and getMaxWidth; parsing does not
     * pass it to the service.
     */
    private DateFormat            m_dateFormat;

    public DateTextViewer(Composite parent)
    {
        // SWT.MEDIUM selects DateFormat.LONG in initUI.
        this(parent, SWT.MEDIUM);
    }

    public DateTextViewer(Composite parent, int style)
    {
        initUI(parent, style);
    }

    public Date parseDateString()
    {
        String dateString = m_dateText.getText();
        // With a null DateFormat, only the service's own parsing is tried; a null result leaves
        // the provider and the text box untouched.
        Date returnValue = m_dateFormatter.parseDate(dateString, null);
        if (returnValue != null)
        {
            // A later year makes the method return null without changing the provider, so 9999 is
            // stored but 10000 is not.
            if (isYearSmallerThan9999(returnValue))
            {
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(returnValue);
                // Only year, zero-based month and day of month are passed; the parsed time of day
                // is dropped.
                m_dateProvider.setDateField(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH), cal.get(GregorianCalendar.DATE));
                // Replaces what was typed with the same date in m_dateFormat.
                refresh();
            }
            else
            {
                returnValue = null;
            }
        }
        return returnValue;
    }

    /**
     * Returns the viewer's control.
     * 
     * @return the control
     */
    public Control getControl()
    {
        return m_dateText;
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
     * Updates the text box from the date provider.
     */
    public void refresh()
    {
        m_dateText.setText(m_dateFormatter.getFormattedDate(m_dateProvider, m_dateFormat));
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
     * Refreshes the text box when the IDateProvider changes.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The event's contents are ignored; the whole text is always reformatted.
        refresh();
    }

    public void setDateProvider(IDateProvider dateProvider)
    {
        if (dateProvider == null)
        {
            throw new IllegalArgumentException();
        }
        // Detaching the old provider first stops its later changes from refreshing this viewer.
        if (m_dateProvider != null)
        {
            unhookPropertyChangeListener(m_dateProvider);
        }
        m_dateProvider = dateProvider;

        // A provider without a PropertyChangeSupport adapter is still accepted but pushes no later
        // changes; the refresh below shows its current value.
        hookPropertyChangeListener(m_dateProvider);
        refresh();
    }

    private void initUI(Composite parent, int style)
    {
        // The style argument is not applied to the widget; it only selects the date format below.
        m_dateText = new Text(parent, SWT.BORDER);
        // Unhooking on dispose stops the provider from calling refresh on a disposed Text.
        m_dateText.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                if (m_dateProvider != null)
                {
                    unhookPropertyChangeListener(m_dateProvider);
                }
            }
        });
        m_dateFormatter = (IDateFormatterService) OSGIUtil.getService(UtilPlugin.getDefault(), IDateFormatterService.class, "(serviceType=longPattern)");
        m_dateText.setToolTipText(Messages.getString("dateControl.TOOLTIP"));
        // SWT.MEDIUM and any unrecognised style give LONG, SWT.SHORT gives SHORT, and SWT.LONG
        // gives MEDIUM.
        if (style == SWT.MEDIUM)
        {
            m_dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        }
        else if (style == SWT.SHORT)
        {
            m_dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        }
        else if (style == SWT.LONG)
        {
            m_dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        }
        else
        {
            m_dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        }

    }

    public int getMaxWidth()
    {
        // Measured with m_dateFormat, so the width follows the style chosen at construction.
        return SWTUIUtilities.computeDateWidth(m_dateText, m_dateFormat);
    }

    private void hookPropertyChangeListener(IDateProvider dateprovider)
    {
        // The change support is reached only through the adapter mechanism; a null adapter means
        // the viewer gets no notifications.
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) AdapterUtil.getAdapter(dateprovider, PropertyChangeSupport.class);
        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.addPropertyChangeListener(this);
        }
    }

    private void unhookPropertyChangeListener(IDateProvider dateprovider)
    {
        // The listener is removed from the support object that the adapter returns for this
        // provider.
        PropertyChangeSupport propertyChangeSupport = (PropertyChangeSupport) AdapterUtil.getAdapter(dateprovider, PropertyChangeSupport.class);
        if (propertyChangeSupport != null)
        {
            propertyChangeSupport.removePropertyChangeListener(this);
        }
    }

    private boolean isYearSmallerThan9999(Date value)
    {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(value);
        // Inclusive: year 9999 gives true, 10000 gives false.
        return cal.get(Calendar.YEAR) <= MAX_YEAR_RANGE ? true : false;
    }
}
