package com.teamcenter.rac.util.controls;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is used by the DateControl. It provides a popup dialog for inputting a date and time for the parent
 * control. The class provides a Composite with a DateTime object to input the date and a DateTime object to input
 * the time.
 * 
 * This class extends the JFace Dialog class and customizes it to suit the needs of the DateControl.
 * 
 */
public class DateControlDialog extends Dialog
{

    // Class variables
    private DateTime m_calendar; // The date calendar in the dialog
    private DateTime m_time; // TOD in the dialog
    private Composite m_mainComposite; // The main composite

    /**
     * Calendar-style fields with a 0-based month, which DateControl reads directly after open()
     * returns. All zero means no date.
     */
    protected int m_year;
    protected int m_month;
    protected int m_day;
    protected int m_hour;
    protected int m_min;
    protected int m_sec;

    // Return constants for use with the open method (for differentiating
    // between buttons)
    public final static int TODAY = 9999;
    /**
     * Custom return codes, distinct from JFace's OK (0) and CANCEL (1), so DateControl can tell
     * them apart from a plain window close.
     */
    public final static int OK = 9998;
    public final static int CLEAR = 9997;

    /**
     * Creates a dialog box containing a DateTime object for selecting the date and a DateTime object for specifying
     * the time.
     * 
     * @param parent
     *            The parent composite
     * @return The constructed dialog composite
     */
    protected Control createDialogArea(Composite parent)
    {
        // Create the main composite
        Composite composite = new Composite(parent, SWT.NONE);
        m_mainComposite = composite;
        // Initialise the gridlayout
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

        // Create the calendar
        DateTime dateTime = new DateTime(composite, SWT.CALENDAR);
        m_calendar = dateTime;
        // If date is set then initialise the calendar with the date
        if ((m_year + m_month + m_day) > 0) {
        	dateTime.setDate(m_year, m_month, m_day);
        }
        // Listener for day changes (no action taken)
        dateTime.addSelectionListener(new SelectionAdapter()
        {

            public void widgetSelected(SelectionEvent e)
            {
            }
        });

        // Create a DateTime for the time
        dateTime = new DateTime(composite, SWT.TIME);
        m_time = dateTime;
        // If date or time is set then initialise the time with the date
        if ((m_year + m_month + m_day) > 0 || (m_hour + m_min + m_sec) > 0) {
            dateTime.setHours(m_hour);
            dateTime.setMinutes(m_min);
            dateTime.setSeconds(m_sec);
        }
        dateTime.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));

        // Listener for time changes (no action taken)
        dateTime.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
            }
        });
        return composite;
    }

    /**
     * Create the buttons in the dialog and set the layout
     * 
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Set the layout to be grid layout
        parent.setLayout(new GridLayout());
        GridData c = new GridData();
        c.horizontalAlignment = SWT.CENTER;
        parent.setLayoutData(c);

        // Create the today button
        Button todayButton = createButton(parent, TODAY, Messages.getString("DateControlDialog.TodayButton"), true);
        todayButton.setLayoutData(new GridData());
        todayButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {

                // Set before close() so that open() returns TODAY.
                setReturnCode(TODAY);

                // Update the graphical controls
                DateTime calendar = new DateTime(m_mainComposite, SWT.CALENDAR);
                m_calendar.setDate(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                m_calendar.setHours(calendar.getHours());
                m_calendar.setMinutes(calendar.getMinutes());
                m_calendar.setSeconds(calendar.getSeconds());

                m_time.setYear(calendar.getYear());
                m_time.setMonth(calendar.getMonth());
                m_time.setDay(calendar.getDay());
                m_time.setHours(calendar.getHours());
                m_time.setMinutes(calendar.getMinutes());
                m_time.setSeconds(calendar.getSeconds());

                // Store the new date in the calendar
                setDateValues();
                close();
            }
        });
        // Create the OK button
        Button okButton = createButton(parent, OK, Messages.getString("DateControlDialog.OkButton"), true);
        okButton.setLayoutData(new GridData());
        okButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                setReturnCode(OK);
                setDateValues();
                close();
            }
        });
        // Create the Clear button
        Button clearButton = createButton(parent, CLEAR, Messages.getString("DateControlDialog.ClearButton"), true);
        clearButton.setLayoutData(new GridData());
        clearButton.addSelectionListener(new SelectionAdapter()
        {

            public void widgetSelected(SelectionEvent e)
            {
                // Leaves the widgets untouched; DateControl turns the all-zero fields into a null
                // date.
                setReturnCode(CLEAR);

                // Store a null date into the calendar
                m_year = 0;
                m_month = 0;
                m_day = 0;
                m_hour = 0;
                m_min = 0;
                m_sec = 0;
                close();
            }
        });
    }

    /**
     * Override the configureShell method so that we can configure the dialog to be more like a Date Control window
     * 
     */
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(Messages.getString("DateControlDialog.DialogTitle"));
    }

    /**
     * Constructor
     * 
     * @param parentShell
     *            The parent shell from which this dialog and its contents are created
     * @param year
     *            The year to set for this dialog
     * @param month
     *            The month to use for this dialog
     * @param day
     *            The day to use for this dialog
     * @param hour
     *            The hour to set for this dialog
     * @param min
     *            The minute to set for this dialog
     * @param sec
     *            The second to set for this dialog
     */
    public DateControlDialog(Shell parentShell, int year, int month, int day, int hour, int min, int sec)
    {
        super(parentShell);

        m_year = year;
        m_month = month;
        m_day = day;
        m_hour = hour;
        m_min = min;
        m_sec = sec;
    }

    /**
     * Constructor
     * 
     * @param parentShell
     *            The parent shell from which this dialog and its contents are created
     */
    public DateControlDialog(IShellProvider parentShell)
    {
        // With this constructor the fields stay zero, so both widgets start on their defaults.
        super(parentShell);
    }

    /**
     * Set the date values to be the values selected on the two Date Time widgets
     * 
     */
    private void setDateValues()
    {
        // Get the new date time and store in the variables
        m_year = m_calendar.getYear();
        m_month = m_calendar.getMonth();
        m_day = m_calendar.getDay();

        m_hour = m_time.getHours();
        m_min = m_time.getMinutes();
        m_sec = m_time.getSeconds();
    }

    public Date getSelectedDate()
    {
        Calendar cal = new GregorianCalendar();
		// Fields are used as they are, so the cleared all-zero state still yields a Date rather
		// than null. The current millisecond is kept.
		cal.set(m_year, m_month, m_day, m_hour, m_min, m_sec);
		return cal.getTime();
    }
}
