/*
 * Holds one unit of measure as plain values set once through the constructor. There are no
 * setters, so the values never change after construction. The factors and the decimal places are
 * kept as strings and are not parsed here.
 */
package com.teamcenter.rac.kernel.ics;

public class ICSUnitDefinition
{
  private String m_id;
  private String m_measure;
  private String m_system;
  private boolean m_base;
  private String m_name;
  private String m_label;
  private String m_multFact;
  private String m_addFact;
  private String m_decimalPlaces;
  private boolean m_inputUnitOnly;
  
  /**
   * Leaves every string field null and both flags false.
   */
  public ICSUnitDefinition() {}
  
  public ICSUnitDefinition(String id, String measure, String system, boolean base, String name, String label, String multFact, String addFact, String decimalPlaces, boolean inputUnitOnly)
  {
    this.m_id = id;
    this.m_measure = measure;
    this.m_system = system;
    this.m_base = base;
    this.m_name = name;
    this.m_label = label;
    this.m_multFact = multFact;
    this.m_addFact = addFact;
    this.m_decimalPlaces = decimalPlaces;
    this.m_inputUnitOnly = inputUnitOnly;
  }
  
  public String getId()
  {
    return this.m_id;
  }
  
  public String getMeasure()
  {
    return this.m_measure;
  }
  
  public String getSystem()
  {
    return this.m_system;
  }
  
  public boolean isBase()
  {
    return this.m_base;
  }
  
  public String getName()
  {
    return this.m_name;
  }
  
  
  public String getLabel()
  {
    return this.m_label;
  }
  
  /**
   * Returned unparsed, so callers must convert the text before using it in arithmetic.
   */
  public String getMultFact()
  {
    return this.m_multFact;
  }
  
  public String getAddFact()
  {
    return this.m_addFact;
  }
  
  public String getDecimalPlaces()
  {
    return this.m_decimalPlaces;
  }
  
  public boolean isInputUnitOnly()
  {
    return this.m_inputUnitOnly;
  }
}
