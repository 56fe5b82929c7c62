package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.log.Debug;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * A simple date time control.
 */
@Deprecated
public class DateControl extends Composite {
     /**
      * The level is raised to DEBUG only when the "date" debug switch is on and debug output is
      * not already enabled by logging configuration.
      */
     private static final Logger logger = Logger.getLogger(DateControl.class);

    static {
        if (!logger.isDebugEnabled()) {
            if (Debug.isOn("date"))
                logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Internal date representation.
     * this is set either through the constructors or some how through the widget.
     */
    protected Date m_date;
    
    /**
     * Text that is displayed when there is no date selected.
     */
    private String nullDate;

    /**
     * A valid format string for a simple data format
     */   
    private String displayFormat;
    
    /**
     * Used in formating the internal date for display.
     */
    private SimpleDateFormat displayFormatter;
 
    private Text m_text;

    private Button m_button;

    /**
     * Default date format.
     */
    protected final static String defaultDateFormat = "d-MMM-yyyy HH:mm:ss"; //$NON-NLS-1$

    /**
     * Constructor and initializer
     * @param parent the control's parent widget
     */
    public DateControl(Composite parent) {
        super(parent, SWT.NONE);
        // The field must be set before setDate; setDate only stores the date here because m_text
        // does not exist yet and updateButtonText returns early.
        m_date = new Date();
        displayFormatter = new SimpleDateFormat();

        Calendar cal = new GregorianCalendar();
        cal.setTime(m_date);
        setDate(cal.getTime());
        // Must be created before initUI, whose first updateButtonText fires the modify listener
        // and so firePropertyChangeEvent.
        listeners = new ArrayList();
        initUI(this, m_date, SWT.BORDER, null);
    }
    
    /**
     * Constructor and initizlier
     * @param parent The control's parent widget
     * @param date Initial date
     * @param format A valid formating string for a SimpleDateFormat.
     */
    public DateControl(Composite parent, Date date, String format) {
        this(parent, date, format, null);            
    }
    

    /**
     * A null date is accepted and shows the no-date text; a null format falls back to the default
     * SimpleDateFormat pattern.
     */
    public DateControl(Composite parent, Date date, String format, DateControlDialog.UIConfigurator configurator) {
        super(parent, SWT.NONE);
        m_date = date;
        initInternalDate();
        displayFormat = format;
        if (this.displayFormat != null) {
            displayFormatter = new SimpleDateFormat(this.displayFormat);            
        } else {
            displayFormatter = new SimpleDateFormat();
        }
        listeners = new ArrayList();
        initUI(this, m_date, SWT.BORDER, configurator);
    }
 
    /**
     * The style goes to the text field; the composite itself is always SWT.NONE.
     */
    public DateControl(Composite parent, int style) {
        super(parent, SWT.NONE);
        m_date = new Date();
        displayFormatter = new SimpleDateFormat();

        Calendar cal = new GregorianCalendar();
        cal.setTime(m_date);
        setDate(cal.getTime());
        listeners = new ArrayList();
        initUI(this, m_date, style, null);        
    }
    
    /**
     * Creates the associated child SWT widgets
     * @param parent the parent composite control
     * @param date the initial date to be used
     * @param style SWT style for widget
     * @param configurator configurator for UI
     */
    private void initUI(final Composite parent, final Date date, int style, final DateControlDialog.UIConfigurator configurator) {
        // Must be read before updateButtonText below, which shows this text when the date is null.
        nullDate = Messages.getString("DateControl.NullDate");
        parent.setLayout(SWTUIUtilities.tightGridLayout(2));
        
        m_text = new Text(parent, style);
        m_text.setEditable(false);

        // Compute minimum width of box.
        DateFormat fmt = getDateFormat();
        // The minimum width follows the display formatter, so a formatter set later does not
        // resize the field.
        int minW = SWTUIUtilities.computeDateWidth(m_text, fmt);

        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = SWT.FILL;
        gridData.minimumWidth = minW;
        m_text.setLayoutData(gridData);

        m_text.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent me) {
                String textValue = m_text.getText();
                // Listeners are told of every non-empty change, including the initial one, and
                // always receive a null event.
                if (textValue != null && textValue.length() > 0) {
                    firePropertyChangeEvent();
                }
            }
        });

        updateButtonText();

        m_button = new Button(parent, SWT.NONE);

        GridData gridData2 = new GridData(SWT.RIGHT,
                SWT.CENTER, false, true);
        m_button.setLayoutData(gridData2);

