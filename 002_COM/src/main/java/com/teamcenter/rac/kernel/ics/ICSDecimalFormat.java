/*
 * A DecimalFormat fixed to US symbols that formats classification values using a decimal-place
 * count from an ICSFormat, optionally replaced by a unit definition's count. Three counts are
 * kept: m_numDecimalPlaces is used normally, m_attrDecimalPlaces holds the format flag, and
 * m_UnitDefDecimalPlaces is -1 when there is no unit count. Every getFormattedString call
 * reapplies a pattern before formatting, so the object's pattern is whatever the last call set.
 * When the session's override flag is on, the precision is chosen from the other two counts.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ICSDecimalFormat extends DecimalFormat
{
  private static final Logger logger = Logger.getLogger(ICSDecimalFormat.class);

  private int m_numDecimalPlaces = 0;

  private int m_UnitDefDecimalPlaces = 0;

  private int m_attrDecimalPlaces = 0;

  private boolean m_isInteger = false;

  private boolean m_isPlusSignShowing = false;

  static
  {
    if (Debug.isOn("ICS"))
    {
      if (!logger.isDebugEnabled())
        logger.setLevel(Level.DEBUG);
    }
  }

  public ICSDecimalFormat(ICSUnitDefinition unitDef, ICSFormat format)
  {
    super();

    // US symbols make the decimal separator '.' whatever the default locale.
    setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

    initFormat(unitDef, format);
  }

  public ICSDecimalFormat(ICSFormat format)
  {
    super();

    setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

    initFormat(format);
    m_UnitDefDecimalPlaces = -1; // No UnitDef
  }

  /**
   * Here m_attrDecimalPlaces stays 0 and the value is never treated as an integer.
   */
  public ICSDecimalFormat(int numDecimalPlaces)
  {
    super();

    setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

    m_numDecimalPlaces = numDecimalPlaces;
    m_UnitDefDecimalPlaces = -1;
  }

  /**
   * Three decimals give "#0.000", zero decimals give "#0.0", and integer formats give "#0". With
   * the plus sign and two decimals the pattern is "+#0.00;-#". In that pattern the negative part
   * supplies only the "-" prefix, while its digits follow the positive part.
   */
  private String getFormatSpecifierStringFromDecimalPlaces(int numDecimals)
  {
    StringBuilder sb = new StringBuilder();
    StringBuilder formatSpecifierBuffer = null;

    if (m_isInteger == false)
    {
      sb.append("#0.");

      for (int i = 0; i < numDecimals; i++)
        sb.append('0');

      if (numDecimals == 0)
        sb.append('0');

      formatSpecifierBuffer = sb;
    }

    else
    {
      sb.append("#0");

      formatSpecifierBuffer = sb;
    }

    if (m_isPlusSignShowing)
    {
      StringBuilder temp = new StringBuilder();
      temp.append("+");
      temp.append(formatSpecifierBuffer);
      temp.append(";-#");

      formatSpecifierBuffer = temp;
    }

    return formatSpecifierBuffer.toString();
  }

  public void initFormat(ICSUnitDefinition unitDef, ICSFormat format)
  {
    m_numDecimalPlaces = format.getFlagB();
    m_attrDecimalPlaces = m_numDecimalPlaces;
    m_isInteger = format.isInteger();
    m_isPlusSignShowing = format.isPlusSignShowing();

    try
    {
      // The unit definition's decimal places replace the format's flag. If they do not parse, the
      // flag value is kept and m_UnitDefDecimalPlaces is set to -1 (no unit decimal places).
      // m_attrDecimalPlaces always keeps the flag value.
      m_numDecimalPlaces = Integer.parseInt(unitDef.getDecimalPlaces());
      m_UnitDefDecimalPlaces = Integer.parseInt(unitDef.getDecimalPlaces());
    }
    catch (NumberFormatException nfe)
    {
      m_UnitDefDecimalPlaces = -1;
    }
  }

  /**
   * Leaves m_attrDecimalPlaces untouched, so it keeps whatever value it had before this call.
   */
  public void initFormat(ICSFormat format)
  {
    m_numDecimalPlaces = format.getFlagB();

    m_isInteger = format.isInteger();
    m_isPlusSignShowing = format.isPlusSignShowing();
  }

  public String getFormattedString(TCSession session, double value)
  {
    boolean overrideUnitDefPrecision = false;

    if (session != null)
    {
      overrideUnitDefPrecision = ICSOptimizeUnitDisplay.getICSOverrideDefnPrecisionFlag(session);
      logger
       .debug("ICS_override_unit_definition_precisionis set as: "
        + overrideUnitDefPrecision);
    }

    String formatedString = "";

    if (overrideUnitDefPrecision == false)
    {
      this.applyPattern(getFormatSpecifierStringFromDecimalPlaces(m_numDecimalPlaces));

      formatedString = format(value);
      logger.debug("Value is NOT overriden and formatted as: " + formatedString);
    }

    else
    {
      // With no unit count, formats at 10 decimals and trims trailing zeros down to at least
      // m_numDecimalPlaces. For example, 1.23456 gives "1.2345600000" with 5 trailing zeros, so
      // max(2, 5) = 5 decimals and "1.23456". For 2.5 the zeros are 9, so max(2, 1) = 2 and
      // "2.50".
      if (m_UnitDefDecimalPlaces == -1)
      {
        this
         .applyPattern(getFormatSpecifierStringFromDecimalPlaces(10));
        String defaultFormattedString = format(value);

        this
         .applyPattern(getFormatSpecifierStringFromDecimalPlaces(Math.max(m_numDecimalPlaces,
          10 - getNumTrailingZeroes(defaultFormattedString))));
        formatedString = format(value);
      }
      else
      {
        // When a unit count exists, the override formats with the attribute's own flag rather than
        // the unit count.
        this
         .applyPattern(getFormatSpecifierStringFromDecimalPlaces(m_attrDecimalPlaces));
        formatedString = format(value);
      }
      logger.debug("value overriden and was formatted as: " + formatedString);

    }
    return formatedString;
  }

  public String getFormattedString(double value)
  {
    applyPattern(getFormatSpecifierStringFromDecimalPlaces(m_numDecimalPlaces));
    return format(value);
  }

  /**
   * Counts consecutive '0' characters from the end of the string; an empty string gives 0.
   */
  public static int getNumTrailingZeroes(String str)
  {
    char[] c = str.toCharArray();
    int numTrailingZeroes = 0;

    for (int i = c.length - 1; ((i >= 0) && (c[i] == '0')); i--)
      numTrailingZeroes++;

    return numTrailingZeroes;
  }

  @Override
  public int hashCode()
  {
    // A bitwise AND of the counts. A unit count of -1 has all bits set, so 3 & -1 & 3 = 3.
    int result = m_numDecimalPlaces;

    result = result & m_UnitDefDecimalPlaces;
    result = result & m_attrDecimalPlaces;

    return result;
  }

  @Override
  public boolean equals(Object other)
  {
    // The superclass check compares the format settings and rejects objects of a different class,
    // which the cast below relies on.
    if (!super.equals(other))
      return false;

    ICSDecimalFormat ics = (ICSDecimalFormat) other;

    if (this.m_numDecimalPlaces != ics.m_numDecimalPlaces)
      return false;

    if (this.m_UnitDefDecimalPlaces != ics.m_UnitDefDecimalPlaces)
      return false;

    if (this.m_attrDecimalPlaces != ics.m_attrDecimalPlaces)
      return false;

    return true;
  }
}
