package com.teamcenter.rac.util.controls;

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
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Displays a date and allows the user to select a new one using the DateControlDialog. If the DateControl
 * has no date then a message is displayed. If an empty string is used then the DateControl will also display the
 * message.
 * 
 */

public class DateControl extends Composite
{

    private static final Logger logger = Logger.getLogger(DateControl.class);

    /**
     * Turns on debug logging for this class when the "date" debug flag is on and log4j has not
     * already enabled it.
     */
    static
    {
        if (logger.isDebugEnabled() == false && Debug.isOn("date"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    
    // Class variables
    protected Date m_date; // The date and time
    /**
     * Message shown in the text box while there is no date.
     */
    private String nullDate;
    private String displayFormat;
    private SimpleDateFormat displayFormatter;
    protected final static String defaultDateFormat = "d-MMM-yyyy HH:mm:ss";
    private Text m_text;
    private Button m_button;

    /**
     * Calendar-field copy of m_date, with a 0-based month. All six at zero means no date. These
     * fields are passed to and read back from the dialog.
     */
    private int m_year;
    private int m_month;
    private int m_day;
    private int m_hour;
    private int m_min;
    private int m_sec;
    /**
     * Holds IPropertyChangeListener instances.
     */
    protected List listeners;

    /**
     * Class constructor
     * 
     * @param parent
     *            The parent composite for this control
     */
    public DateControl(Composite parent)
    {
        super(parent, SWT.NONE);
        m_date = new Date(); // Store the default date and time
        
        // The no-argument SimpleDateFormat uses the locale's default pattern, not
        // defaultDateFormat.
        this.displayFormatter = new SimpleDateFormat();
        
        // Set the date using Calendar to assure that the time is being set correctly  
        Calendar cal=new GregorianCalendar();
        cal.setTime( m_date );
        // Fills the m_year..m_sec fields. m_text is still null here, so updateButtonText does
        // nothing.
        setDate(cal.getTime());
        
        listeners = new ArrayList();
        initUI(this, m_date);
    }

	 /**
     * Class constructor
     * 
     * @param parent
     *            The parent composite for this control
     * @param date
     *            Initial date
     * @param format
     *            Display format for the date, or null for the default format
     */
    public DateControl(Composite parent, Date date, String format)
    {
        super(parent, SWT.NONE);
        this.m_date = date; // Store the default date and time
        // date may be null; the fields then stay zero and the null-date message is shown.
        initInternalDate();
        this.displayFormat = format;
        // A null format falls back to the locale default pattern.
        if (displayFormat != null)
        	this.displayFormatter = new SimpleDateFormat(this.displayFormat);
        else
        	this.displayFormatter = new SimpleDateFormat();
        listeners = new ArrayList();
        // Must come after the formatter is set, because initUI writes the first text through
        // getDateString().
        initUI(this, m_date);
    }
    
    /**
     * Initializes the UI for this control.
     * 
     * @param fc
     *            A reference to the parent composite. It is needed for creating the dialog.
     * @param date
     *            Initial date
     */
    private void initUI(final Composite fc, Date date)
    {
        // Loaded before updateButtonText below needs it.
        nullDate = Messages.getString("DateControl.NullDate");

                GridLayout layout;
                layout = new GridLayout();
                // Two columns: the text box and the calendar button.
                layout.numColumns = 2;
                layout.marginWidth = 0;
                layout.marginHeight = 1;
                layout.horizontalSpacing = 1;
                fc.setLayout(layout);

                // Create text box for displaying date
                m_text = new Text(fc, SWT.BORDER);
                // Read-only, so the date changes only through the dialog or setDate.
                m_text.setEditable(false);
                GridData data = new GridData();
                data.grabExcessHorizontalSpace = true;
                data.horizontalAlignment = GridData.FILL;
                m_text.setLayoutData(data);
                m_text.addModifyListener(new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent e) {
						String value = m_text.getText();
						// Fires on every non-empty text change, including programmatic ones from
						// setText.
						if (value != null && value.length() > 0) {
							firePropertyChangeEvent();
						}
					}
				});
                // The first call that actually writes text, now that m_text exists.
                updateButtonText();

                // Create a button to popup the dialog
                Button button = new Button(fc, SWT.NONE);
                this.m_button = button;
                GridData buttonData = new GridData(3);
                button.setLayoutData(buttonData);
                // Set the image on the Button
                final Image icon = load("icons/calendar_16.png"); //$NON-NLS-1$
                // Falls back to a text label when the icon is not found in the plugin bundle.
                if (icon != null)
                {
                      button.setImage(icon);
                } else {
                       button.setText(Messages.getString("DateControl.DateButtonText"));
                }
                button.setToolTipText(Messages.getString("DateControl.DateButtonText"));
                button.addSelectionListener(new SelectionAdapter()
                {
                       /**
                         * If the button is pressed then open the date control dialog and awaits user input
                         */
                        public void widgetSelected(SelectionEvent evt)
                        {
                            // Each click creates a new top-level shell to host the dialog.
                            Shell t = new Shell(fc.getDisplay());
                            DateControlDialog com = new DateControlDialog(t, m_year, m_month, m_day, m_hour, m_min,
                                    m_sec);
                            t.pack();
                            Point loc = m_button.toDisplay(0, 0);
                            Rectangle rec = t.getBounds();
                            // Offset from the button's screen origin. For example, with the button
                            // at (200,300) and a packed shell 180 high, the shell goes to
                            // (232,490). The y offset uses the shell's height.
                            t.setLocation(loc.x + 32, loc.y + rec.height + 10);
                            // JFace dialogs block here until closed. Any other return code leaves
                            // the date unchanged.
                            int resp = com.open();
                            t.dispose();
                            // CLEAR comes back with all-zero fields, which setDate() turns into a
                            // null date.
                            if (resp == DateControlDialog.TODAY || resp == DateControlDialog.OK
                                    || resp == DateControlDialog.CLEAR)
                            {
                                m_year = com.m_year;
                                m_month = com.m_month;
                                m_day = com.m_day;
                                m_hour = com.m_hour;
                                m_min = com.m_min;
                                m_sec = com.m_sec;
                                setDate();
                            }
                        }
                });

                // When widget is disposed dispose the text box and the button
                addDisposeListener(new DisposeListener()
                {

                        public void widgetDisposed(DisposeEvent e)
                        {
                            m_text.dispose();
                            m_button.dispose();
                            if (icon != null)
                            {
                                icon.dispose();
                            }
                        }
                });
    }

    /**
     * If there is a date then set it otherwise set the date to null
     */
    private void setDate()
    {
        // Calendar and DateTime fields are never negative, so the sum is positive exactly when any
        // field is set.
        if ((m_year + m_month + m_day + m_hour + m_min + m_sec) > 0) {
        	Calendar cal = new GregorianCalendar();
            // set() does not clear milliseconds, so the result carries the current millisecond.
            cal.set(m_year, m_month, m_day, m_hour, m_min, m_sec);
            setDate(cal.getTime());
        }
        else {
            m_date = null;
        }
        updateButtonText();
    }

    /**
     * Sets the date specified
     * 
     * @param date
     *            The new date to use
     */
    public void setDate(Date date)
    {
        this.m_date = date;
        // Refreshes the fields so the next dialog opens on this date.
        initInternalDate();
        
        updateButtonText();
    }

    /**
     * Sets the date and time of this date control to be the given value. The string is parsed with the display
     * format. If the given string cannot be parsed to a date the date control will be empty.
     * 
     * @param date
     */
    public void setDate(String date)
    {
        // Null, empty or blank input clears the date.
        if (date == null || date.trim().length() <= 0)
        {
            setDate((Date) null);
            return;
        }

        // try parsing the date from the flat string
        Date d = null;
        String notUsed= date;
        try {
        	// Parsed with the display formatter. Text that does not match its pattern leaves d
        	// null, which clears the date.
        	d = null == this.getDateFormat() ? null : this.getDateFormat().parse(date);
        }catch(ParseException ex2) {
        	try {
        		d = null == this.getDateFormat() ? null : this.getDateFormat().parse( notUsed);
        	}catch(Exception ex1) {
                logger.error( "Exception",  ex1);
        	}
        	
        }
        if (d != null) {
            setDate(d);
        }
        else {
            setDate((Date) null);
        }
    }

    /**
     * Get the data in the control.
     * 
     * @return Date representing the date in the control.
     */
    public Date getDate()
    {
        return m_date;
    }

    /**
     * Get the data string in the control.
     * 
     * @return String representing the date in the control.
     */
    public String getDateString()
    {
        if (m_date == null) {
            return null;
        }
        // Returns null when setDisplayFormat(null) has removed the formatter.
        String str = null == this.displayFormatter ? null : this.displayFormatter.format( this.m_date);
        if( logger.isDebugEnabled())
        	logger.debug( "getDateString= " + str);
        return str;
    }
    
	/**
	 * Does not update displayFormat, so getDisplayFormat may not describe the pattern in use. The
	 * shown text changes only on the next setDate.
	 */
	public void setDisplayFormatter(SimpleDateFormat displayFormatter) {
		this.displayFormatter = displayFormatter;
	}
	
	
    /**
     * Null removes the formatter, after which getDateString returns null and string dates parse to
     * no date. The shown text changes only on the next setDate.
     */
    public void setDisplayFormat(String displayFormat)
    {
    	this.displayFormat = displayFormat;
    	this.displayFormatter = null == this.displayFormat ? null : new SimpleDateFormat(this.displayFormat);
    }
    
    public String getDisplayFormat()
    {
    	return this.displayFormat;
    }
    
    /**
     * Update text to a date-string, or nullDate if m_date == null.
     */
    protected void updateButtonText()
    {
        // Guards the calls made before initUI creates the text box.
        if (null == m_text) {
            return;
        }
        if (m_date == null) {
            setText(nullDate);
        }
        else {
            String str = this.getDateString();
            setText(str == null ? "" : str);
        }
    }

    /**
     * This method returns the text of the inputbox on the control
     * 
     * @return
     */
    String getText()
    {
        return m_text.getText();
    }

    /**
     * Triggers the modify listener, so property listeners fire on every non-empty value.
     */
    void setText(String initialText)
    {
        m_text.setText(initialText);
    }

    /**
     * Overrite the setEnabled method so that we can change the behaviour of the control
     */
    public void setEnabled(boolean enabledState)
    {
        // The child widgets are disabled explicitly so they also look disabled.
        super.setEnabled(enabledState);
        m_button.setEnabled(enabledState);
        m_text.setEnabled(enabledState);
    }

    /**
     * getDateFormat
     * 
     * @return
     */
    public DateFormat getDateFormat()
    {
        return this.displayFormatter;
    }
    
    
    /**
     * getTextWidget
     * 
     * @return
     */
    public Text getTextWidget(){
    	return m_text;
    }
    
    /**
     * Duplicates are ignored, so each listener is called once per change.
     */
    public void addPropertyChangeListener(IPropertyChangeListener propertyChangeListener){
    	if(!listeners.contains(propertyChangeListener)){
    		listeners.add(propertyChangeListener);
    	}
    }
    
    public void removePropertyChangeListener(IPropertyChangeListener propertyChangeListener){
    	if(listeners.contains(propertyChangeListener)){
    		listeners.remove(propertyChangeListener);
    	}
    }
    
    private void firePropertyChangeEvent(){
    	if(listeners != null && listeners.size() > 0){
    		for(int i = 0; i < listeners.size(); i++){
    			IPropertyChangeListener listener = (IPropertyChangeListener)listeners.get(i);
    			// Listeners receive a null event and must read the control's state themselves.
    			listener.propertyChange(null);
    		}
    	}
    }
    
    /**
     * Returns null when the image is not in the plugin bundle. The created image is not disposed
     * here.
     */
    private Image load(String name) {
        Image image = null;
        ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(UtilPlugin.getDefault().getBundle()
                .getSymbolicName(), name);
        if (desc == null)
        {
            return null;
        }
        image = desc.createImage();
        return image;
    }

    
    /**
     * Splits m_date into local-time Calendar fields, with month 0-based (January is 0). A null
     * date sets all six to zero, the no-date marker used by setDate() and the dialog.
     */
    private void initInternalDate() 
    {
    	if (m_date != null) 
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis( m_date.getTime() );
            m_year = cal.get( Calendar.YEAR );
            m_month = cal.get( Calendar.MONTH );
            m_day = cal.get( Calendar.DAY_OF_MONTH );
            m_hour = cal.get( Calendar.HOUR_OF_DAY );
            m_min = cal.get( Calendar.MINUTE );
            m_sec = cal.get( Calendar.SECOND );
        }
    	else 
    	{
    		m_year = 0;
            m_month = 0;
            m_day = 0;
            m_hour = 0;
            m_min = 0;
            m_sec = 0;
    	}

    }
    // -----------------------------------------------------------
    //                    Test program
    // -----------------------------------------------------------
    public static void main(String[] args)
    {
        // Stand-alone test that shows the control in a shell and runs the SWT event loop until the
        // shell closes.
        Display display = new Display();
        Shell shell = new Shell(display, 2032);
        shell.setText("DateControl test program");
        DateControl dc = new DateControl(shell);
        dc.pack();
        shell.pack();
        shell.open();
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
                {
                    display.sleep();
                }
        }
        display.dispose();
    }
}