        Image image = load("icons/calendar_16.png");
        if (image != null) {
            m_button.setImage(image);
        } else {
            m_button.setText(Messages.getString("DateControl.DateButtonText"));
        }
        m_button.setToolTipText(Messages.getString("DateControl.DateButtonText"));

        m_button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // The new shell only parents the dialog and is not opened itself.
                Shell s = new Shell(parent.getDisplay());
            
                DateControlDialog dlg = 
                    new DateControlDialog(s, m_year, m_month, m_day, m_hour, m_min, m_sec);
                dlg.setUIconfigurator(configurator);
                s.pack();
                Point point = m_button.toDisplay(0, 0);
                Rectangle bounds = s.getBounds();
                s.setLocation(point.x + 32, point.y + bounds.width + 10);

                int result = dlg.open();
                s.dispose();

                // TODAY, OK and CLEAR all copy the dialog's fields back; any other result, such as
                // closing the window, leaves the date unchanged.
                if (result == DateControlDialog.TODAY) {
                    // Today button
                    m_year = dlg.m_year;
                    m_month = dlg.m_month;
                    m_day = dlg.m_day;
                    m_hour = dlg.m_hour;
                    m_min = dlg.m_min;
                    m_sec = dlg.m_sec;
                    setDate();
                } else if (result == DateControlDialog.OK || result == DateControlDialog.CLEAR) {
                    // OK or Clear button
                    m_year = dlg.m_year;
                    m_month = dlg.m_month;
                    m_day = dlg.m_day;
                    m_hour = dlg.m_hour;
                    m_min = dlg.m_min;
                    m_sec = dlg.m_sec;
                    setDate();
                }

            }
        });

        addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent event) {
                m_text.dispose();
                m_button.dispose();
            }
        });         
        
    }

    private void setDate() {
        // All fields zero, as CLEAR leaves them, means no date; month is zero-based, as in
        // Calendar.
        if (m_year + m_month + m_day + m_hour + m_min + m_sec > 0) {
            Calendar cal = new GregorianCalendar();
            // set() leaves MILLISECOND as it was, so the result carries the milliseconds of the
            // current time.
            cal.set(m_year, m_month, m_day, m_hour, m_min, m_sec);
            // Passing through setDate(Date) re-derives the six fields from the new Date.
            setDate(cal.getTime());
        } else {
            m_date = null;

        }
        updateButtonText();
    }

    /**
     * Set the internal dadta representation.
     * 
     * @param date The new date
     */
    public void setDate(Date date) {
    	m_date = date;
        initInternalDate();
        updateButtonText();
    }

    /**
     * Set the internal date using a string representation of the date.
     * <br>
     * <i>The string is parsed with the control's date format; an empty or
     * unparseable string clears the date.</i>
     * @param date String representation of the new Date to be used
     */
    public void setDate(String date) {
        if (date != null && date.trim().length() > 0) {
            Date d = null;
            String saveDate = date;
            try {
                
                // DateFormat.parse reads from the start of the string, so trailing text after a
                // valid date is ignored.
                d = getDateFormat() == null ? null : getDateFormat().parse(date);
            } catch (ParseException e) {
                // One retry with the original string; if that also fails, the error is logged and
                // the date is cleared below.
                date = saveDate;
                try {
                    d = getDateFormat() == null ? null : getDateFormat().parse(date);
                } catch (Exception ex) {
                    logger.error("Exception", ex);
                }
            }

            if (d != null) {
                setDate(d);
                return;
            }
        }
        // Empty, unparseable or unformattable input, including when there is no formatter, clears
        // the date.
        setDate((Date) null);
        return;
    }

    /**
     * Return the currently selected date date.
     * 
     * @return the selected date
     */
    public Date getDate() {
        return m_date;
    }

    /**
     * Return a string representation of the selected date.
     * This requires that a display format be set.
     * 
     * @return the formatted date, or null if there is no date or formatter
     */
    public String getDateString() {
        if (m_date == null) {
            return null;
        }
        String str = displayFormatter == null ? null : displayFormatter.format(m_date);
        if (logger.isDebugEnabled())
            logger.debug("getDateString= " + str);
        return str;
    }

    /**
     * Neither this nor setDisplayFormat refreshes the text; the new format shows on the next date
     * change.
     */
    public void setDisplayFormatter(SimpleDateFormat formatter) {
        this.displayFormatter = formatter;
    }

    /**
     * @param displayFormat The displayFormat to set.
     *            If set to null, no display formatter is used.
     */
    public void setDisplayFormat(String displayFormat) {
        this.displayFormat = displayFormat;
        // A non-null pattern that SimpleDateFormat rejects makes this throw and leaves
        // displayFormat already changed.
        displayFormatter = this.displayFormat == null ? null : new SimpleDateFormat(
                this.displayFormat);
    }

    /**
     * @return Returns the displayFormat.
     */
    public String getDisplayFormat() {
        return displayFormat;
    }

    // Internal routines

    protected void updateButtonText() {
        // Called during construction before the text widget exists.
        if (m_text == null) {
            return;
        }
        if (m_date == null) {
            setText(nullDate);
        } else {
            String str = getDateString();
            setText(str == null ? m_date.toString() : str);
        }
    }

    String getText() {
        return m_text.getText();
    }

    void setText(String date) {
        // Setting the text fires the modify listener and therefore the property change listeners.
        m_text.setText(date);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        m_button.setEnabled(enabled);
        m_text.setEnabled(enabled);
    }

    /**
     * @return Returns the dateFormat.
     */
    public DateFormat getDateFormat() {
        return displayFormatter;
    }

    /**
     * @return Returns the SWT control used to display the date.
     * 
     */
    public Text getTextWidget() {
        return m_text;
    }

    /**
     * Calendar-style fields: month runs 0 to 11, hour 0 to 23; all zero stands for no date.
     */
    private int m_year, m_month, m_day, m_hour, m_min, m_sec;

    /**
     * Stand-alone harness that shows one control in its own shell and runs the event loop until
     * the shell closes.
     */
    public static void main(String[] args) {
        Display display = new Display();
        Shell wndShell = new Shell(display, SWT.SHELL_TRIM | SWT.H_SCROLL | SWT.V_SCROLL);
        wndShell.setText("DateControl test program");
        DateControl control = new DateControl(wndShell);
        control.pack();
        wndShell.pack();
        wndShell.open();
        while (!wndShell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }

    /**
     * Registers a listener that is notified whenever the displayed date text changes.
     */
    public void addPropertyChangeListener(IPropertyChangeListener l) {
        // A listener is kept at most once; adding it again does nothing.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Removes a previously registered listener.
     */
    public void removePropertyChangeListener(IPropertyChangeListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    private void firePropertyChangeEvent() {
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        // The list is read by index on each step, so a listener added during the loop is also
        // notified.
        for (int i = 0; i < listeners.size(); i++) {
            IPropertyChangeListener l = (IPropertyChangeListener) listeners.get(i);
            l.propertyChange(null);
        }
    }

    /**
     * Registered property change listeners.
     */
    protected List listeners;

    /**
     * Icons are cached in the plug-in's image registry keyed by path, which owns and disposes
     * them; null is returned when the icon cannot be found.
     */
    private Image load(String path) {
        ImageRegistry reg = UtilPlugin.getDefault().getImageRegistry();
        Image i = reg.get(path);
        if (i == null) {
            String pid = UtilPlugin.getDefault().getBundle().getSymbolicName();
            ImageDescriptor id = AbstractUIPlugin.imageDescriptorFromPlugin(pid, path);

            if (id != null) {
                reg.put(path, id);
                i = reg.get(path);
            }
        }
        return i;
    }

    private void initInternalDate() {
        if (m_date != null) {
            // Uses the default time zone, the same one setDate() uses to rebuild the Date.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(m_date.getTime());
            m_year = cal.get(Calendar.YEAR);
            m_month = cal.get(Calendar.MONTH);
            m_day = cal.get(Calendar.DATE);
            m_hour = cal.get(Calendar.HOUR_OF_DAY);
            m_min = cal.get(Calendar.MINUTE);
            m_sec = cal.get(Calendar.SECOND);
        } else {
            m_year = 0;
            m_month = 0;
            m_day = 0;
            m_hour = 0;
            m_min = 0;
            m_sec = 0;
        }
    }

    public void setCalendarButtonSize(int px){
        Object o = m_button.getLayoutData();
        // SWT.DEFAULT is ignored; the hints apply only on the next layout pass.
        if(px != SWT.DEFAULT && o instanceof GridData) {
            GridData gd = (GridData)o;
            gd.heightHint = px;
            gd.widthHint = px;
        }
    }
    
}
