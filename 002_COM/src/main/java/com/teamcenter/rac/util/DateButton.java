/*
 * A deprecated Swing button that shows one date as text and opens a calendar popup for editing it.
 * The constructors set the formatter first, then initUI reads the registry strings, renders the
 * text and builds the CalendarPanel; initPopupWindow later fills the popup with that panel and
 * Today/OK/Clear buttons. The date field is shared both ways: setDate pushes it into the panel and
 * refreshes the text, and panel change events call setDate back. The OK button's enabled state is
 * recomputed from whether the panel's date text parses, whether the year field is empty, and
 * incoming "date" property changes.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.date.DateTextFieldViewer;
import com.teamcenter.rac.util.date.IDateProvider;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class is deprecated.
 * 
 * @deprecated
 */
@Deprecated
public class DateButton extends AbstractPopupButton implements java.beans.PropertyChangeListener
{
    private static final Logger logger = Logger.getLogger(DateButton.class);

    /**
     * Raises this class's logger to DEBUG when the "date" debug flag is on and debug output is not
     * already enabled.
     */
    static
    {
        if (!logger.isDebugEnabled())
        {
            if (Debug.isOn("date"))
            {
                DateButton.logger.setLevel(Level.DEBUG);
            }
        }
    }

    /** Enumeration for managing buttons ID.
     */
    public enum ButtonsID
    {

        /**
         * Selects which popup button addActionListener(ButtonsID, ActionListener) rewires.
         */
        TODAY, OK, CLEAR
    }

    /**
     * Current value; null means no date and is shown as the registry's "nulldate" text.
     */
    protected Date date;
    protected CalendarPanel calendarPanel;
    private String nullDate;
    private String displayFormat;
    /**
     * Renders the button text and parses strings in setDate(String); it is also handed to the
     * CalendarPanel in initUI.
     */
    private SimpleDateFormat displayFormatter;
    /**
     * When true, initUI gives the button small side margins and an etched border.
     */
    private boolean lovStyle;
    /**
     * Read in the deferred task of postUp.
     */
    private boolean doTearoff = false;
    /**
     * When false, the text getters cut the output at the last ':' and setDate(String) appends
     * ":00" before parsing.
     */
    private boolean bSecondEnabled = true;
    private String calendarTitle;
    protected static final String defaultDateFormat = "d-MMM-yyyy HH:mm:ss";
    protected boolean mandatory = false;
    /**
     * Blocks the popup through okToPostUp.
     */
    private boolean m_protected = false;
    /**
     * Taken from the calendar panel in initPopupWindow, so it is null until the popup is built.
     */
    protected com.teamcenter.rac.util.iTextField yearTextField;

    /**
     * Null until initPopupWindow creates it.
     */
    protected javax.swing.JButton ok;

    /**
     * Event triggered when the Calendar panel is closed by clicking OK
     */
    public static final String OK_EVENT = "ok";

    /**
     * Event triggered when the Calendar panel is set to today
     */
    public static final String TODAY_EVENT = "today";

    /**
     * Event triggered when the date is changes by double clicking in the
     * Calendar panel Closes the panel as a side effect.
     */
    public static final String DOUBLE_CLICK_EVENT = "double-click";
    private JButton m_todayButton;
    private JButton m_clear;

    /**
     * The date from this(new Date()) is round-tripped through a GregorianCalendar and set again,
     * which re-syncs the panel and the button text.
     */
    public DateButton()
    {
        this(new Date());
        Calendar now = new GregorianCalendar();
        now.setTime(date);
        setDate(now.getTime());
    }

    public DateButton(Date date)
    {
        // Delegate to the more general ctor.
        this(date, defaultDateFormat, false /* Not LOV-style */);
    }

    public DateButton(Date date, String displayFormat, boolean lovStyle)
    {
        this(date, displayFormat, lovStyle, true);
    }

    public DateButton(Date date, String displayFormat, boolean lovStyle, boolean bTimbEnabled)
    {
        this(date, displayFormat, lovStyle, bTimbEnabled, true);
    }

