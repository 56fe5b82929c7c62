/*
 * A numeric spin box: a text field holding a float, with up and down buttons beside it that add or
 * subtract 1.0. A click steps once through the buttons' action listener, and holding a button
 * starts a repeating 250 ms timer, driven by the mouse listener, that keeps stepping in the
 * pressed direction until release. Each step parses the field, clamps for the positive type,
 * rewrites the text and fires a VALUE property change on the text field. Callers read and write
 * the value as text, and closeSignaled stops the timer and detaches the mouse listener.
 */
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
 * <p>
 * Description: JSpinBox Class</p>
 */
public class JSpinBox extends JPanel implements InterfaceSignalOnClose
{
  private static final Logger logger = Logger.getLogger(JSpinBox.class);
  private JTextField valTxt;
  private JButton upBtn;
  private JButton downBtn;
  /**
   * A boxType of 1 (POSITIVE_FLOAT_TYPE) clamps stepped values to at least MIN_VALUE; any other
   * value, such as FLOAT_TYPE, leaves them unclamped.
   */
  private int boxType;
  public static final float DELTA_V = 1.0F;

  public static final float MIN_VALUE = 0.1F;
  public static final String PROP_VALUE = "VALUE";
  public static final int POSITIVE_FLOAT_TYPE = 1;

  public static int FLOAT_TYPE = 0;

  private Timer rpTimer;

  private MouseActionListener mouseActionListener = null;
  /**
   * isUp tells the timer which way to step; isMousePressed makes further presses no-ops until a
   * release.
   */
  private boolean isUp;
  private boolean isMousePressed;

  static
  {
    // Raises this class's logger to debug when the JSpinBox debug flag is on and the logger is not
    // already at debug.
    if (!logger.isDebugEnabled() && Debug.isOn("JSpinBox")) {
      logger.setLevel(Level.DEBUG);
    }
  }

  public JSpinBox(int type)
  {
    // Double-buffered panel laid out with GridBagLayout.
    super(new GridBagLayout(), true);
    boxType = type;
    createJSpinBox();
    validate();
  }

