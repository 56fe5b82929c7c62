/*
 * Identifies a classification template part by uid and carries a display name and a type string
 * alongside it. Equality and hashing use only the uid. getTemplateIdFromUid looks up the component
 * in the session and builds an id only when one of its secondary contexts has one of two template
 * type names.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

public class ICSTemplatePartID
{
  protected String m_uid;
  protected String m_name;
  private String m_type;
  
  public ICSTemplatePartID(String uid, String name)
  {
    // Type defaults to an empty string when not given.
    this(uid, name, "");
  }
  
  
  public ICSTemplatePartID(String uid, String name, String type)
  {
    this.m_uid = uid;
    this.m_name = name;
    this.m_type = type;
  }
  
  public String getName()
  {
    return this.m_name;
  }
  
  public String toString()
  {
    return getName();
  }
  
  
  public String getUid()
  {
    return this.m_uid;
  }
  
  
  public String getType()
  {
    return this.m_type;
  }
  
  public int hashCode()
  {
    return this.m_uid.hashCode();
  }
  
  /**
   * Two ids with the same uid are equal even if their names or types differ, which matches
   * hashCode.
   */
  public boolean equals(Object obj)
  {
    boolean equal = obj == this;
    
    if ((!equal) && ((obj instanceof ICSTemplatePartID)))
    {
      String otherUid = ((ICSTemplatePartID)obj).getUid();
      equal = otherUid.equals(this.m_uid);
    }
    
    return equal;
  }
  
  
  /**
   * Returns null when the uid is null or when no secondary context matches. Otherwise the first
   * matching context's type string becomes the id's type.
   */
  public static ICSTemplatePartID getTemplateIdFromUid(String partCCUid, String partName, TCSession session)
    throws TCException
  {
    ICSTemplatePartID id = null;
    
    if (partCCUid != null)
    {
      TCComponent component = session.getComponentManager().getTCComponent(partCCUid);
      AIFComponentContext[] compContexts = component.getSecondary();
      
      for (AIFComponentContext context : compContexts)
      {
        String type = context.getContext().toString();
        if ((type.equals("ICS_part_family_template")) || (type.equals("Fnd0ClsTemplatePart")))
        {
          id = new ICSTemplatePartID(partCCUid, partName, type);
          break;
        }
      }
    }
    
    return id;
  }
}
