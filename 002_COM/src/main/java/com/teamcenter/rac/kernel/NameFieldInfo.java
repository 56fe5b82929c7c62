/*
 * Records which name rule and letter case apply to one property of one type, plus a snapshot of
 * both. updateCache copies the current values into the snapshot, and the two hasChanged methods
 * compare current values with it, so callers take a snapshot, make edits, and then ask what
 * changed.
 */
package com.teamcenter.rac.kernel;

public class NameFieldInfo
{
  private TCComponentNameRule attachedRule;
  private String typeName;
  private String propertyName;
  /**
   * Letter-case codes; setFieldCase accepts only these three values.
   */
  public static final short NR_CASE_MIXED = 0;
  public static final short NR_CASE_LOWER = 1;
  public static final short NR_CASE_UPPER = 2;
  private int fieldCase;
  private TCComponentNameRule oldRule;
  /**
   * The snapshot fields start at null and -1, so before the first updateCache any attached rule or
   * valid case reads as changed.
   */
  private int oldFieldCase;

  public NameFieldInfo(String typeName, String propertyName)
  {
    this(typeName, propertyName, null, -1);
  }

  /**
   * The fields are reset to their defaults and then overwritten. Unlike setFieldCase, fieldCase is
   * stored here without checking.
   */
  public NameFieldInfo(String typeName, String propertyName, TCComponentNameRule attachedRule, int fieldCase)
  {
    this.attachedRule = null;
    this.typeName = null;
    this.propertyName = null;
    this.fieldCase = -1;
    this.oldRule = null;
    this.oldFieldCase = -1;

    this.typeName = typeName;
    this.propertyName = propertyName;
    this.attachedRule = attachedRule;
    this.fieldCase = fieldCase;
  }

  public TCComponentNameRule getAttachedNameRule()
  {
    return this.attachedRule;
  }

  public String getProperty()
  {
    return this.propertyName;
  }

  public String getType()
  {
    return this.typeName;
  }

  public int getFieldCase()
  {
    return this.fieldCase;
  }

  public void setAttachedNameRule(TCComponentNameRule attachedRule)
  {
    this.attachedRule = attachedRule;
  }

  /**
   * Values other than 0, 1 and 2 are ignored without error; for example, -1 leaves the current
   * case unchanged.
   */
  public void setFieldCase(int fieldCase)
  {
    if ((fieldCase == 1) || (fieldCase == 2) || (fieldCase == 0))
      this.fieldCase = fieldCase;
  }

  /**
   * Call after applying changes; both hasChanged methods then return false until the rule or case
   * is set again.
   */
  public void updateCache()
  {
    this.oldRule = this.attachedRule;
    this.oldFieldCase = this.fieldCase;
  }

  public boolean hasNameRuleChanged()
  {
    boolean changed = false;
    // Compares references, not equals, so a different object for the same rule still counts as a
    // change.
    if (this.oldRule != this.attachedRule)
      changed = true;
    return changed;
  }

  public boolean hasFieldCaseChanged()
  {
    boolean changed = false;
    if (this.oldFieldCase != this.fieldCase)
      changed = true;
    return changed;
  }

  public TCComponentNameRule getCachedNameRule()
  {
    return this.oldRule;
  }

  public int getCachedFieldCase()
  {
    return this.oldFieldCase;
  }
}
