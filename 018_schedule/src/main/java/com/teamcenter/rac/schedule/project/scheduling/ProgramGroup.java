/*
 * Describes one grouping level for a program view: the field to group on, an optional sort
 * direction, a color, value ranges and rollups. Sort direction is a three-state Boolean, where
 * null means no ordering, TRUE means ascending and FALSE means descending. The is and set helpers
 * translate between that Boolean and plain booleans. ProgramRange and ProgramRollup are inner,
 * non-static classes, so each instance is created through an existing ProgramGroup, as in
 * group.new ProgramRange(from, to).
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ProgramGroup
{
  protected String                   fieldName;
  /**
   * null means no sort order, TRUE means ascending and FALSE means descending.
   */
  protected Boolean                      orderAsc;
  protected Collection<ProgramRange> ranges;
  protected String                   color;
  protected Collection<ProgramRollup> rollups;
  
  public class ProgramRollup
  {
    private String fieldName;
    /**
     * Kept as an int code. This class stores and prints it without interpreting it.
     */
    private int rollupCondition;
    
    public ProgramRollup(String fieldName, int rollupCondition)
    {
      this.fieldName = fieldName;
      this.rollupCondition = rollupCondition;
    }
    /**
     * @return Returns the fieldName.
     */
    public String getFieldName () {
      return fieldName;
    }
    /**
     * @param fieldName The fieldName to set.
     */
    public void setFieldName (String fieldName) {
      this.fieldName = fieldName;
    }
    /**
     * @return Returns the rollupCondition.
     */
    public int getRollupCondition () {
      return rollupCondition;
    }
    /**
     * @param rollupCondition The rollupCondition to set.
     */
    public void setRollupCondition (int rollupCondition) {
      this.rollupCondition = rollupCondition;
    }
  }
  
  /**
   * Creates the list on first use, so rollups stays null until a rollup is added or setRollups is
   * called.
   */
  public void addRollup(ProgramRollup o)
  {
    if (rollups == null)
      rollups = new ArrayList<ProgramRollup>();
    rollups.add(o);
  }
  
  public ProgramGroup()
  {}
  
  public String getColor ()
  {
    return color;
  }
  
  public void setColor (String color)
  {
    this.color = color;
  }
  
  public String getFieldName ()
  {
    return fieldName;
  }
  
  public void setFieldName (String fieldName)
  {
    this.fieldName = fieldName;
  }
  
  public boolean isAscending ()
  {
    if (orderAsc == null)
      return false;
    return orderAsc.booleanValue();
  }

  /**
   * Both isAscending and isDescending return false when no order is set, so use isOrderNone to
   * tell that case apart.
   */
  public boolean isDescending ()
  { 
    if (orderAsc == null)
      return false;
    return (!orderAsc.booleanValue()); 
  }
  
  public boolean isOrderNone ()
  {
    if (orderAsc == null)
      return true;
    else
      return false;
  }
  
  public Boolean getSortOrder ()
  {
    return orderAsc;
  }

  public void setOrder (Boolean orderAsc)
  {
    this.orderAsc = orderAsc;
  }
  
  /**
   * Passing false clears the order to none rather than flipping it. Calling setAscending(false) on
   * a descending group therefore removes the descending order too.
   */
  public void setAscending (boolean orderAsc)
  {
    if (orderAsc == false)
      this.orderAsc = null;
    else
      this.orderAsc = new Boolean(true);
  }
  
  /**
   * Mirror of setAscending: true stores FALSE (descending), and false clears the order to none.
   */
  public void setDescending (boolean orderDesc)
  {
    if (orderDesc == false)
      this.orderAsc = null;
    else
      this.orderAsc = new Boolean(false);
  }
  
  /**
   * Returns the stored collection itself, which is null when no ranges were set.
   */
  public Collection<ProgramRange> getRange ()
  {
    return ranges;
  }
  
  public void setRange (Collection<ProgramRange> range)
  {
    this.ranges = range;
  }
  
  public Collection<ProgramRollup> getRollups()
  {
    return rollups;
  }
  
  public void setRollups(Collection<ProgramRollup> rollup)
  {
    this.rollups = rollup;
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    ProgramRange pr;
    ProgramRollup prollup;
    // Ranges and rollups are listed only when their collections are set. The private fields of the
    // inner classes are read directly, which Java allows inside the enclosing class.
    sb.append("****ProgramGroup values***")
    .append("fieldName = ").append(  fieldName)
    .append(", sort order = ").append((orderAsc == null) ? "null" :orderAsc)
    .append(", Color= ").append(color)
    .append(", Ranges = ");
    if(ranges!=null){
      for(Iterator it=ranges.iterator(); it.hasNext();){
         pr=(ProgramRange)it.next(); 
         sb.append(" from : ").append(pr.from)
         .append(" to : ").append(pr.to);
      }
    }
    sb.append(", Rollups = ");
    if (rollups != null)
    {
      for (Iterator it=rollups.iterator(); it.hasNext();)
      {
        prollup=(ProgramRollup)it.next();
        sb.append(" fieldName : ").append(prollup.fieldName)
        .append(" condition : ").append(prollup.rollupCondition);
      }
    }
    return sb.toString();
  }
  public class ProgramRange
  {
    /**
     * The bounds are kept as text. Nothing here parses or compares them.
     */
    private String from;
    private String to;
    
    public String getFrom ()
    {
      return from;
    }
    
    public void setFrom (String from)
    {
      this.from = from;
    }
    
    public String getTo ()
    {
      return to;
    }
    
    public void setTo (String to)
    {
      this.to = to;
    }
    public ProgramRange(String from, String to)
    {
      this.from = from;
      this.to = to;
    }
  
  }
}
