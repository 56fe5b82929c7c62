/*
 * Builds the identifier of a classification object from two sets of parts. The ICO parts are an
 * id, a revision separator and a revision id. The workspace-object (WSO) parts are an id, a
 * revision separator, a revision id, a name separator and a name. Each constructor sets the
 * display flag and session first, because property-name selection and the separator preferences
 * read them, and then calls one of three initializeParts overloads. An empty ICO id makes the ICO
 * parts copy the WSO parts. For an item revision, a non-empty ICO id is split at its last revision
 * separator. The getters prefer WSO parts unless those are empty or "ICS_show_ico_id" asks for ICO
 * ids.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

public class ICSBaseObjectId
{
  /*
   * ICO id parts.
   */

  private String m_icoId;
  /**
   * Both stay empty strings unless the ICO id was split at a revision separator or copied from the
   * WSO parts.
   */
  private String m_icoRevSeparator;
  private String m_icoRevId;

  /*
   * WSO id parts, read from the classified object's id, revision id and name
   * properties. Not all ID parts may exist for all WSOs, so some variations of
   * how the ID exists need to be handled.
   */
  private String m_wsoId;
  private String m_wsoRevSeparator;
  private String m_wsoRevId;

  private String m_wsoNameSeparator;
  private String m_wsoName;

  /**
   * Selects the current_* properties when reading WSO parts, and is the only condition under which
   * showICOId consults its preference.
   */
  private boolean m_useForDisplay;

  private TCSession m_session;

  public ICSBaseObjectId(TCComponent component, String icoId, boolean forDisplay)
  {
    m_useForDisplay = forDisplay;

    // The session must be stored before initializeParts, because the separator preference lookups
    // read m_session.
    m_session = component.getSession();

    initializeParts(component, icoId);
  }

  /**
   * Use to generate an ID from a readily available ICSBaseObject
   */
  public ICSBaseObjectId(ICSBaseObject cbo, boolean forDisplay)
  {
    m_useForDisplay = forDisplay;

    m_session = cbo.getTCSession();

    if (cbo.isClassifying())
    {
      initializeParts(cbo.getClassifiedComponent(), cbo.getInstanceId());
    }
    else
    {
      // Without a classified component only the instance id is known, and passing false means it
      // is never split into revision parts.
      initializeParts(cbo.getInstanceId(), false);
    }
  }

  /**
   * Use to generate an ID from a readily available ICO.
   */
  public ICSBaseObjectId(TCComponentICO icoComp, boolean forDisplay)
  {
    m_useForDisplay = forDisplay;

    m_session = icoComp.getSession();

    if (icoComp.isClassifying())
    {
      initializeParts(icoComp);
    }
    else
    {
      initializeParts(icoComp.getId(), false);
    }
  }

  /**
   * Splits at the last occurrence of the separator, so separators inside the base id survive. With
   * "/" and id "ABC/01/A" the result is id "ABC/01", separator "/" and revision "A". If no
   * separator is found, or the object is not an item revision, the whole id is kept with empty
   * revision parts.
   */
  private void initializeICOIdParts(String icoId, boolean isClassifyingAnItemRev)
  {
    m_icoId = icoId;
    m_icoRevSeparator = "";
    m_icoRevId = "";

    if (isClassifyingAnItemRev)
    {
      String revSeparatorPref = getRevSeparatorPreference();

      int lastRevSeparatorIndex = icoId.lastIndexOf(revSeparatorPref);

      if (lastRevSeparatorIndex != -1)
      {
        m_icoId = icoId.substring(0, lastRevSeparatorIndex);
        m_icoRevSeparator = revSeparatorPref;
        m_icoRevId = icoId.substring(lastRevSeparatorIndex + revSeparatorPref.length());
      }
    }
  }

  /**
   * Reads WSO parts through the ICO's getWSOSystemProperty. Items get an id and a name, item
   * revisions also get a revision id and separator, and any other object uses its name as the id.
   */
  private void initializeParts(TCComponentICO icoComp)
  {
    boolean isClassifyingAnItemRev = false;

    if (icoComp.isClassifyingItem())
    {
      m_wsoId = icoComp.getWSOSystemProperty(getPropertyNameForID("ID"));
      m_wsoRevSeparator = "";
      m_wsoRevId = "";

      m_wsoNameSeparator = getNameSeparatorPreference();
      m_wsoName = icoComp.getWSOSystemProperty(getPropertyNameForID("NAME"));
    }
    else if (icoComp.isClassifyingItemRev())
    {
      isClassifyingAnItemRev = true;

      m_wsoId = icoComp.getWSOSystemProperty(getPropertyNameForID("ID"));
      m_wsoRevSeparator = getRevSeparatorPreference();
      m_wsoRevId = icoComp.getWSOSystemProperty(getPropertyNameForID("REV_ID"));

      m_wsoNameSeparator = getNameSeparatorPreference();
      m_wsoName = icoComp.getWSOSystemProperty(getPropertyNameForID("NAME"));
    }
    else
    {
      // The name is read into both the id and the name. getIdString therefore omits the name,
      // because the two are equal.
      m_wsoId = icoComp.getWSOSystemProperty(getPropertyNameForID("NAME"));
      m_wsoRevSeparator = "";
      m_wsoRevId = "";

      m_wsoNameSeparator = getNameSeparatorPreference();
      m_wsoName = icoComp.getWSOSystemProperty(getPropertyNameForID("NAME"));
    }

    // A null or empty ICO id makes the ICO parts mirror the WSO parts, so getId returns the same
    // value whichever side it picks.
    if ((icoComp.getId() == null) || (icoComp.getId().length() == 0))
    {
      m_icoId = m_wsoId;
      m_icoRevSeparator = m_wsoRevSeparator;
      m_icoRevId = m_wsoRevId;

    }
    else
    {
      initializeICOIdParts(icoComp.getId(), isClassifyingAnItemRev);
    }

  }

  /*
   * For ids without a classified component; the WSO parts mirror the ICO parts.
   */
  private void initializeParts(String icoId, boolean isClassifyingAnItemRev)
  {
    initializeICOIdParts(icoId, isClassifyingAnItemRev);

    m_wsoId = m_icoId;
    m_wsoRevSeparator = m_icoRevSeparator;
    m_wsoRevId = m_icoRevId;
    m_wsoNameSeparator = "";
    m_wsoName = "";
  }

  /**
   * Same branching as the ICO overload, but reads the component's own properties. A TCException
   * resets every WSO part to an empty string, which makes the getters fall back to the ICO parts.
   */
  private void initializeParts(TCComponent component, String icoId)
  {
    boolean isClassifyingAnItemRev = false;
    
    try
    {
      if (component instanceof TCComponentItem)
      {
        m_wsoId = component.getProperty(getPropertyNameForID("ID"));
        m_wsoRevSeparator = "";
        m_wsoRevId = "";
        m_wsoNameSeparator = getNameSeparatorPreference();
        m_wsoName = component.getProperty(getPropertyNameForID("NAME"));
      }
      else if (component instanceof TCComponentItemRevision)
      {
        isClassifyingAnItemRev = true;
        
        m_wsoId = component.getProperty(getPropertyNameForID("ID"));
        m_wsoRevSeparator = getRevSeparatorPreference();
        m_wsoRevId = component.getProperty(getPropertyNameForID("REV_ID"));
        m_wsoNameSeparator = getNameSeparatorPreference();
        m_wsoName = component.getProperty(getPropertyNameForID("NAME"));
      }
      else
      {
        m_wsoId = component.getProperty(getPropertyNameForID("NAME"));
        m_wsoRevSeparator = "";
        m_wsoRevId = "";
        m_wsoNameSeparator = getNameSeparatorPreference();
        m_wsoName = component.getProperty(getPropertyNameForID("NAME"));
      }
    }
    catch (TCException tce)
    {
      // Empty strings rather than null keep the isEmpty checks in the getters from failing.
      m_wsoId = "";
      m_wsoRevSeparator = "";
      m_wsoRevId = "";
      m_wsoNameSeparator = "";
      m_wsoName = "";
    }

    if ((icoId == null) || (icoId.isEmpty()))
    {
      m_icoId = m_wsoId;
      m_icoRevSeparator = m_wsoRevSeparator;
      m_icoRevId = m_wsoRevId;
    }
    else
    {
      initializeICOIdParts(icoId, isClassifyingAnItemRev);
    }
  }

  /**
   * Falls back to "/" when the preference is unset. The name separator below falls back to "-" in
   * the same way.
   */
  private String getRevSeparatorPreference()
  {
    String prefRevSeparator = m_session.getPreferenceService().getStringValue(
     "FLColumnCatIVFSeparatorPref");

    if (prefRevSeparator == null)
    {
      prefRevSeparator = "/";
    }

    return prefRevSeparator;
  }

  private String getNameSeparatorPreference()
  {
    String prefNameSeparator = m_session.getPreferenceService().getStringValue(
     "FLColumnCatObjSeparatorPref");

    if (prefNameSeparator == null)
    {
      prefNameSeparator = "-";
    }

    return prefNameSeparator;
  }

  /**
   * Maps a logical key to a property name, choosing current_* names in display mode. An
   * unrecognised key yields "item_id".
   */
  private String getPropertyNameForID(String desiredProperty)
  {
    String propName = "item_id";

    if (desiredProperty.equals("ID"))
    {
      if (m_useForDisplay)
      {
        propName = "current_id";
      }
      else
      {
        propName = "item_id";
      }
    }
    else if (desiredProperty.equals("REV_ID"))
    {
      if (m_useForDisplay)
      {
        propName = "current_revision_id";
      }
      else
      {
        propName = "item_revision_id";
      }
    }
    else if (desiredProperty.equals("NAME"))
    {
      if (m_useForDisplay)
      {
        propName = "current_name";
      }
      else
      {
        propName = "object_name";
      }
    }

    return propName;

  }

  // Return the ICO ID with its revision separator and revision id.
  public String getICOId()
  {
    StringBuffer icoBuffer = new StringBuffer();

    icoBuffer.append(m_icoId);
    icoBuffer.append(m_icoRevSeparator);
    icoBuffer.append(m_icoRevId);
    return icoBuffer.toString();
  }

  /**
   * Returns the WSO id unless it is empty or ICO ids are requested. For example, with WSO id
   * "P100", ICO id "P100X" and ICS_show_ico_id set to 1 in display mode, the result is "P100X".
   */
  public String getId()
  {
    if ((!m_wsoId.isEmpty()) && !showICOId())
    {
      return m_wsoId;
    }
    else
    {
      return m_icoId;
    }
  }

  public String getRevisionSeparator()
  {
    if ((!m_wsoRevSeparator.isEmpty()) && !showICOId())
    {
      return m_wsoRevSeparator;
    }
    else
    {
      return m_icoRevSeparator;
    }
  }

  public String getRevId()
  {
    if ((!m_wsoRevId.isEmpty()) && !showICOId())
    {
      return m_wsoRevId;
    }
    else
    {
      return m_icoRevId;
    }
  }

  public String getNameSeparator()
  {
    return m_wsoNameSeparator;
  }

  /**
   * Always the WSO name, which is empty when the id was built without a classified component.
   */
  public String getName()
  {
    return m_wsoName;
  }

  /*
   * Returns true if the IDs that are displayed to the user should be the ICO
   * IDs, as set by the "ICS_show_ico_id" preference.
   */
  public boolean showICOId()
  {
    // The preference is read from the session on every call. Only an integer value of 1 turns ICO
    // ids on, and only in display mode.
    if (isUsedForDisplay())
    {
      Integer pref = m_session.getPreferenceService().getIntegerValue(
       "ICS_show_ico_id");

      if (Integer.valueOf(1).equals(pref))
      {
        return true;
      }
    }
    return false;
  }

  /*
   * Returns true if the ID and its contained parts will be used for display
   * purposes.
   */
  public boolean isUsedForDisplay()
  {
    return m_useForDisplay;
  }

  /**
   * For an item revision with id "P100", separator "/", revision "A", name separator "-" and name
   * "Bracket", the result is "P100/A-Bracket". The name comparison uses the raw WSO fields, not
   * the possibly ICO-based getters.
   */
  public String getIdString(boolean includeName)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(getId());
    sb.append(getRevisionSeparator());
    sb.append(getRevId());

    if (includeName)
    {
      if (!m_wsoName.equals(m_wsoId))
      {
        sb.append(m_wsoNameSeparator);
        sb.append(m_wsoName);
      }
    }

    return sb.toString();
  }

}
