/*
 * A modal date picker built around a CalendarPanel, whose result the caller reads through getDate
 * and getTodayCBFlag after the dialog closes. Every change event from the panel copies the panel's
 * time into the date field, and the Today, OK and Clear buttons, like a double click in the
 * calendar, each close and dispose the dialog. The OK button is switched on and off as the date
 * text and year fields are edited, so it is enabled only while the typed date parses and the year
 * is not empty.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.CalendarPanel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.date.DateTextFieldViewer;
import com.teamcenter.rac.util.iTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProgramviewTimeStampDialog extends JDialog {

  protected Registry r;
  protected CalendarPanel calendarPanel;
  protected JButton ok;
  private JButton m_todayButton;
  private JButton m_clear;
  protected iTextField yearTextField;
  /**
   * Set only by the Today button, so a caller can tell that choice apart from an ordinary OK.
   */
  private boolean b_Today = false;
  private boolean bShowTodayBtn;
  private Date selectedDate = null;
  /**
   * The dialog's result: it starts as the date passed in (null with the no-argument constructor)
   * and is replaced on every panel change, or set to null by Clear.
   */
  private Date date = null;

  public ProgramviewTimeStampDialog() {
    super(Utilities.getCurrentFrame(), true);
    bShowTodayBtn = true;
    initUI();
  }

  public ProgramviewTimeStampDialog(Date selectedDate, boolean bShowTodayBtn) {
    super(Utilities.getCurrentFrame(), true);
    this.selectedDate = selectedDate;
    this.date = selectedDate;
    this.bShowTodayBtn = bShowTodayBtn;
    initUI();
  }

  /**
   * Must run after the fields are set, because the panel is built from selectedDate and
   * bShowTodayBtn decides whether the Today button exists.
   */
  private void initUI() {
    JPanel mainPanel = new JPanel();
    calendarPanel = new CalendarPanel(selectedDate, null, false, false);
    mainPanel.add(calendarPanel);
    calendarPanel.addChangeListener(new ChangeListener() {


      public void stateChanged(ChangeEvent cevent) {
        // setDate also writes the time back into the panel, so the field and the panel stay in
        // step.
        setDate(calendarPanel.getTime());
        // A double click accepts the date just recorded and closes the dialog at once.
        if (calendarPanel.getDoubleClick()) {
          setVisible(false);
          dispose();
        }
      }
    });
    add("North", mainPanel);
    Registry registry = Registry.getRegistry(this);
    if (bShowTodayBtn) {
      m_todayButton = new JButton(registry.getString("today"));
      m_todayButton.setFont(getFont());
      m_todayButton.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent actionevent) {
          calendarPanel.fireStateChanged("today");
          // The flag is set before the dialog is hidden, so it is already true when a blocked
          // caller resumes.
          setTodayCBFlag(true);
          setVisible(false);
          dispose();
        }
      });
    }
    ok = new JButton(registry.getString("ok"));
    final DateTextFieldViewer dateControl = calendarPanel.getDateControl();
    // Checked when focus leaves the date text field: OK stays disabled while the text does not
    // parse to a date.
    dateControl.getTextControl().addFocusListener(new FocusAdapter() {

      public void focusLost(FocusEvent e) {
        Date sDate = dateControl.parseDateString();
        if (sDate == null) {
          ok.setEnabled(false);
        } else {
          ok.setEnabled(true);
        }
      }
    });
    yearTextField = calendarPanel.getYearTextField();
    yearTextField.addKeyListener(new KeyAdapter() {

      // keyPressed runs before the key changes the text, so keyReleased does the same check again
      // to see the final contents.
      public void keyPressed(KeyEvent keyevent) {
        if (yearTextField.getText() == null || yearTextField.getText().equals("")) {
          ok.setEnabled(false);
        } else {
          ok.setEnabled(true);
        }
      }

      public void keyReleased(KeyEvent keyevent) {
        if (yearTextField.getText() == null || yearTextField.getText().equals("")) {
          ok.setEnabled(false);
        } else {
          ok.setEnabled(true);
        }
      }
    });
    ok.setFont(getFont());
    ok.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionevent) {
        // Fires a change so the listener above stores the panel's current time before the dialog
        // closes.
        calendarPanel.fireStateChanged();
        setVisible(false);
        dispose();
      }
    });
    m_clear = new JButton(registry.getString("clear"));
    m_clear.setFont(getFont());
    m_clear.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent actionevent) {
        // Clearing leaves getDate returning null and also clears the panel's time.
        setDate(null);
        setVisible(false);
        dispose();
      }
    });
    JPanel jpanel1 = new JPanel(new ButtonLayout());
    // The Today button is only placed when it was created.
    if (m_todayButton != null) {
      jpanel1.add("left", m_todayButton);
    }
    jpanel1.add("left", ok);
    jpanel1.add("right", m_clear);
    add("South", jpanel1);
    pack();
    UIUtilities.centerToScreen(this);
    setAlwaysOnTop(true);
    setResizable(false);
  }

  public boolean getTodayCBFlag() {
    return b_Today;
  }

  public void setTodayCBFlag(boolean b_tocheck) {
    b_Today = b_tocheck;
  }

  public CalendarPanel getCalendarPanel() {
    return calendarPanel;
  }

  public void setCalendarPanel(CalendarPanel calendarPanel) {
    this.calendarPanel = calendarPanel;
  }

  /**
   * Updates both the result field and the calendar panel.
   */
  public void setDate(Date date) {
    this.date = date;
    calendarPanel.setTime(date);
  }

  public Date getDate() {
    return date;
  }

}
