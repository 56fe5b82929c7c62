package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.Debug;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * JSpinBox that has auto-repeat time events to always fire the timer when
 * mouse pressed and not released
 * 
 */
public class JSpinBox extends JPanel implements InterfaceSignalOnClose
{
    /**
     * Debug output for this class can be switched on through the Debug "JSpinBox" flag; the static
     * block below raises this logger to DEBUG when that flag is set.
     */
    private static final Logger logger = Logger.getLogger(JSpinBox.class);
    private JTextField       valTxt;
    private JButton          upBtn;
    private JButton          downBtn;
    private int              boxType;

    /**
     * Step applied by each up or down action, whether it comes from a click or from a timer tick.
     */
    public final static float DELTA_V                = 1.0f;
    /**
     * Lower bound used only when boxType is POSITIVE_FLOAT_TYPE; a step that would go below it is
     * clamped to this value.
     */
    public final static float MIN_VALUE              = 0.1f;
    /**
     * Property name fired on the inner text field (not on this panel) when a button step changes
     * the value.
     */
    public final static String PROP_VALUE            = "VALUE";

    public final static int POSITIVE_FLOAT_TYPE      = 1;
    /**
     * Any type other than POSITIVE_FLOAT_TYPE skips the lower-bound clamp, so this value behaves
     * like every other non-positive type.
     */
    static public int        FLOAT_TYPE              = 0;

    private Timer                    rpTimer;                        // timer
    private MouseActionListener      mouseActionListener = null;

    /**
     * Written only on mouse press and read by the timer, so a held button keeps stepping in the
     * same direction.
     */
    private boolean                  isUp;                           // if timer
    // is for
    // incrementing
    // text val
    private boolean                  isMousePressed;                 // if the
    // mouse
    // currently
    // pressed