    public DateButton(Date date, String displayFormat, boolean lovStyle, boolean bTimbEnabled, boolean bDateEnabled)
    {

        // When the button leaves its component hierarchy while selected, a programmatic click is
        // sent so the selected state is not left behind.
        addAncestorListener(new AncestorListener()
        {
            @Override
            public void ancestorAdded(AncestorEvent event)
            {
            }

            @Override
            public void ancestorMoved(AncestorEvent event)
            {
            }

            @Override
            public void ancestorRemoved(AncestorEvent event)
            {
                if (isSelected())
                {
                    doClick();
                }
            }
        });

        // The formatter must be set before initUI, because updateButtonText formats the date with
        // it. A null format gives the formatter the default format.
        this.displayFormat = displayFormat;
        if (this.displayFormat != null)
        {
            displayFormatter = new SimpleDateFormat(this.displayFormat);
        }
        else
        {
            displayFormatter = new SimpleDateFormat(defaultDateFormat);
        }
        this.lovStyle = lovStyle;
        // initUI needs displayFormatter and lovStyle already set.
        initUI(date, bTimbEnabled, bDateEnabled);
    }

    private void initUI(Date date, boolean bTimeEnabled, boolean bDateEnabled)
    {
        Registry r = Registry.getRegistry(this);
        // Read before updateButtonText, which shows this text for a null date.
        nullDate = r.getString("nulldate");
        if (lovStyle)
        {
            setMargin(new Insets(0, 3, 0, 3));
            setBorder(BorderFactory.createEtchedBorder());
        }
        // Assigned directly because setDate calls calendarPanel.setTime, and the panel is only
        // created two lines below.
        this.date = date;
        updateButtonText();
        calendarPanel = new CalendarPanel(date, displayFormatter, bTimeEnabled, bDateEnabled);
        setIcon(r.getImageIcon("calendar.ICON"));
        setHorizontalTextPosition(SwingConstants.LEFT);

        // use a font two points smaller than the default one
        Font f = getFont();
        setFont(new Font(f.getName(), Font.PLAIN, f.getSize() - 2));

        this.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent keyevent)
            {
                // Backspace clears the date; setDate(null) already shows nullDate through
                // updateButtonText, so the setText call repeats that.
                if (keyevent.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                {
                    DateButton.this.setDate((Date) null);
                    DateButton.this.setText(DateButton.this.nullDate);
                }
            }

        });
    }

    /**
     * This constructor does not chain to the others, so displayFormat stays null, lovStyle stays
     * false and no ancestor listener is added; getDateStringUS then falls back to the formatter's
     * own pattern.
     */
    public DateButton(SimpleDateFormat sdf)
    {
        displayFormatter = sdf;
        initUI(new Date(), true, true);
    }

    /**
     * Accepts null, which the panel and updateButtonText both receive.
     */
    public void setDate(Date date)
    {
        this.date = date;
        calendarPanel.setTime(date);
        updateButtonText();
    }

    /**
     * A null or blank string clears the date. Otherwise, with seconds disabled, a text ending in
     * HH:mm is first tried as HH:mm:00; if that fails the unchanged string is parsed, and if both
     * fail the error is logged and the date is cleared.
     */
    public void setDate(String dateString)
    {
        if (dateString == null || dateString.trim().length() <= 0)
        {
            setDate((Date) null);
        }
        else
        {
            Date date = null;
            String dateString1 = dateString;
            if (!bSecondEnabled)
            {
                dateString += ":00";
            }
            try
            {
                date = getDateFormat().parse(dateString);
            }
            catch (ParseException e)
            {
                // NOTE: If parsing fails, then the original string is used
                dateString = dateString1;
                try
                {
                    date = getDateFormat().parse(dateString);
                }
                catch (Exception p)
                {
                    logger.error("Exception", p);
                }
            }
            if (date != null)
            {
                setDate(date);
            }
            else
            {
                setDate((Date) null);
            }
        }
    }

    /**
     * Panel change events copy the panel time into the date with setDate, so the button text
     * follows the panel; a double-click also closes the popup.
     */
    @Override
    public void initPopupWindow()
    {
        getPanel().add("Center", calendarPanel);
        calendarPanel.addChangeListener(new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                setDate(calendarPanel.getTime());
                // The double click event should also close the calendar panel.
                if (calendarPanel.getDoubleClick())
                {
                    postDown();
                }

            }
        });

        Registry r = Registry.getRegistry(this);

        m_todayButton = new JButton(r.getString("today"));

        m_todayButton.setFont(getFont());
        m_todayButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Firing TODAY_EVENT reaches the change listener above, which stores the panel
                // time before postDown closes the popup.
                calendarPanel.fireStateChanged(TODAY_EVENT);
                postDown();
            }
        });

        ok = new JButton(r.getString("ok"));

        // OK is re-evaluated when the date text loses focus or fires an action, such as Enter.
        DateTextFieldViewer dateTxt = calendarPanel.getDateControl();
        dateTxt.getTextControl().addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                enableOKButton();
            }
        });

        dateTxt.getTextControl().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                enableOKButton();
            }

        });

        // Registers this button with the date provider's PropertyChangeSupport, if the adapter
        // lookup yields one, so a "date" change re-enables OK.
        addPropertyChangeListener(calendarPanel.getDateProvider());

        yearTextField = calendarPanel.getYearTextField();
        // OK is disabled while the year text is empty; checking on both press and release keeps it
        // in step with the text after the key takes effect.
        yearTextField.addKeyListener(new KeyAdapter()
        {

            @Override
            public void keyPressed(KeyEvent keyevent)
            {

                if (yearTextField.getText() == null || yearTextField.getText().equals(""))
                {
                    ok.setEnabled(false);

                }
                else

                {
                    ok.setEnabled(true);
                }
            }

            @Override
            public void keyReleased(KeyEvent keyevent)
            {
                if (yearTextField.getText() == null || yearTextField.getText().equals(""))
                {
                    ok.setEnabled(false);

                }
                else

                {
                    ok.setEnabled(true);
                }
            }

        });

        ok.setFont(getFont());
        ok.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A plain state change lets the listener above copy the panel time into the date
                // before the popup closes.
                calendarPanel.fireStateChanged();
                postDown();
            }
        });

        m_clear = new JButton(r.getString("clear"));
        m_clear.setFont(getFont());
        m_clear.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Clear stores a null date, so the text becomes nullDate, and closes without
                // firing a panel event.
                setDate((Date) null);
                postDown();
            }
        });

        // Today and OK go on the left of the row, Clear on the right.
        JPanel panel = new JPanel(new ButtonLayout());
        panel.add("left", m_todayButton);
        panel.add("left", ok);

        panel.add("right", m_clear);

        // The title is applied only here, so setTitle takes effect only if called before the popup
        // is built.
        if (calendarTitle != null)
        {
            setPopupTitle(calendarTitle);
        }

        getPanel().add("South", panel);

    }

    /**
     * @return the date set for this DateButton
     */
    public Date getDate()
    {
        return date;
    }

    /**
     * @return the formatted date string set for this DateButton in the US
     *         Locale.
     */
    public String getDateStringUS()
    {

        if (date == null)
        {
            return null;
        }

        // Formats in Locale.US, so month names come out in English whatever the default locale.
        // With the default pattern "d-MMM-yyyy HH:mm:ss" and seconds disabled, cutting at the last
        // ':' leaves text ending in HH:mm.
        String pattern = getDisplayFormat() != null ? getDisplayFormat() : displayFormatter.toPattern();
        String result = new SimpleDateFormat(pattern, Locale.US).format(date);
        // drop the seconds part when seconds are disabled
        if ((result != null) && (!bSecondEnabled))
        {
            result = result.substring(0, result.lastIndexOf(':'));
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("getDateStringUS = " + result);
        }
        return result;
    }

    /**
     * @return formatted date String
     */
    public String getDateString()
    {

        if (date == null)
        {
            return null;
        }

        // Uses displayFormatter in its own locale; the seconds are dropped the same way as in
        // getDateStringUS.
        String result = displayFormatter.format(date);
        if ((result != null) && (!bSecondEnabled))
        {
            result = result.substring(0, result.lastIndexOf(':'));
        }
        if (logger.isDebugEnabled())
        {
            logger.debug("getDateString= " + result);
        }
        return result;
    }

    /**
     * Neither displayFormat nor the button text is updated; the new formatter shows at the next
     * updateButtonText.
     */
    public void setDisplayFormatter(SimpleDateFormat format)
    {
        this.displayFormatter = format;
    }

    /**
     * The button text keeps the old format until the next updateButtonText.
     */
    public void setDisplayFormat(String displayFormat)
    {
        this.displayFormat = displayFormat;
        displayFormatter = new SimpleDateFormat(this.displayFormat);
    }

    public String getDisplayFormat()
    {
        return displayFormat;
    }

    /**
     * After the popup opens, OK reflects whether the current date text parses; the focus request
     * and tear-off are deferred to a later event-queue pass.
     */
    @Override
    public void postUp()
    {
        super.postUp();
        enableOKButton();

        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                if (yearTextField != null)
                {
                    yearTextField.requestFocusInWindow();
                }
                if (doTearoff)
                {
                    tearoff();
                }
            }
        });
    }

    /**
     * This method sets whether the calendar should be tear-off-able or not. It
     * is off by default.
     *
     * @param b
     *            true to allow tear-off, false for no allow tear-off.
     */
    public void allowTearoff(boolean b)
    {
        doTearoff = b;
    }

    /**
     * Sets title of the calendar window
     *
     * @param title
     *            Title to display in the calendar window
     */
    public void setTitle(String title)
    {
        calendarTitle = title;
    }

    /**
     * validate and repaint are needed because the text, and with it the preferred width, can
     * change.
     */
    protected void updateButtonText()
    {
        if (date == null)
        {
            setText(nullDate);
        }
        else
        {
            setText(getDateString());
        }
        validate();
        repaint();
    }

    public java.text.DateFormat getDateFormat()
    {
        return displayFormatter;
    }

    /**
     * Refreshes the text at once, so the seconds appear or vanish immediately.
     */
    public void setSecondEnabled(boolean bSecondEnabled)
    {
        this.bSecondEnabled = bSecondEnabled;
        updateButtonText();
    }

    public boolean getSecondEnabled()
    {
        return bSecondEnabled;
    }

    public void setMandatory(boolean b)
    {
        mandatory = b;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public void setProtected(boolean b)
    {
        m_protected = b;
    }

    public boolean isProtected()
    {
        return m_protected;
    }

    /**
     * A protected button refuses to open its popup.
     */
    @Override
    public boolean okToPostUp()
    {
        return !isProtected();
    }

    /**
     * The required-field marker is painted after the normal paint so it is drawn on top.
     */
    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        if (mandatory == true)
        {
            Painter.paintIsRequired(this, g);
        }
    }

    /**
     * Shows a default button, set to the current time, in a frame.
     */
    public static void main(String args[])
    {
        JFrame f = new JFrame();
        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add("Center", new DateButton());

        f.pack();
        f.setVisible(true);
    }

    public JButton getCalendarPanelOkButton()
    {
        return ok;
    }

    /**
     * Removes every existing listener on the chosen button, including the built-in ones that fire
     * panel events and close the popup, so the given listener takes over fully. Does nothing if
     * the popup has not been built yet.
     */
    public void addActionListener(ButtonsID id, ActionListener listener)
    {
        switch (id)
        {
        case TODAY:
            if (m_todayButton != null)
            {
                removeActionListener(m_todayButton);
                m_todayButton.addActionListener(listener);
            }
            break;
        case OK:
            if (ok != null)
            {
                removeActionListener(ok);
                ok.addActionListener(listener);
            }
            break;
        case CLEAR:
            if (m_clear != null)
            {
                removeActionListener(m_clear);
                m_clear.addActionListener(listener);
            }
            break;
        default:
            break;
        }
    }

    /**
     * getListeners returns an array, so removing listeners inside the loop does not disturb the
     * iteration.
     */
    private void removeActionListener(JButton m_button)
    {
        for (final ActionListener l : m_button.getListeners(ActionListener.class))
        {
            m_button.removeActionListener(l);
        }
    }

    /**
     * Any "date" property change enables OK without re-parsing the text.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        String propertyName = event.getPropertyName();
        if (ok != null && propertyName.equals("date"))
        {
            ok.setEnabled(true);
        }

    }

    private void addPropertyChangeListener(IDateProvider dateProvider)
    {
        PropertyChangeSupport adapter = (PropertyChangeSupport) AdapterUtil.getAdapter(dateProvider,
                PropertyChangeSupport.class);
        if (adapter != null)
        {
            adapter.addPropertyChangeListener(this);
        }
    }

    /**
     * OK is enabled only when the panel's date text parses to a non-null date.
     */
    private void enableOKButton()
    {
        DateTextFieldViewer dateCtrl = calendarPanel.getDateControl();

        Date parsedDate = dateCtrl.parseDateString();
        if (parsedDate != null)
        {
            ok.setEnabled(true);
        }
        else
        {
            ok.setEnabled(false);
        }
    }
}
