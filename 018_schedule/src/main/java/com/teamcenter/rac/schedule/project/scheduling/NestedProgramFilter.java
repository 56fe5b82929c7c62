/*
 * Combines filters as an OR of AND groups: an object matches when every filter in at least one
 * stored group matches it. Groups are appended through addAnd or addFilter and read back live
 * through getAndSets.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.ArrayList;
import java.util.Iterator;

public class NestedProgramFilter implements ProgramFilter
{
  private ArrayList<DefaultProgramFilter> andSets = null;
  
  public NestedProgramFilter()
  {
    andSets = new ArrayList<DefaultProgramFilter>(5);
  }

  public void addAnd(DefaultProgramFilter and)
  {
    andSets.add(and);
  }
  /**
   * Same as addAnd. Each call appends one more alternative group.
   */
  public void addFilter(DefaultProgramFilter and)
  {
    addAnd(and);
  }
  
  public ArrayList<DefaultProgramFilter> getAndSets()
  {
    return andSets;
  }
  
  /**
   * Because hashCode is fixed at 1, two NestedProgramFilter instances always compare as 0.
   */
  public int compareTo(Object o)
  {
    return hashCode() - o.hashCode();
  }

  /**
   * Each stored entry is walked as a list of ProgramFilter. An empty list counts as no match,
   * because result starts as hasNext(). Every filter in a group is evaluated even after one fails,
   * since &= does not short-circuit.
   */
  public boolean matches(Object o)
  {
    Iterator li = andSets.listIterator();
    while (li.hasNext())
    {
      ArrayList andFilter = (ArrayList)li.next();
      Iterator lj = andFilter.iterator();
      boolean result = lj.hasNext();
      while (lj.hasNext())
      {
        ProgramFilter filter = (ProgramFilter)lj.next();
        result &= filter.matches(o);
      }
      if (result)
      {
        return true; // an AND returned true, ok stop and return true;
      }
    }
    return false;
  }

  /**
   * The constant hash puts every instance in one hash bucket. Equality stays identity because
   * equals is not overridden here.
   */
  public int hashCode()
  {
    return 1;
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    String ret=" ";
    
    if(andSets!=null)
  {
    int i = 0;
    for(DefaultProgramFilter filter : andSets)
    {
          // The running index i labels each filter in the output, starting at 0.
          sb.append("*****Filter Start*****").append(i++).append("FieldID:").append(filter.fieldID)
              .append(", FieldName:").append(filter.fieldName)
              .append(", Criteria:").append(filter.comparisonCriteria)
              .append(", value:").append(filter.value)
              .append("*****Filter End*****");
    }
      
    
    ret = sb.toString();
  }
    return ret;
  }
  
}