    static
    {
        // Only raises the level; if debug is already enabled, the configured level is left as it
        // is.
        if (!logger.isDebugEnabled() && Debug.isOn("JSpinBox"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Constructor
     */
    public JSpinBox(int type)
    {
        // Passing true makes this panel double-buffered.
        super(new GridBagLayout(), true);
        boxType = type;
        createJSpinBox();

        this.validate();
    }

    private void createJSpinBox()
    {
        // Load icon images
        Registry registry = Registry.getRegistry(this);

        // Starts at "0", which is also what an unparsable value reads as.
        valTxt = new JTextField("0", 8);
        valTxt.setMaximumSize(new Dimension(60, 30));
        valTxt.setPreferredSize(new Dimension(60, 30));

        mouseActionListener = new MouseActionListener();

        // Each button gets a mouse listener (auto-repeat while held) and an action listener (one
        // step per click). A short click gives one step; a press held past the timer delay adds
        // repeated steps.
        upBtn = new JButton(
                registry.getImageIcon("spinnerBoxUp.ICON", 8, 8));
        upBtn.setMaximumSize(new Dimension(20, 15));
        upBtn.setPreferredSize(new Dimension(20, 15));
        upBtn.addMouseListener(mouseActionListener);
        // Not focusable, so clicking a button leaves keyboard focus in the text field.
        upBtn.setFocusable(false);

        downBtn = new JButton(registry.getImageIcon("spinnerBoxDown.ICON", 8, 8));
        downBtn.setMaximumSize(new Dimension(20, 15));
        downBtn.setPreferredSize(new Dimension(20, 15));
        downBtn.addMouseListener(mouseActionListener);
        downBtn.setFocusable(false);

        upBtn.setSelected(false);
        downBtn.setSelected(false);

        // Add action Listenres
        ActionListener controlBtnListener = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                logger.debug("JSpinBox: increase one");
                performControlButtonAction(arg0);
            }

        };

        upBtn.addActionListener(controlBtnListener);
        downBtn.addActionListener(controlBtnListener);

        // Now, Add all to the panel
        add(valTxt, new GridBagConstraints(0, 0, 4, 2, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // The two 20x15 buttons stack in column 4 across the two rows spanned by the text field,
        // so together they match its 30-pixel height.
        add(upBtn, new GridBagConstraints(4, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 0, 0, 0), 0, 0));

        add(downBtn, new GridBagConstraints(4, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                        0, 0, 0, 0), 0, 0));

        // Each tick builds an event whose source is upBtn or downBtn, because
        // performControlButtonAction picks the direction by comparing the source with those
        // fields. The first tick comes 250 ms after the press, then one every 250 ms.
        rpTimer = new Timer(250, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent arg0)
            {
                if (isUp)
                    performControlButtonAction(new ActionEvent(upBtn, 0,
                            "upCommand"));
                else
                    performControlButtonAction(new ActionEvent(downBtn, 0,
                            "downCommand"));
            }
        });
        rpTimer.setRepeats(true);
        rpTimer.stop();
    }

    /**
     * get the value from textfield, 0 is default when exception occurred.
     * 
     * @param field
     */
    private float getValueFromTextField(JTextField field)
    {
        // Any text Float.parseFloat rejects, including an empty field, reads as 0. Text such as
        // "NaN" parses, and NaN plus a step stays NaN, so the compare below sees no change.
        float f = 0;

        try
        {
            f = Float.parseFloat(field.getText());
        }
        catch (NumberFormatException e)
        {
            // do nothing and take the default f value
        }

        return f;
    }

    /**
     * @param val
     * @param decimalDigits
     */
    private String formatFloatToString(float val, int decimalDigits)
    {
        // Always use '.' as decimal separator and no grouping
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        // Only the decimal separator is forced to '.' and grouping is switched off, so the text
        // stays readable by Float.parseFloat in every locale. Example: 1234.5678f with 3 digits
        // gives "1234.568", and 3.0f gives "3".
        DecimalFormatSymbols decimalFormatSymbol = new DecimalFormatSymbols();
        decimalFormatSymbol.setDecimalSeparator('.');
        formatter.setDecimalFormatSymbols(decimalFormatSymbol);
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(decimalDigits);

        // Now format to the string
        return formatter.format(val);
    }

    /**
     * Perform the action of the the up/down control button
     * 
     * @param arg0
     */
    private void performControlButtonAction(ActionEvent arg0)
    {
        // Any source other than upBtn or downBtn leaves the value unchanged, apart from the clamp
        // below.
        JButton btn = (JButton) arg0.getSource();
        float val = getValueFromTextField(valTxt);
        float oldVal = val;

        if (btn == upBtn)
        {
            val += DELTA_V;
        }
        else if (btn == downBtn)
        {
            val -= DELTA_V;
        }
        // Example for the positive type: 0.5 stepped down gives -0.5, which is clamped to 0.1; the
        // next step up gives 1.1.
        if ((boxType == POSITIVE_FLOAT_TYPE) && (val < MIN_VALUE))
        {
            val = MIN_VALUE;
        }
        // The text is rewritten and PROP_VALUE fired only when the value really changes, so a step
        // at the clamp fires nothing. Old and new values are sent as boxed Floats.
        if (Float.compare(oldVal, val) != 0)
        {
            valTxt.setText(formatFloatToString(val, 3));
            valTxt.firePropertyChange(PROP_VALUE, oldVal, val);
        }
    }

    /**
     * Set the text value to the textfield in spinbox
     */
    public void setText(String text)
    {
        // Sets the text directly and fires no PROP_VALUE event.
        valTxt.setText(text);
    }

    /**
     * Get the text value from the textfield of spinbox
     */
    public String getText()
    {
        return valTxt.getText();
    }

    public void setDocument(FilterDocument doc)
    {
        // The shown text then comes from the new document.
        valTxt.setDocument(doc);
    }

    /**
     * get the internal textfield
     */
    public JTextField getTextField()
    {
        return valTxt;
    }

    /**
     * add action listener for intenral text field.
     */
    public void addActionListener(ActionListener l)
    {
        valTxt.addActionListener(l);
    }

    /**
     * add property change listener for intenral text field.
     */
    public void addTextFieldPropertyChangeListener(PropertyChangeListener l)
    {
        valTxt.addPropertyChangeListener(l);
    }

    /**
     * Override super method to make sure all elements are enabled/disabled
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // A failure while enabling or disabling the parts is logged and never passed to the
        // caller.
        try
        {
            super.setEnabled(enabled);
            valTxt.setEnabled(enabled);
            upBtn.setEnabled(enabled);
            downBtn.setEnabled(enabled);
        }
        catch (Exception e)
        {
            logger.error("Exception", e);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#addFocusListener(java.awt.event.FocusListener)
     */
    @Override
    synchronized public void addFocusListener(FocusListener l)
    {
        // Before the text field exists, listeners attach to the panel itself. After that they go
        // to the text field, which is the part that takes focus.
        if (valTxt == null)
            super.addFocusListener(l);
        else
            valTxt.addFocusListener(l); // Pass this off to the textfield
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.teamcenter.rac.util.InterfaceSignalOnClose#closeSignaled()
     */
    @Override
    public void closeSignaled()
    {
        // After close, no timer tick can change the text and button presses no longer start the
        // timer. The action listeners stay attached, so a click still steps once.
        if (logger.isDebugEnabled())
            logger.debug("JSpinBox: closeSignaled: " + this);
        // make sure the timer is stopped
        rpTimer.stop();

        // Remove the mouse listeners
        upBtn.removeMouseListener(mouseActionListener);
        downBtn.removeMouseListener(mouseActionListener);
    }

    /**
     * Sets the minimum sizes of the textfield and buttons; does nothing if
     * any value is negative.
     * 
     * @param innerWidth
     * @param height
     * @param btnInnerWidth
     * @param btnInnerHeight
     */
    public void setInnerDimensions(int innerWidth, int height,
            int btnInnerWidth, int btnInnerHeight)
    {
        // All four sizes are applied together or not at all; zero is accepted.
        if (innerWidth < 0 || height < 0 || btnInnerWidth < 0
                || btnInnerHeight < 0)
        {
            return;
        }

        Dimension d = new Dimension(innerWidth, height);

        // Bind the textfield to this dimension in the gridbagconstraint
        valTxt.setMinimumSize(d);

        // Bind the two buttons to the button width/height
        d = new Dimension(btnInnerWidth, btnInnerHeight);
        upBtn.setMinimumSize(d);
        downBtn.setMinimumSize(d);
    }

    // --------------------------------------------------------------------------------------------
    // Private Class
    // --------------------------------------------------------------------------------------------
    /**
     * Mouse Adapter
     */
    class MouseActionListener extends MouseAdapter
    {
        /**
         * One listener instance serves both buttons; isMousePressed ignores a second press while
         * one is held, so the direction cannot switch mid-repeat.
         */
        @Override
        public void mousePressed(MouseEvent e)
        {
            if (logger.isDebugEnabled())
                logger.debug("JSpinBox: Mouse press down");
            if (!e.getComponent().isEnabled())
            {
                return;
            }
            if (isMousePressed)
            {
                // ignore repeated presses
                return;
            }
            else
            {
                isMousePressed = true;
            }

            JButton btn = (JButton) e.getSource();

            isUp = upBtn.equals(btn);
            if (!rpTimer.isRunning())
            {
                // start the timer
                rpTimer.start();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
            logger.debug("JSpinBox: Mouse release");
            // A release on either button clears the pressed state and stops the repeat.
            isMousePressed = false;
            rpTimer.stop();
        }
    }

}
