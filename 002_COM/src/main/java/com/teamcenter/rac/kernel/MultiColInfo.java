/*
 * Holds the settings of a multi-column list of values: its type and usage codes, column and
 * primary attribute names, the backing query, and dependent properties. Dependent properties given
 * as "owner.property" strings are also indexed into a map keyed by the property part.
 */
package com.teamcenter.rac.kernel;

import java.util.HashMap;
import java.util.Map;

public class MultiColInfo
{
  private short lovType;
  private short lovUsage;
  private String[] primaryAttrs;
  private String[] mappedColumns;
  private TCComponentQuery queryComponent;
  private String[] dependentPropertyArray;
  /**
   * Regular expression for a literal dot; storeDepProps passes the same literal to split.
   */
  private static final String delimiterString = "\\.";
  /**
   * Stays null until storeDepProps runs with a non-null array.
   */
  private Map hashmap;

  public MultiColInfo(short lovType, short lovUsage, String[] mappedColumns, String[] primaryAttrs, TCComponentQuery queryComponent, String[] dependentPropertyArray)
  {
    this.lovType = lovType;
    this.lovUsage = lovUsage;
    this.mappedColumns = mappedColumns;
    this.primaryAttrs = primaryAttrs;
    this.queryComponent = queryComponent;
    this.dependentPropertyArray = dependentPropertyArray;
    if (this.dependentPropertyArray != null)
      storeDepProps(this.dependentPropertyArray);
  }

  public short getLOVType()
  {
    return this.lovType;
  }

  public short getLOVUseage()
  {
    return this.lovUsage;
  }

  public String[] getColumnNames()
  {
    return this.mappedColumns;
  }

  public String[] getPrimaryAttrs()
  {
    return this.primaryAttrs;
  }

  public TCComponentQuery getQueryComponent()
  {
    return this.queryComponent;
  }

  public String[] getDependentProperties()
  {
    return this.dependentPropertyArray;
  }

  // Maps the part after the dot of each "a.b" entry to the part before it
  public void storeDepProps(String[] depProps)
  {
    if (depProps == null)
      return;
    // A fresh map replaces the old one on each call, so earlier entries are dropped. For
    // "item.owner" the key is "owner" and the value "item". "a.b.c" and "a" are skipped. Since
    // split drops trailing empty parts, "a." is skipped too, while ".b" maps "b" to an empty
    // string. If two entries share a key, the later one wins.
    this.hashmap = new HashMap(depProps.length);
    String[] props = depProps;
    int length = depProps.length;
    for (int i = 0; i < length; i++)
    {
      String prop = props[i];
      String[] tempStr = prop.split("\\.");
      if ((tempStr == null) || (tempStr.length != 2))
        continue;
      this.hashmap.put(tempStr[1], tempStr[0]);
    }
  }

  public Map getDependentProperty()
  {
    return this.hashmap;
  }

  /**
   * Leaves every field at its default, null or zero, and the dependent-property map null.
   */
  public MultiColInfo()
  {
  }
}