  private void createJSpinBox() {
    Registry registry = Registry.getRegistry(this);
    // The field starts at "0", so a first up step shows 1.
    valTxt = new JTextField("0", 8);
    valTxt.setMaximumSize(new Dimension(60, 30));
    valTxt.setPreferredSize(new Dimension(60, 30));

    mouseActionListener = new MouseActionListener();

    upBtn = new JButton(registry.getImageIcon("spinnerBoxUp.ICON", 8, 8));
    upBtn.setMaximumSize(new Dimension(20, 15));
    upBtn.setPreferredSize(new Dimension(20, 15));
    upBtn.addMouseListener(mouseActionListener);
    upBtn.setFocusable(false);

    downBtn = new JButton(registry.getImageIcon("spinnerBoxDown.ICON", 8, 8));
    downBtn.setMaximumSize(new Dimension(20, 15));
    downBtn.setPreferredSize(new Dimension(20, 15));
    downBtn.addMouseListener(mouseActionListener);
    downBtn.setFocusable(false);

    upBtn.setSelected(false);
    downBtn.setSelected(false);

    // One listener serves both buttons; performControlButtonAction tells them apart by the event
    // source.
    ActionListener ab = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        logger.debug("JSpinBox: increase one");
        JSpinBox.this.performControlButtonAction(e);
      }
    };
    upBtn.addActionListener(ab);
    downBtn.addActionListener(ab);

    // The field spans four columns and two rows, and the up and down buttons stack in column 4,
    // rows 0 and 1, all anchored west (17) and not stretched.
    add(this.valTxt, new GridBagConstraints(0, 0, 4, 2, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
    add(this.upBtn, new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
    add(this.downBtn, new GridBagConstraints(4, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));

    // repeats the step while a button is held down
    rpTimer = new Timer(250, new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent paramAnonymousActionEvent) {
        if (JSpinBox.this.isUp)
          JSpinBox.this.performControlButtonAction(new ActionEvent(upBtn, 0, "upCommand"));
        else
          JSpinBox.this.performControlButtonAction(new ActionEvent(downBtn, 0, "downCommand"));
      }
    });
    // The timer's first tick also waits 250 ms, so a held button starts repeating after a quarter
    // second, on top of the single step the button's own action gives.
    rpTimer.setRepeats(true);
    rpTimer.stop();
  }

  /**
   * Text that is not a valid float, including empty text, reads as 0.
   */
  private float getValueFromTextField(JTextField txtField) {
    try {
      return Float.parseFloat(txtField.getText());
    } catch (NumberFormatException e) {
    }
    return 0.0F;
  }

  /**
   * Formats with '.' as the decimal separator in any locale, no grouping and at most digits
   * fraction digits with trailing zeros dropped, so 1.1f with 3 digits gives "1.1".
   */
  private String formatFloatToString(float floatValue, int digits)
  {
    DecimalFormat formatter = (DecimalFormat)NumberFormat.getInstance();
    DecimalFormatSymbols symbols = new DecimalFormatSymbols();
    symbols.setDecimalSeparator('.');
    formatter.setDecimalFormatSymbols(symbols);
    formatter.setGroupingUsed(false);

    formatter.setMaximumFractionDigits(digits);
    String value = formatter.format(floatValue);
    return value;
  }

  private void performControlButtonAction(ActionEvent e) {
    JButton btn = (JButton)e.getSource();
    // Example with type 1: text "0.5" and the down button give -0.5, raised to 0.1 and shown as
    // "0.1"; text "abc" and the up button give 1.
    float oldFloatValue = getValueFromTextField(this.valTxt);
    float newFloatValue = oldFloatValue;
    if (btn == this.upBtn)
      newFloatValue += DELTA_V;
    else if (btn == this.downBtn)
      newFloatValue -= DELTA_V;
    if ((boxType == 1) && (newFloatValue < MIN_VALUE)) {
      newFloatValue = MIN_VALUE;
    }

    // Nothing is written or fired when the value did not change, as with down at 0.1 in the
    // positive type.
    if (oldFloatValue != newFloatValue) {
      this.valTxt.setText(formatFloatToString(newFloatValue, 3));
      // Fired on the text field, so it reaches listeners added through
      // addTextFieldPropertyChangeListener, with old and new values boxed as Float.
      this.valTxt.firePropertyChange("VALUE", oldFloatValue, newFloatValue);
    }
  }

  public void setText(String text) {
    this.valTxt.setText(text);
  }

  public String getText() {
    return this.valTxt.getText();
  }

  public void setDocument(FilterDocument document) {
    this.valTxt.setDocument(document);
  }

  public JTextField getTextField() {
    return this.valTxt;
  }

  /**
   * Action listeners go to the text field, so they fire on Enter in the field, not on button
   * clicks.
   */
  public void addActionListener(ActionListener l) {
    this.valTxt.addActionListener(l);
  }

  public void addTextFieldPropertyChangeListener(PropertyChangeListener l) {
    this.valTxt.addPropertyChangeListener(l);
  }

  /**
   * Enables or disables the field and both buttons together; any exception is logged rather than
   * propagated.
   */
  @Override
  public void setEnabled(boolean enable) {
    try {
      super.setEnabled(enable);
      this.valTxt.setEnabled(enable);
      this.upBtn.setEnabled(enable);
      this.downBtn.setEnabled(enable);
    }
    catch (Exception e)
    {
      logger.error("Exception", e);
    }
  }

  @Override
  public synchronized void addFocusListener(FocusListener l)
  {
    // Before createJSpinBox has set valTxt, as during the superclass constructor, the listener
    // goes on the panel itself; after that, focus listeners go to the text field.
    if (this.valTxt == null)
      super.addFocusListener(l);
    else
      this.valTxt.addFocusListener(l);
  }

  @Override
  public void closeSignaled() {
    if (logger.isDebugEnabled()) {
      logger.debug("JSpinBox: closeSignaled: " + this);
    }
    // Stops a repeat in progress and detaches the mouse listener so presses no longer start the
    // timer; the action listener stays, so clicks still step.
    this.rpTimer.stop();
    this.upBtn.removeMouseListener(this.mouseActionListener);
    this.downBtn.removeMouseListener(this.mouseActionListener);
  }

  public void setInnerDimensions(int widthVal, int hightVal, int widthBtn, int hightBtn) {
    // Any negative size leaves all three minimum sizes unchanged.
    if ((widthVal < 0) || (hightVal < 0) || (widthBtn < 0) || (hightBtn < 0)) {
      return;
    }
    Dimension d1 = new Dimension(widthVal, hightVal);
    this.valTxt.setMinimumSize(d1);

    Dimension d2 = new Dimension(widthBtn, hightBtn);
    this.upBtn.setMinimumSize(d2);
    this.downBtn.setMinimumSize(d2);
  }

  class MouseActionListener extends MouseAdapter
  {
    MouseActionListener()
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
      if (JSpinBox.logger.isDebugEnabled()) {
        JSpinBox.logger.debug("JSpinBox: Mouse press down");
      }

      // Presses on a disabled button are ignored, as is a second press before a release clears
      // isMousePressed.
      if (!e.getComponent().isEnabled())
      {
        return;
      }
      if (JSpinBox.this.isMousePressed)
      {
        return;
      }
      JSpinBox.this.isMousePressed = true;

      JButton src = (JButton)e.getSource();
      JSpinBox.this.isUp = JSpinBox.this.upBtn.equals(src);

      if (!JSpinBox.this.rpTimer.isRunning())
        JSpinBox.this.rpTimer.start();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
      JSpinBox.logger.debug("JSpinBox: Mouse release");
      // Any release ends repeating, whichever button was held.
      JSpinBox.this.isMousePressed = false;
      JSpinBox.this.rpTimer.stop();
    }
  }
}
