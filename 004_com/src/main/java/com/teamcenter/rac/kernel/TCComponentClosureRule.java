/*
 * Wraps a closure rule server object and caches its name, description, scope, schema format and
 * clauses in fields, which loadData and each getter refresh from the server properties. The
 * getters log a TCException and return the last cached value instead of throwing. The setters
 * change only the cached fields. Adding or removing rule text is handed to the type component, and
 * ordering compares names that are read again from the server.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentClosureRule extends TCComponent implements Comparable
{
  private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentClosureRule.class);
  private String name;
  private String description;
  private int scope;
  private int schema_format;
  private String[] clauses;
  
  public void loadData()
  {
    try
    {
      // The returned array follows the order of the requested names: index 0 is name, 1 is
      // description, 2 is scope and 3 is schema_format.
      String[] properties = getProperties(new String[] { "name", "description", "scope", "schema_format" });
      this.name = properties[0];
      this.description = properties[1];
      // parseInt sits outside the catch, so a non-numeric scope or schema_format throws
      // NumberFormatException out of this method after name and description are already set.
      this.scope = Integer.parseInt(properties[2]);
      this.schema_format = Integer.parseInt(properties[3]);
      this.clauses = getTCProperty("clauses").getStringValueArray();
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
  }
  
  public String getName()
  {
    try
    {
      this.name = getProperty("name");
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    return this.name;
  }
  
  public String getDescription()
  {
    try
    {
      this.description = getProperty("description");
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    return this.description;
  }
  
  public int getScope()
  {
    try
    {
      this.scope = Integer.parseInt(getProperty("scope"));
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    return this.scope;
  }
  
  public int getSchemaFormat()
  {
    try
    {
      this.schema_format = Integer.parseInt(getProperty("schema_format"));
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    return this.schema_format;
  }
  
  public String[] getClauses()
  {
    try
    {
      String[] values = getTCProperty("clauses").getStringValueArray();
      // On success the cache is replaced by a new array with each clause trimmed, so " a " becomes
      // "a". On a TCException the previous cache is returned, and it may be null.
      this.clauses = new String[values.length];
      for (int i = 0; i < values.length; i++) {
        this.clauses[i] = values[i].trim();
      }
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    return this.clauses;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setScope(int scope)
  {
    this.scope = scope;
  }
  
  public void setSchemaFormat(int schemaFormat)
  {
    this.schema_format = schemaFormat;
  }
  
  public void setClauses(String[] newClauses)
  {
    // A null or empty input leaves clauses null rather than an empty array. Otherwise the elements
    // are copied into a new array, so later changes to the caller's array do not reach the cache.
    this.clauses = null;
    if ((newClauses != null) && (newClauses.length != 0))
    {
      this.clauses = new String[newClauses.length];
      for (int i = 0; i < newClauses.length; i++) {
        this.clauses[i] = newClauses[i];
      }
    }
  }
  
  public void removeRule(String ruleText)
    throws TCException
  {
    TCComponentClosureRuleType ruleType = (TCComponentClosureRuleType)getTypeComponent();
    ruleType.removeRule(this, ruleText);
  }
  
  public void addRule(String ruleText)
    throws TCException
  {
    TCComponentClosureRuleType ruleType = (TCComponentClosureRuleType)getTypeComponent();
    ruleType.addRule(this, ruleText);
  }
  
  public int compareTo(Object other)
  {
    TCComponentClosureRule rule = (TCComponentClosureRule)other;
    // Both names come from getName, so both are read again before String.compareTo orders them. An
    // argument that is not a closure rule throws ClassCastException.
    return getName().compareTo(rule.getName());
  }
}
