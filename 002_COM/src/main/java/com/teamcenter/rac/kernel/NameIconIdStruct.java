/*
 * Pairs an object's display name with its site and icon id. The name alone serves as its text
 * form, its hash and its equality key.
 */
package com.teamcenter.rac.kernel;

public class NameIconIdStruct
{
  private String objName;
  private String siteName;
  private int objIconId;

  public NameIconIdStruct(String objName, String siteName, int objIconId)
  {
    this.objName = objName;
    this.siteName = siteName;
    this.objIconId = objIconId;
  }

  public String getObjectName()
  {
    return this.objName;
  }

  public int getObjectIconId()
  {
    return this.objIconId;
  }

  public String getObjectSite()
  {
    return this.siteName;
  }

  @Override
  public String toString()
  {
    return this.objName;
  }

  public void setName(String objName)
  {
    this.objName = objName;
  }

  public void setSiteName(String siteName)
  {
    this.siteName = siteName;
  }

  public void setIconId(int objIconId)
  {
    this.objIconId = objIconId;
  }

  /**
   * Uses only the name; site and icon id play no part in hashing or equality.
   */
  @Override
  public int hashCode()
  {
    return this.objName.hashCode();
  }

  @Override
  public boolean equals(Object other)
  {
    boolean equal = false;
    // Compares this name with the other object's toString, so an object of any class whose text
    // equals the name counts as equal, for example a plain String holding the same text.
    if ((other != null) && (toString().equals(other.toString())))
      equal = true;
    return equal;
  }
}
