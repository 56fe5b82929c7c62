/*
 * Keeps one process-wide table, shared by every caller, that maps a search property's id to the
 * unit definition chosen for it in the current query. addSearchParameter creates the table on
 * first use. The two removePropertyFromQuery overloads drop an entry, and reset discards the whole
 * table. The lookup and removal methods tolerate a table that was never created or was reset, so
 * getUnitDefnForProperty returns null in that case.
 */
package com.teamcenter.rac.kernel.ics;

import java.util.HashMap;

public class ICSQueryDetails
{
  public static HashMap<Integer, ICSUnitDefinition> searchPropertyUnitMap = null;
  
  
  /**
   * A second call with the same property id replaces the earlier unit, so each property keeps at
   * most one unit.
   */
  public static void addSearchParameter(ICSPropertyDescription searchProperty, ICSUnitDefinition unitDefn)
  {
    if (searchPropertyUnitMap == null)
    {
      searchPropertyUnitMap = new HashMap();
    }    
    searchPropertyUnitMap.put(Integer.valueOf(searchProperty.getId()), unitDefn);
  }
  
  
  /**
   * Returns null both when the table does not exist yet and when the id has no entry.
   */
  public static ICSUnitDefinition getUnitDefnForProperty(ICSPropertyDescription searchProperty)
  {
    ICSUnitDefinition icsUnitDefn = null;
    
    if (searchPropertyUnitMap != null)
    {
      icsUnitDefn = searchPropertyUnitMap.get(Integer.valueOf(searchProperty.getId()));
    }
    
    return icsUnitDefn;
  }
  
  
  public static void removePropertyFromQuery(ICSPropertyDescription searchProperty)
  {
    if (searchPropertyUnitMap != null)
    {
      searchPropertyUnitMap.remove(Integer.valueOf(searchProperty.getId()));
    }
  }
  
  
  /**
   * Lets callers remove an entry by id alone, without a property description object.
   */
  public static void removePropertyFromQuery(int id)
  {
    if (searchPropertyUnitMap != null)
    {
      searchPropertyUnitMap.remove(Integer.valueOf(id));
    }
  }
  
  public static void reset()
  {
    searchPropertyUnitMap = null;
  }
}
