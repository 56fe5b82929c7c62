/*
 * Gives a client-side view of an effectivity. Range edits, range queries and the end item are
 * delegated to TCComponentEffectivityType together with the owning release status held here.
 * Units, dates and open-ended states are read straight from properties. The nested RangeType and
 * OpenEndedStatus classes map the integer codes of "range_type" and the open-ended properties to
 * shared constants and return null for codes they do not know.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.Date;

public class TCComponentEffectivity
  extends TCComponent
{
  public static final int EFFECTIVITY_range_not_defined = 0;
  public static final int EFFECTIVITY_range_unit = 1;
  public static final int EFFECTIVITY_range_date = 2;
  public static final int EFFECTIVITY_range_legacy_unit_and_date = 3;
  public static final int EFFECTIVITY_range_legacy_unit_and_range = 3;
  /**
   * Release status passed along with every delegated call; it stays null until setOwningStatus is
   * called.
   */
  private TCComponentReleaseStatus owningStatus;
  
  /**
   * The private constructor means only CLOSED (0), UP (1) and STOCK_OUT (2) exist, so instances
   * can be compared by identity.
   */
  public static class OpenEndedStatus
  {
    public static final OpenEndedStatus CLOSED = new OpenEndedStatus(0);
    public static final OpenEndedStatus UP = new OpenEndedStatus(1);
    public static final OpenEndedStatus STOCK_OUT = new OpenEndedStatus(2);
    private int openEndedness;
    
    /**
     * Any code other than 0 counts as open-ended, so both UP and STOCK_OUT return true.
     */
    public boolean isOpenEnded()
    {
      return openEndedness != 0;
    }
    
    public int getPropertyValue()
    {
      return openEndedness;
    }
    
    /**
     * The component's range type decides which property is read. UNIT and UNIT_AND_DATE read
     * "unit_open_ended_status", and DATE reads "date_open_ended_status". For example, range_type 3
     * gives UNIT_AND_DATE, whose isUnit is true, so the unit status is used. An unknown range_type
     * returns null without reading either property.
     */
    public static OpenEndedStatus getOpenEndedStatus(TCComponent component)
      throws TCException
    {
      int status;
      TCComponentEffectivity.RangeType rangeType = TCComponentEffectivity.RangeType.getRangeType(component);
      if (rangeType == null) {
        return null;
      }
      if (rangeType.isUnit()) {
        status = component.getIntProperty("unit_open_ended_status");
      } else {
        status = component.getIntProperty("date_open_ended_status");
      }
      return getOpenEndedStatus(status);
    }
    
    /**
     * Codes outside 0 to 2 map to null rather than throwing.
     */
    static OpenEndedStatus getOpenEndedStatus(int status)
    {
      switch (status)
      {
      case 0: 
        return CLOSED;
      case 1: 
        return UP;
      case 2: 
        return STOCK_OUT;
      }
      return null;
    }
    
    private OpenEndedStatus(int openEndedness)
    {
      this.openEndedness = openEndedness;
    }
  }
  
  /**
   * Same constant pattern for range_type codes 1, 2 and 3; code 0 has no RangeType and maps to
   * null.
   */
  public static class RangeType
  {
    public static final RangeType UNIT = new RangeType(1);
    public static final RangeType DATE = new RangeType(2);
    public static final RangeType UNIT_AND_DATE = new RangeType(3);
    private int rangeType;
    
    /**
     * True for every type except DATE, so UNIT_AND_DATE counts as both unit and date.
     */
    public boolean isUnit()
    {
      return rangeType != 2;
    }
    
    /**
     * True for every type except UNIT.
     */
    public boolean isDate()
    {
      return rangeType != 1;
    }
    
    private RangeType(int rangeType)
    {
      this.rangeType = rangeType;
    }
    
    public static RangeType getRangeType(TCComponent component)
      throws TCException
    {
      return getRangeType(component.getIntProperty("range_type"));
    }
    
    static RangeType getRangeType(int type)
    {
      switch (type)
      {
      case 1: 
        return UNIT;
      case 2: 
        return DATE;
      case 3: 
        return UNIT_AND_DATE;
      }
      return null;
    }
  }
  
  /**
   * Asks the type component, passing owningStatus, instead of reading "range_type" directly;
   * askRangeTypeObject wraps the same integer.
   */
  public int askRangeType()
    throws TCException
  {
    return ((TCComponentEffectivityType)getTypeComponent()).askRangeType(owningStatus, this);
  }
  
  public RangeType askRangeTypeObject()
    throws TCException
  {
    return RangeType.getRangeType(askRangeType());
  }
  
  /**
   * Reads the unit status property whatever the range type is, unlike
   * OpenEndedStatus.getOpenEndedStatus(component), which chooses by range type.
   */
  public OpenEndedStatus askUnitRangeOpenEndedStatus()
    throws TCException
  {
    return OpenEndedStatus.getOpenEndedStatus(getIntProperty("unit_open_ended_status"));
  }
  
  public OpenEndedStatus askDateRangeOpenEndedStatus()
    throws TCException
  {
    return OpenEndedStatus.getOpenEndedStatus(getIntProperty("date_open_ended_status"));
  }
  
  public void setDateRange(String range)
    throws TCException
  {
    ((TCComponentEffectivityType)getTypeComponent()).setDateRange(owningStatus, this, range);
  }
  
  public void setUnitRange(String range)
    throws TCException
  {
    ((TCComponentEffectivityType)getTypeComponent()).setUnitRange(owningStatus, this, range);
  }
  
  public String askRange()
    throws TCException
  {
    return ((TCComponentEffectivityType)getTypeComponent()).askRange(owningStatus, this);
  }
  
  public String askUnitRange()
    throws TCException
  {
    return ((TCComponentEffectivityType)getTypeComponent()).askUnitRange(owningStatus, this);
  }
  
  public String askDateRange()
    throws TCException
  {
    return ((TCComponentEffectivityType)getTypeComponent()).askDateRange(owningStatus, this);
  }
  
  /**
   * Reads the "effectivity_units" property array directly, without going through the type
   * component; askDates does the same for "effectivity_dates".
   */
  public int[] askUnits()
    throws TCException
  {
    return getTCProperty(
      "effectivity_units").getIntValueArray();
  }
  
  public Date[] askDates()
    throws TCException
  {
    return getTCProperty(
      "effectivity_dates").getDateValueArray();
  }
  
  public void setEndItem(TCComponentItem item)
    throws TCException
  {
    ((TCComponentEffectivityType)getTypeComponent()).setEndItem(owningStatus, this, item);
  }
  
  public TCComponentItem askEndItem()
    throws TCException
  {
    return ((TCComponentEffectivityType)getTypeComponent()).askEndItem(owningStatus, this);
  }
  
  public void setOwningStatus(TCComponentReleaseStatus owningStatus)
  {
    this.owningStatus = owningStatus;
  }
  
  /**
   * Returns null rather than an empty array, so callers must handle null.
   */
  public AIFComponentContext[] getChildren()
    throws TCException
  {
    return null;
  }
  
  public boolean isChildrenListLoaded()
  {
    return true;
  }
}
