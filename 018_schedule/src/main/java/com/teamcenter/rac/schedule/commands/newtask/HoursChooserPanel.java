/*
 * Lets a user pick a work duration, held as a count of work minutes, either by typing into a total
 * field or by stepping per-unit plus and minus buttons. Every change goes through setDuration,
 * which splits the total greedily into years, months, weeks, days, hours and minutes, writes each
 * count into a read-only field, and rebuilds the blue summary label. Key releases in the total
 * field parse the text through HoursFormatter and update the breakdown, rewriting the field itself
 * only on Enter. Button presses shift the total by one unit, clamp it at zero and pass it through
 * setTotalWorkMinutes. Two totals are kept: totalMinutes follows every change, while
 * totalWorkMinutes changes only through setTotalWorkMinutes.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.util.Registry;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HoursChooserPanel extends JPanel
{
  private JPanel topPanel;
  private JPanel totalHoursPanel;
  private JPanel minutesPanel;
  private JPanel hoursPanel;
  private JPanel daysPanel;
  private JPanel weeksPanel;
  private JPanel monthsPanel;
  private JPanel yearsPanel;
  private JLabel totalMinutesLabel;
  private JLabel durationLabel;
  private JTextField totalHoursTF;
  private JTextField minutesTF;
  private JTextField hoursTF;
  private JTextField daysTF;
  private JTextField weeksTF;
  private JTextField monthsTF;
  private JTextField yearsTF;
  /**
   * Last value given to setTotalWorkMinutes, either by a caller or by the plus/minus handler;
   * typing in the total field does not change it, so it can lag behind totalMinutes.
   */
  private int totalWorkMinutes;
  private JButton minutesPlusButton;
  private JButton minutesMinusButton;
  private JButton hoursPlusButton;
  private JButton hoursMinusButton;
  private JButton daysPlusButton;
  private JButton daysMinusButton;
  private JButton weeksPlusButton;
  private JButton weeksMinusButton;
  private JButton monthsPlusButton;
  private JButton monthsMinusButton;
  private JButton yearsPlusButton;
  private JButton yearsMinusButton;
  /**
   * Resource lookup for this class; every border title, label and button text in initPanel comes
   * from its keys, such as totalHours, plus and minus.
   */
  private Registry r = Registry.getRegistry(this);
  /**
   * One layout instance is installed on the top panel and on every sub-panel, so each component's
   * constraints are registered on it with setConstraints before that component is added.
   */
  private GridBagLayout gridBag;
  /**
   * Current duration in work minutes; setDuration overwrites it on every change, and the
   * plus/minus handler edits it in place before clamping it at zero.
   */
  private int totalMinutes = 0;

  private int minutesPerHour;
  private int minutesPerDay;
  private int minutesPerWeek;
  private int minutesPerMonth;
  private int minutesPerYear;

  /**
   * Unit counts from the most recent breakdown in setDuration, kept in step with the read-only
   * count fields of the unit panels.
   */
  private int mins = 0; private int hrs = 0; private int days = 0; private int weeks = 0; private int months = 0; private int years = 0;
  /**
   * One listener instance serves all twelve plus and minus buttons and tells them apart by event
   * source.
   */
  private PlusMinusActionListener plusMinusButtonListener = new PlusMinusActionListener();

  public HoursChooserPanel() {
    initPanel();
  }

  /**
   * Returns the live total, which reflects typed input as well as button presses.
   */
  public int getTotalMinutes() {
    return this.totalMinutes;
  }

  private void initPanel() {
    // Fixed work calendar: an 8-hour day (480/60), a 5-day week (2400/480), a 22-day month
    // (10560/480) and a 52-week year (124800/2400). Both the breakdown in setDuration and the step
    // sizes of the buttons rely on these ratios.
    this.minutesPerHour = 60; this.minutesPerDay = 480; this.minutesPerWeek = 2400; this.minutesPerMonth = 10560; this.minutesPerYear = 124800;

    this.gridBag = new GridBagLayout();

    this.topPanel = new JPanel(this.gridBag);

    this.totalHoursPanel = new JPanel(this.gridBag);
    this.totalHoursPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("totalHours")));

    this.totalMinutesLabel = new JLabel(this.r.getString("totalHours") + "  : ");
    // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE, so the label sits at the left of
    // its cell at natural size.
    this.gridBag.setConstraints(this.totalMinutesLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 17, 0, new Insets(10, 10, 10, 0), 0, 0));

    this.totalHoursPanel.add(this.totalMinutesLabel);

    this.totalHoursTF = new JTextField(20);
    this.totalHoursTF.setText("0");
    // Key releases in this field drive the live breakdown; see HoursTextKeyAdapter.
    this.totalHoursTF.addKeyListener(new HoursTextKeyAdapter());
    this.gridBag.setConstraints(this.totalHoursTF, new GridBagConstraints(1, 0, 2, 1, 1.0D, 1.0D, 17, 2, new Insets(10, 0, 10, 10), 0, 0));

    this.totalHoursPanel.add(this.totalHoursTF);

    // Replaced by the built summary on the first call to setDuration.
    this.durationLabel = new JLabel("1 Day");
    this.durationLabel.setForeground(Color.BLUE);
    this.gridBag.setConstraints(this.durationLabel, new GridBagConstraints(0, 1, 5, 1, 1.0D, 1.0D, 17, 1, new Insets(10, 10, 10, 10), 0, 0));

    this.totalHoursPanel.add(this.durationLabel);
    // The total panel spans five columns of the top row, above the row of unit panels.
    this.gridBag.setConstraints(this.totalHoursPanel, new GridBagConstraints(0, 0, 5, 1, 1.0D, 1.0D, 10, 1, new Insets(10, 10, 10, 10), 0, 0));

    this.topPanel.add(this.totalHoursPanel);

    // Each unit panel follows the same pattern: plus and minus buttons side by side in row 0, a
    // read-only count field spanning both in row 1, and the panel itself placed in row 1 of the
    // top panel at the next column.
    this.minutesPanel = new JPanel(this.gridBag);
    this.minutesPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("minutes")));
    this.minutesPlusButton = new JButton(this.r.getString("plus"));
    this.gridBag.setConstraints(this.minutesPlusButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.minutesPanel.add(this.minutesPlusButton);
    this.minutesMinusButton = new JButton(this.r.getString("minus"));
    this.gridBag.setConstraints(this.minutesMinusButton, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.minutesPanel.add(this.minutesMinusButton);

    this.minutesTF = new JTextField("0");
    // Read-only because the count is derived from the total; it changes only through setDuration.
    this.minutesTF.setEditable(false);
    this.gridBag.setConstraints(this.minutesTF, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.minutesPanel.add(this.minutesTF);
    this.minutesPlusButton.addActionListener(this.plusMinusButtonListener);
    this.minutesMinusButton.addActionListener(this.plusMinusButtonListener);
    this.gridBag.setConstraints(this.minutesPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.topPanel.add(this.minutesPanel);

    this.hoursPanel = new JPanel(this.gridBag);
    this.hoursPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("hours")));
    this.hoursPlusButton = new JButton(this.r.getString("plus"));
    this.gridBag.setConstraints(this.hoursPlusButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.hoursPanel.add(this.hoursPlusButton);
    this.hoursMinusButton = new JButton(this.r.getString("minus"));
    this.gridBag.setConstraints(this.hoursMinusButton, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.hoursPanel.add(this.hoursMinusButton);

    this.hoursTF = new JTextField("0");
    this.hoursTF.setEditable(false);
    this.gridBag.setConstraints(this.hoursTF, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.hoursPanel.add(this.hoursTF);
    this.hoursPlusButton.addActionListener(this.plusMinusButtonListener);
    this.hoursMinusButton.addActionListener(this.plusMinusButtonListener);
    this.gridBag.setConstraints(this.hoursPanel, new GridBagConstraints(1, 1, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.topPanel.add(this.hoursPanel);

    this.daysPanel = new JPanel(this.gridBag);
    this.daysPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("days")));
    this.daysPlusButton = new JButton(this.r.getString("plus"));
    this.gridBag.setConstraints(this.daysPlusButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.daysPanel.add(this.daysPlusButton);
    this.daysMinusButton = new JButton(this.r.getString("minus"));
    this.gridBag.setConstraints(this.daysMinusButton, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.daysPanel.add(this.daysMinusButton);

    this.daysTF = new JTextField("0");
    this.daysTF.setEditable(false);
    this.gridBag.setConstraints(this.daysTF, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.daysPanel.add(this.daysTF);
    this.daysPlusButton.addActionListener(this.plusMinusButtonListener);
    this.daysMinusButton.addActionListener(this.plusMinusButtonListener);
    this.gridBag.setConstraints(this.daysPanel, new GridBagConstraints(2, 1, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.topPanel.add(this.daysPanel);

    this.weeksPanel = new JPanel(this.gridBag);
    this.weeksPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("weeks")));
    this.weeksPlusButton = new JButton(this.r.getString("plus"));
    this.gridBag.setConstraints(this.weeksPlusButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.weeksPanel.add(this.weeksPlusButton);
    this.weeksMinusButton = new JButton(this.r.getString("minus"));
    this.gridBag.setConstraints(this.weeksMinusButton, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.weeksPanel.add(this.weeksMinusButton);

    this.weeksTF = new JTextField("0");
    this.weeksTF.setEditable(false);
    this.gridBag.setConstraints(this.weeksTF, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.weeksPanel.add(this.weeksTF);
    this.weeksPlusButton.addActionListener(this.plusMinusButtonListener);
    this.weeksMinusButton.addActionListener(this.plusMinusButtonListener);
    this.gridBag.setConstraints(this.weeksPanel, new GridBagConstraints(3, 1, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.topPanel.add(this.weeksPanel);

    this.monthsPanel = new JPanel(this.gridBag);
    this.monthsPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("months")));
    this.monthsPlusButton = new JButton(this.r.getString("plus"));
    this.gridBag.setConstraints(this.monthsPlusButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.monthsPanel.add(this.monthsPlusButton);
    this.monthsMinusButton = new JButton(this.r.getString("minus"));
    this.gridBag.setConstraints(this.monthsMinusButton, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.monthsPanel.add(this.monthsMinusButton);

    this.monthsTF = new JTextField("0");
    this.monthsTF.setEditable(false);
    this.gridBag.setConstraints(this.monthsTF, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.monthsPanel.add(this.monthsTF);
    this.monthsPlusButton.addActionListener(this.plusMinusButtonListener);
    this.monthsMinusButton.addActionListener(this.plusMinusButtonListener);
    this.gridBag.setConstraints(this.monthsPanel, new GridBagConstraints(4, 1, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.topPanel.add(this.monthsPanel);

    this.yearsPanel = new JPanel(this.gridBag);
    this.yearsPanel.setBorder(BorderFactory.createTitledBorder(this.r.getString("years")));
    this.yearsPlusButton = new JButton(this.r.getString("plus"));
    this.gridBag.setConstraints(this.yearsPlusButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.yearsPanel.add(this.yearsPlusButton);
    this.yearsMinusButton = new JButton(this.r.getString("minus"));
    this.gridBag.setConstraints(this.yearsMinusButton, new GridBagConstraints(1, 0, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.yearsPanel.add(this.yearsMinusButton);

    this.yearsTF = new JTextField("0");
    this.yearsTF.setEditable(false);
    this.gridBag.setConstraints(this.yearsTF, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.yearsPanel.add(this.yearsTF);
    this.yearsPlusButton.addActionListener(this.plusMinusButtonListener);
    this.yearsMinusButton.addActionListener(this.plusMinusButtonListener);
    this.gridBag.setConstraints(this.yearsPanel, new GridBagConstraints(5, 1, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(5, 5, 5, 5), 0, 0));

    this.topPanel.add(this.yearsPanel);

    add(this.topPanel);
  }

  /**
   * Updates the breakdown and also rewrites the total field in formatted form.
   */
  private void setDuration(int theTotalWorkMinutes)
  {
    setDuration(theTotalWorkMinutes, true);
  }

  /**
   * Splits the total greedily from the largest unit down, each step taking the whole units that
   * fit and passing on the remainder. For 3000 minutes: 0 years, 0 months, 3000/2400 gives 1 week
   * leaving 600, 600/480 gives 1 day leaving 120, and 120/60 gives 2 hours and 0 minutes, so the
   * label reads "1 Week, 1 Day, 2 Hours".
   */
  private void setDuration(int theTotalWorkMinutes, boolean saveTotalWorkMinutes) {
    String totalDuration = "";

    // Stored before the breakdown so getTotalMinutes and resetHours see the new value.
    this.totalMinutes = theTotalWorkMinutes;
    int totalWorkMinutes = theTotalWorkMinutes;

    this.years = totalWorkMinutes / this.minutesPerYear;
    totalWorkMinutes -= this.years * this.minutesPerYear;
    this.months = totalWorkMinutes / this.minutesPerMonth;
    totalWorkMinutes -= this.months * this.minutesPerMonth;
    this.weeks = totalWorkMinutes / this.minutesPerWeek;
    totalWorkMinutes -= this.weeks * this.minutesPerWeek;
    this.days = totalWorkMinutes / this.minutesPerDay;
    totalWorkMinutes -= this.days * this.minutesPerDay;
    this.hrs = totalWorkMinutes / this.minutesPerHour;
    this.mins = (totalWorkMinutes - this.hrs * this.minutesPerHour);

    totalDuration = buildDurationString(this.mins, this.hrs, this.days, this.weeks, this.months, this.years);

    this.minutesTF.setText(Integer.toString(this.mins));
    this.hoursTF.setText(Integer.toString(this.hrs));
    this.daysTF.setText(Integer.toString(this.days));
    this.weeksTF.setText(Integer.toString(this.weeks));
    this.monthsTF.setText(Integer.toString(this.months));
    this.yearsTF.setText(Integer.toString(this.years));

    this.durationLabel.setText(totalDuration);

    // When the flag is false the user is still typing, so the field keeps the typed text;
    // otherwise HoursFormatter.format turns the minute total back into the field's text.
    if (saveTotalWorkMinutes)
      if (this.totalMinutes == 0)
        this.totalHoursTF.setText(HoursFormatter.format(0));
      else
        this.totalHoursTF.setText(HoursFormatter.format(this.totalMinutes));
  }

  /**
   * Records the value as the work total and refreshes the breakdown and total field from it.
   */
  public void setTotalWorkMinutes(int theTotalWorkMinutes)
  {
    this.totalWorkMinutes = theTotalWorkMinutes;

    setDuration(theTotalWorkMinutes);
  }

  public int getTotalWorkMinutes()
  {
    return this.totalWorkMinutes;
  }

  /**
   * Appends an "n Unit, " piece for each nonzero unit, largest first, then removes the trailing
   * comma and space. With 1 month and 2 hours it builds "1 Month, 2 Hours, " and trims it to "1
   * Month, 2 Hours"; with all counts zero the result is "0 Hours".
   */
  private static String buildDurationString(int theMins, int theHrs, int theDays, int theWeeks, int theMonths, int theYears)
  {
    String duration = "";

    duration = duration + makeString(theYears, "Year", "Years");
    duration = duration + makeString(theMonths, "Month", "Months");
    duration = duration + makeString(theWeeks, "Week", "Weeks");
    duration = duration + makeString(theDays, "Day", "Days");
    duration = duration + makeString(theHrs, "Hour", "Hours");
    duration = duration + makeString(theMins, "Minute", "Minutes");

    // The length guard keeps charAt from reading before the start when the string is empty or one
    // character long.
    if ((duration.length() > 1) && (duration.charAt(duration.length() - 2) == ','))
      duration = duration.substring(0, duration.length() - 2);
    if (duration.equals(""))
      duration = "0 Hours";
    return duration;
  }

  /**
   * Returns an empty string for zero or negative counts, the singular form for exactly 1 and the
   * plural form above 1, each followed by ", " for the caller to trim.
   */
  private static String makeString(int theUnits, String theSingularUnit, String thePluralUnit) {
    String aString = "";

    if (theUnits > 1)
      aString = "" + theUnits + " " + thePluralUnit + ", ";
    else if (theUnits > 0) {
      aString = "" + theUnits + " " + theSingularUnit + ", ";
    }
    return aString;
  }

  /**
   * Listens on the total field and recomputes the breakdown after each accepted key release.
   */
  class HoursTextKeyAdapter extends KeyAdapter
  {
    HoursTextKeyAdapter()
    {
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
      boolean doExit = false;
      // Enter (key code 10, KeyEvent.VK_ENTER) marks the entry as finished, which lets setDuration
      // rewrite the field in formatted form.
      if (e.getKeyCode() == 10) {
        doExit = true;
      }
      // The next branch accepts editing keys, digits from both the main row and the keypad, Enter,
      // separators and the letters H, D and W. Any other key restores the field from the current
      // total.
      if ((e.getKeyCode() == 37) || (e.getKeyCode() == 39)) {
        // left and right arrow keys leave the field untouched
      }
      else if ((e.getKeyCode() == 8) || (e.getKeyCode() == 127) || (e.getKeyCode() == 155) || (e.getKeyCode() == 32) || ((e.getKeyCode() >= 48) && (e.getKeyCode() <= 57)) || ((e.getKeyCode() >= 96) && (e.getKeyCode() <= 105)) || (e.getKeyCode() == 10) || (e.getKeyCode() == 46) || (e.getKeyCode() == 110) || (e.getKeyCode() == 44) || (e.getKeyCode() == 72) || (e.getKeyCode() == 68) || (e.getKeyCode() == 87))
        try
        {
          // A blank field counts as zero and is left blank rather than rewritten.
          if (HoursChooserPanel.this.totalHoursTF.getText().trim().equals(""))
            HoursChooserPanel.this.setDuration(0, false);
          else
          {
            // HoursFormatter parses the typed text into minutes; if parsing throws, the catch
            // below restores the last good value.
            int w = HoursFormatter.getMinutes(HoursChooserPanel.this.totalHoursTF.getText());
            HoursChooserPanel.this.setDuration(w, doExit);
          }
        }
        catch (Exception ex) {
          ex.printStackTrace();
          // totalMinutes still holds the last successfully parsed value, so the field reverts to
          // it.
          resetHours();
        }
      else
        resetHours();
    }

    /**
     * Rewrites the total field from totalMinutes, discarding the keystroke that was refused or
     * failed to parse.
     */
    private void resetHours()
    {
      if (HoursChooserPanel.this.totalMinutes == 0)
        HoursChooserPanel.this.totalHoursTF.setText(HoursFormatter.format(0));
      else
        HoursChooserPanel.this.totalHoursTF.setText(HoursFormatter.format(HoursChooserPanel.this.totalMinutes));
    }
  }

  /**
   * Adds or subtracts one unit's worth of minutes to the running total for whichever button fired.
   */
  public class PlusMinusActionListener
    implements ActionListener
  {
    public PlusMinusActionListener()
    {
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      Object thisButton = e.getSource();

      // The minutes buttons are tested in a separate chain from the rest; each event source
      // matches at most one button, so at most one adjustment is applied per press.
      if (thisButton == HoursChooserPanel.this.minutesPlusButton)
        HoursChooserPanel.this.totalMinutes += 1;
      else if (thisButton == HoursChooserPanel.this.minutesMinusButton)
        HoursChooserPanel.this.totalMinutes -= 1;
      if (thisButton == HoursChooserPanel.this.hoursPlusButton)
        HoursChooserPanel.this.totalMinutes += HoursChooserPanel.this.minutesPerHour;
      else if (thisButton == HoursChooserPanel.this.hoursMinusButton)
        HoursChooserPanel.this.totalMinutes -= HoursChooserPanel.this.minutesPerHour;
      else if (thisButton == HoursChooserPanel.this.daysPlusButton)
        HoursChooserPanel.this.totalMinutes += HoursChooserPanel.this.minutesPerDay;
      else if (thisButton == HoursChooserPanel.this.daysMinusButton)
        HoursChooserPanel.this.totalMinutes -= HoursChooserPanel.this.minutesPerDay;
      else if (thisButton == HoursChooserPanel.this.weeksPlusButton)
        HoursChooserPanel.this.totalMinutes += HoursChooserPanel.this.minutesPerWeek;
      else if (thisButton == HoursChooserPanel.this.weeksMinusButton)
        HoursChooserPanel.this.totalMinutes -= HoursChooserPanel.this.minutesPerWeek;
      else if (thisButton == HoursChooserPanel.this.monthsPlusButton)
        HoursChooserPanel.this.totalMinutes += HoursChooserPanel.this.minutesPerMonth;
      else if (thisButton == HoursChooserPanel.this.monthsMinusButton)
        HoursChooserPanel.this.totalMinutes -= HoursChooserPanel.this.minutesPerMonth;
      else if (thisButton == HoursChooserPanel.this.yearsPlusButton)
        HoursChooserPanel.this.totalMinutes += HoursChooserPanel.this.minutesPerYear;
      else if (thisButton == HoursChooserPanel.this.yearsMinusButton) {
        HoursChooserPanel.this.totalMinutes -= HoursChooserPanel.this.minutesPerYear;
      }
      
      // Clamps at zero so a minus press never yields a negative duration; at 100 minutes a
      // days-minus press gives -380, which becomes 0.
      if (HoursChooserPanel.this.totalMinutes < 0) {
        HoursChooserPanel.this.totalMinutes = 0;
      }
      // Copies the total into totalWorkMinutes, which getTotalWorkMinutes reports, and refreshes
      // the count fields and label.
      HoursChooserPanel.this.setTotalWorkMinutes(HoursChooserPanel.this.totalMinutes);

      HoursChooserPanel.this.setDuration(HoursChooserPanel.this.totalMinutes);
    }
  }
}
