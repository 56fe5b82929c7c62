package com.teamcenter.rac.util.date;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Messages;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.UtilPlugin;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * DateTextFieldViewer is a panel containing a JTextField which shows and
 * parses the date of a date provider.
 * <p>
 * 
 */

public class DateTextFieldViewer extends JPanel implements PropertyChangeListener {

    private JTextField m_textField;

    private IDateProvider m_dateProvider;

    private IDateFormatterService m_dateFormatter;

    // Max year value that can be set
    public final static int MAX_YEAR_RANGE = 9999;

    private DateFormat m_dateFormat;

    /**
     * Styles 1, 2 and 3 match DateFormat.LONG, MEDIUM and SHORT; any other value, DateFormat.FULL
     * included, falls back to LONG.
     */
    public DateTextFieldViewer(int dateStyle) {
        initUI(dateStyle);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        update();
    }

    /**
     * Parses the string in the text control into a date
     */
    public Date parseDateString() {
        // Passing no format means only the locale pattern list is tried.
        Date dateObject = m_dateFormatter.parseDate(m_textField.getText(), null);
        if (dateObject != null) {
            if (isYearSmallerThan9999(dateObject)) {
                GregorianCalendar gCalendar = new GregorianCalendar();
                gCalendar.setTime(dateObject);
                // Only year, month and day are pushed to the provider, and its time fields are
                // left as they are. The text is then reformatted in this viewer's style.
                m_dateProvider.setDateField(gCalendar.get(Calendar.YEAR), gCalendar.get(Calendar.MONTH), gCalendar.get(Calendar.DATE));
                update();
            } else {
                dateObject = null;
            }
        }
        return dateObject;
    }

    /***
     * Returns the text control used by the Viewer
     * 
     * @return JTextField
     */
    public JTextField getTextControl() {
        return m_textField;
    }

    /**
     * Format the date according to the date style. Sets the date string in the
     * text control.
     */
    public void update() {
        // Needs setDateProvider to have been called; a null provider makes the formatter throw
        // IllegalArgumentException.
        String formattedDate = m_dateFormatter.getFormattedDate(m_dateProvider, m_dateFormat);
        m_textField.setText(formattedDate);
    }

    /**
     * This method assigns Date as a model to the viewer and set the listener
     * attached with the model
     * 
     * @param dateProvider
     *            -- {@link IDateProvider}
     * @throws IllegalArgumentException
     *             is thrown when the dateProvider is passed as null
     */
    public void setDateProvider(IDateProvider dateProvider) {
        if (dateProvider == null) {
            throw new IllegalArgumentException();
        }

        this.m_dateProvider = dateProvider;
        hookPropertyChangeListener(dateProvider);
    }

    private void initUI(int dateStyle) {
        m_textField = new JTextField(14);
        
        if (dateStyle == 1) {
            m_dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
        } else if (dateStyle == 2) {
            m_dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM);
        } else if (dateStyle == 3) {
            m_dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        } else {
            m_dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
        }
        
        m_textField.setToolTipText(Messages.getString("dateControl.HTML.TOOLTIP"));
        // The formatter comes from the OSGi service registry, filtered on serviceType=longPattern.
        m_dateFormatter = (IDateFormatterService) OSGIUtil.getService(UtilPlugin.getDefault(), IDateFormatterService.class, "(serviceType=longPattern)"); //$NON-NLS-1$
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(m_textField);
        m_textField.addPropertyChangeListener(this);
    }

    private void hookPropertyChangeListener(IDateProvider dateProvider) {
        // Get the Property Change Adapter Supported by the Date Model
        PropertyChangeSupport propertyChangeSupport = AdapterUtil.getAdapter(dateProvider, PropertyChangeSupport.class);

        // Add the property change listener to the Property Change Support i.e
        // this will trigger the propertyChange method of this class
        if (propertyChangeSupport != null) {
            propertyChangeSupport.addPropertyChangeListener(this);
        }
    }

    private boolean isYearSmallerThan9999(Date currentDate) {
        boolean isYear9999orBelow = false;
        GregorianCalendar gCalendar = new GregorianCalendar();
        gCalendar.setTime(currentDate);

        // The check is inclusive despite the name: 9999 itself passes.
        if (gCalendar.get(Calendar.YEAR) <= MAX_YEAR_RANGE) {
            isYear9999orBelow = true;
        }
        return isYear9999orBelow;
    }

}
