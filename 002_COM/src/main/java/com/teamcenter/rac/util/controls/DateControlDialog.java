/*
 * Shows a modal JFace dialog where the user picks a date and, optionally, a time of day, starting
 * from the six int fields given to the constructor. createDialogArea builds a date text viewer, a
 * calendar viewer and an optional time widget, all tied to one IDateProvider. Changes to that
 * provider, or leaving or confirming the text field, validate the date and enable or disable OK.
 * Each button sets its return code, writes its result into the int fields and closes. The caller
 * reads the fields once open() returns, and a UIConfigurator chooses which buttons and whether the
 * time widget are shown.
 */
package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.date.DateTextViewer;
import com.teamcenter.rac.util.date.DateTimeViewer;
import com.teamcenter.rac.util.date.IDateProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class DateControlDialog extends Dialog implements PropertyChangeListener {

    private DateTextViewer m_dateTxtViewer;

    private Label m_ErrorMessageLabel;
    
    private DateTimeViewer m_calendarViewer;

    private DateTime m_time;

    /**
     * Hold the initial values before the dialog opens and the chosen values after it closes. Clear
     * sets all six to zero, and a zero sum is what callers treat as no date.
     */
    protected int m_year, m_month, m_day, m_hour, m_min, m_sec;
    
    /**
     * These return codes are far from the standard JFace codes, so a caller can tell which button
     * closed the dialog; Escape still returns the inherited cancel code. Inside this class, OK
     * means 9998, not the inherited Window.OK.
     */
    public static final int TODAY = 9999;
    
    public static final int OK = 9998; 
    
    public static final int CLEAR = 9997;

    private IDateProvider m_dateProvider;

    private Button m_okButton;

    private UIConfigurator m_UIconfigurator;
    

    /**
     * Initialize the content for the dialog.
     * 
     * @param parent
     *            parent component
     */

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite pdiag = new Composite(parent, SWT.NONE);
        GridLayout w2lay = new GridLayout();
        w2lay.numColumns = 1;
        pdiag.setLayout(w2lay);

        Composite c2 = new Composite(pdiag, SWT.NONE);
        GridLayout w1lay = new GridLayout(2, false);
        w1lay.marginLeft = 0;
        w1lay.marginBottom = 0;
        c2.setLayout(w1lay);
        // The same provider backs both viewers and is read back by setDateValues, so it holds the
        // dialog's working date.
        m_dateProvider = AdapterUtil.getAdapter(new GregorianCalendar(),
                IDateProvider.class);
        m_dateTxtViewer = new DateTextViewer(c2, 268435456);
        m_dateTxtViewer.setDateProvider(m_dateProvider);
        // The listener is attached before the viewers are filled, so seeding the provider can
        // already fire propertyChange; close() removes it again.
        addPropertyChangeListener(m_dateProvider);
        Control control = m_dateTxtViewer.getControl();
        int mw = m_dateTxtViewer.getMaxWidth();
        GridData gd1 = new GridData();
        gd1.widthHint = mw;
        control.setLayoutData(gd1);
        // Typed text is validated both when the field loses focus and on Enter (DefaultSelection).
        control.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                handleDateTextEvent();
            }
        });
        control.addListener(SWT.DefaultSelection, new Listener() {
            public void handleEvent(Event event) {
                handleDateTextEvent();
            }
        });

        m_ErrorMessageLabel = new Label(pdiag, SWT.NONE);
        m_ErrorMessageLabel.setLayoutData(new GridData(120, 18));
        m_ErrorMessageLabel.setForeground(pdiag.getDisplay().getSystemColor(SWT.COLOR_RED)); //$NON-NLS-1$

        m_calendarViewer = new DateTimeViewer(pdiag, SWT.CALENDAR);
        m_calendarViewer.setDateProvider(m_dateProvider);
        // Seeding is skipped when year, month and day sum to zero, for example after a Clear, and
        // the provider then keeps the current date from its new GregorianCalendar.
        if (m_year + m_month + m_day > 0) {
            m_dateProvider.setDateTimeField(m_year, m_month, m_day, m_hour, m_min, m_sec);
        }

        // m_time exists only when this check passes, and setDateValues reads it under the same
        // check.
        if (getUIconfigurator().isTimeControlVisible()) {
            m_time = new DateTime(c2, SWT.TIME);
            m_time.setTime(m_dateProvider.getHours(), m_dateProvider.getMinutes(), m_dateProvider
                    .getSeconds());
            m_time.setDate(m_dateProvider.getYear(), m_dateProvider.getMonth(), m_dateProvider.getDate());
            m_time.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // Time edits go straight into the provider, so its value covers both date and
                    // time.
                    m_dateProvider.setTimeField(m_time.getHours(), m_time.getMinutes(), m_time.getSeconds());
                }
            });
            GridData gd = new GridData(SWT.CENTER,
                    SWT.CENTER, false, false);
            m_time.setLayoutData(gd);
        }

        return pdiag;
    }

    /**
     * m_okButton is still null while createDialogArea runs, because JFace builds the button bar
     * after the dialog area, and early validation events must not fail.
     */
    private void enableOKButton(boolean enabled) {
        if (m_okButton != null) {
            m_okButton.setEnabled(enabled);
        }
    }

    private void updateInvalidDateErrorMessage(String msg) {
        if (m_ErrorMessageLabel != null) {
            m_ErrorMessageLabel.setText(msg);
        }
    }

    /**
     * Buttons are added in the order Today, OK, Clear; only OK is always present.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        GridLayout layout = new GridLayout();
        parent.setLayout(layout);
        GridData data = new GridData();
        data.horizontalAlignment = SWT.CENTER;
        parent.setLayoutData(data);

        Button button;
        if (getUIconfigurator().isTodayButtonVisible()){
            button = createButton(parent, TODAY,
                    getUIconfigurator().getTodayButtonText(), false);

            GridData gd = new GridData();
            button.setLayoutData(gd);
            button.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    // The return code is set before close() so that open() returns TODAY. Only the
                    // date part becomes today, while the time is taken from m_time as it stands.
                    setReturnCode(TODAY);
                    GregorianCalendar gc = new GregorianCalendar();
                    m_dateProvider.setDateField(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc.get(Calendar.DATE));
                    setDateValues();
                    close();
                }
            });
        }
        
        m_okButton = createButton(parent, OK,
                getUIconfigurator().getOKButtonText(), false);
        GridData gd = new GridData();
        m_okButton.setLayoutData(gd);
        m_okButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // OK copies the provider's date and the time widget's time into the fields before
                // closing.
                setReturnCode(OK);
                setDateValues();
                close();
            }
        });

        if (getUIconfigurator().isClearButtonVisible()){
        button =
                createButton(parent, CLEAR,
                        getUIconfigurator().getClearButtonText(), false);
        gd = new GridData();
        button.setLayoutData(gd);

        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Clear zeroes the fields without touching the provider, so getSelectedDate still
                // returns the provider's last date.
                setReturnCode(CLEAR);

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
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.getString("DateControlDialog.DialogTitle")); //$NON-NLS-1$
    }

    /**
     * Every button path and the window's own close go through here, which balances the
     * registration made in createDialogArea.
     */
    @Override
    public boolean close() {
        removePropertyChangeListener(m_dateProvider);
        return super.close();
    }

    /**
     * Construct the dialog with the indicated parent shell and initial date and time values.
     * 
     * @param parentShell
     */
    public DateControlDialog(Shell parentShell, int year, int month, int day, int hour, int min,
            int sec) {
        super(parentShell);
        m_year = year;
        m_month = month;
        m_day = day;
        m_hour = hour;
        m_min = min;
        m_sec = sec;
    }

    /**
     * With this constructor the int fields stay zero, so createDialogArea skips seeding and the
     * provider starts at the current date.
     */
    public DateControlDialog(IShellProvider parentShell) {
        super(parentShell);
    }

    /**
     * A null new value from the provider counts as an invalid date and disables OK.
     */
    public void propertyChange(PropertyChangeEvent event) {
        validateUIBasedOnDate((Date) event.getNewValue());
    }

    /**
     * When the time widget is hidden, the hour, minute and second passed to the constructor are
     * kept unchanged.
     */
    private void setDateValues() {
        m_year = m_dateProvider.getYear();
        m_month = m_dateProvider.getMonth();
        m_day = m_dateProvider.getDate();
        if (getUIconfigurator().isTimeControlVisible()){
            m_hour = m_time.getHours();
            m_min = m_time.getMinutes();
            m_sec = m_time.getSeconds();
        }
           
    }

    
    public void setUIconfigurator(UIConfigurator configurator){
        m_UIconfigurator = configurator;
    }
    
    /**
     * With no configurator set, a default one is created on first use that shows Today, Clear and
     * the time widget.
     */
    private UIConfigurator getUIconfigurator(){
        if (m_UIconfigurator == null){
            m_UIconfigurator = new UIConfigurator();
        }
        return m_UIconfigurator;
    }
    
    /**
     * Converts the provider's current value to a Date via the adapter mechanism, independent of
     * the int fields.
     */
    public Date getSelectedDate() {
        return AdapterUtil.getAdapter(m_dateProvider, Date.class);
    }

    private void handleDateTextEvent() {
        Date date = m_dateTxtViewer.parseDateString();
        validateUIBasedOnDate(date);
    }

    /**
     * Shows the red message and disables OK for an unparseable date; a valid date clears the
     * message and enables OK again.
     */
    private void validateUIBasedOnDate(Date date) {
        if (date == null) {
            updateInvalidDateErrorMessage(Messages
                    .getString("DateControlDialog.InvalidDate")); //$NON-NLS-1$
            enableOKButton(false);
        } else {
            updateInvalidDateErrorMessage(""); //$NON-NLS-1$
            enableOKButton(true);
        }
    }

    /**
     * If the provider cannot be adapted to PropertyChangeSupport, no listener is attached, and
     * only text focus and Enter events drive validation.
     */
    private void addPropertyChangeListener(IDateProvider dateProvider) {
        PropertyChangeSupport pcs = AdapterUtil.getAdapter(dateProvider,
                PropertyChangeSupport.class);
        if (pcs != null) {
            pcs.addPropertyChangeListener(this);
        }
    }

    private void removePropertyChangeListener(IDateProvider dateProvider) {
        PropertyChangeSupport pcs = AdapterUtil.getAdapter(dateProvider,
                PropertyChangeSupport.class);
        if (pcs != null) {
            pcs.removePropertyChangeListener(this);
        }
    }

    /**
     * Every option is visible by default; subclasses override single methods to hide buttons or
     * the time widget or to change labels.
     */
    public static class UIConfigurator{
        public boolean isTodayButtonVisible(){
            return true;
        }
        public boolean isClearButtonVisible(){
            return true;
        }
        public boolean isTimeControlVisible(){
            return true;
        }
        public String getTodayButtonText(){
            return Messages.getString("DateControlDialog.TodayButton");
        }
        public String getOKButtonText(){
            return Messages.getString("DateControlDialog.OkButton");
        }
        public String getClearButtonText(){
            return Messages.getString("DateControlDialog.ClearButton");
        }
    }
}
