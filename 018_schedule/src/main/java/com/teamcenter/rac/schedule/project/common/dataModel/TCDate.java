/*
 * Holds a calendar day as day of month, zero-based month and year, built from a Date, a Calendar
 * or three ints. Every constructor passes through init, which stores the fields and then validates
 * them. An impossible day throws IllegalArgumentException, and so does a null Date or Calendar.
 * The fields never change after construction, and equality compares all three.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TCDate
{
  private int date;
  private int month;
  private int year;

  /**
   * The day is read in this JVM's default time zone, so the same instant can give different days
   * in different zones.
   */
  public TCDate(Date date)
  {
    if (date == null) {
      throw new IllegalArgumentException("Null is not allowed");
    }

    Calendar cal = new GregorianCalendar();
    cal.setTimeInMillis(date.getTime());

    // Arguments are DAY_OF_MONTH, MONTH and YEAR, with months numbered from January as 0.
    init(cal.get(5), cal.get(2), cal.get(1));
  }

  public TCDate(Calendar calendar)
  {
    if (calendar == null) {
      throw new IllegalArgumentException("Null is not allowed");
    }

    // Reads the given Calendar in its own time zone, unlike the Date constructor.
    init(calendar.get(5), calendar.get(2), calendar.get(1));
  }

  public TCDate(int date, int month, int year) {
    init(date, month, year);
  }

  private void init(int date, int month, int year)
  {
    this.date = date;
    this.month = month;
    this.year = year;

    validate();
  }

  public int getDate() {
    return this.date;
  }

  public int getMonth() {
    return this.month;
  }

  public int getYear() {
    return this.year;
  }

  private void validate()
  {
    if ((this.month < 0) || (this.month > 11))
    {
      throw new IllegalArgumentException("Invalid month " + this.month);
    }

    if (this.year < 0)
    {
      throw new IllegalArgumentException("Invalid year " + this.year);
    }

    if ((this.date < 0) || (this.date > 31))
    {
      throw new IllegalArgumentException("Invalid date " + this.date);
    }

    // Round-trip check through a lenient Calendar, which rolls invalid days forward. Day 31 of
    // month 1 (February) 2023 becomes 3 March, month 2 is read back, and the constructor throws.
    // Day 0 passes the range test above but rolls back to the previous month's last day, so it
    // fails here.
    Calendar validationCal = Calendar.getInstance();
    validationCal.clear();
    validationCal.set(this.year, this.month, this.date);

    if ((validationCal.get(2) != this.month) || (validationCal.get(5) != this.date))
    {
      throw new IllegalArgumentException("Invalid date " + this.date + " for month " + this.month + " in year " + this.year);
    }
  }

  @Override
  public boolean equals(Object obj)
  {
    if ((obj instanceof TCDate))
    {
      TCDate other = (TCDate)obj;

      if ((this.date == other.date) && (this.month == other.month) && (this.year == other.year))
      {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // The sum keeps equal dates equal but collides often: day 1 of month 1 in 2000 and day 2 of
    // month 0 in 2000 both give 2002.
    return this.year + this.month + this.date;
  }
}
