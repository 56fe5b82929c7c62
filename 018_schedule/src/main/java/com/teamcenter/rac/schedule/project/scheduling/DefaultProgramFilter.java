package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.StringTokenizer;

/**
 * One condition of a program view filter: a task property, a comparison criteria (the
 * CRITERIA_ codes of ProgramFilter) and a value. The field name is written "Type.property", for
 * example "ScheduleTask.priority"; a BETWEEN value holds both bounds, comma separated.
 */
public class DefaultProgramFilter implements ProgramFilter
{
  int fieldID;
  String fieldName;
  int comparisonCriteria;
  String value;

  public DefaultProgramFilter(int fieldID, String fieldName, int comparisonCriteria, String value)
  {
    this.fieldID = fieldID;
    this.fieldName = fieldName;
    this.comparisonCriteria = comparisonCriteria;
    this.value = value;
  }

  public int getFieldID()
  {
    return fieldID;
  }

  public String getFieldName()
  {
    return fieldName;
  }

  public int getComparisonCriteria()
  {
    return comparisonCriteria;
  }

  public String getValue()
  {
    return value;
  }

  /**
   * Compares the component's property with the value: as numbers when both read as numbers, else
   * as text ignoring case. Anything that is no component, or has no such property, does not match.
   */
  public boolean matches(Object o)
  {
    if (!(o instanceof TCComponent) || fieldName == null || value == null)
    {
      return false;
    }
    String property = fieldName.substring(fieldName.indexOf(".") + 1);
    String actual;
    try
    {
      actual = ((TCComponent)o).getProperty(property);
    }
    catch (Exception e)
    {
      return false;
    }
    if (actual == null)
    {
      return false;
    }
    if (comparisonCriteria == CRITERIA_BETWEEN)
    {
      StringTokenizer tokens = new StringTokenizer(value, ",");
      if (tokens.countTokens() < 2)
      {
        return false;
      }
      String low = tokens.nextToken().trim();
      String high = tokens.nextToken().trim();
      return compare(actual, low) >= 0 && compare(actual, high) <= 0;
    }
    int result = compare(actual, value.trim());
    switch (comparisonCriteria)
    {
      case CRITERIA_EQUAL_TO:
        return result == 0;
      case CRITERIA_NOT_EQUAL_TO:
        return result != 0;
      case CRITERIA_GREATER_THAN:
        return result > 0;
      case CRITERIA_GREATER_THAN_EQUAL_TO:
        return result >= 0;
      case CRITERIA_LESS_THAN:
        return result < 0;
      case CRITERIA_LESS_THAN_EQUAL_TO:
        return result <= 0;
      default:
        return false;
    }
  }

  private static int compare(String actual, String expected)
  {
    try
    {
      return Double.compare(Double.parseDouble(actual.trim()), Double.parseDouble(expected));
    }
    catch (NumberFormatException e)
    {
      return actual.trim().compareToIgnoreCase(expected);
    }
  }
}
