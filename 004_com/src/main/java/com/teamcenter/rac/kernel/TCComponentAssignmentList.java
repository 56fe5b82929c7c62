/*
 * Assignment-list component whose modify, getDetails and getProcessTemplate delegate to its
 * TCComponentAssignmentListType. Those three log any TCException and then rethrow it. Name,
 * description and shared flag are read from the list_name, list_desc and shared properties. For
 * these reads, errors are only logged and a default value is returned.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentAssignmentList extends TCComponent
{
  private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentAssignmentList.class);

  public static final String PROP_ASSIGNMENTLIST_NAME = "list_name";

  /**
   * The cast assumes this component's type object is a TCComponentAssignmentListType; the type
   * validates info and fires the change event.
   */
  public void modify(String listName, String[] listDesc, TCComponentTaskTemplate processTemplateObject, ResourceMember[] info, boolean isShared)
    throws TCException
  {
    try
    {
      TCComponentAssignmentListType ath = (TCComponentAssignmentListType)getTypeComponent();
     
      ath.modify(this, listName, listDesc, processTemplateObject, info, isShared);
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
      throw e;
    }
  }

  public ResourceMember[] getDetails()
    throws TCException
  {
    ResourceMember[] rmbrs = null;
    try
    {
      TCComponentAssignmentListType ath = (TCComponentAssignmentListType)getTypeComponent();
     
      rmbrs = ath.getDetails(this);
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
      throw e;
    }
    return rmbrs;
  }

  public TCComponentTaskTemplate getProcessTemplate()
    throws TCException
  {
    TCComponentTaskTemplate template = null;
    try
    {
      TCComponentAssignmentListType ath = (TCComponentAssignmentListType)getTypeComponent();
     
      template = ath.getProcessTemplate(this);
    }
    catch (TCException e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
      throw e;
    }
    return template;
  }

  /**
   * Joins every list_desc value with no separator, so ["Review ", "list"] gives "Review list". An
   * empty string comes back when the property is missing or reading it fails.
   */
  public String getDescription()
  {
    StringBuilder name = new StringBuilder();
    try
    {
      TCProperty prop = getTCProperty("list_desc");
      if (prop != null)
      {
        String[] values = prop.getStringValueArray();
        for (String temp : values)
        {
          name.append(temp);
        }
      }
    }
    catch (Exception e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    return name.toString();
  }

  /**
   * Returns null when list_name is absent or reading it throws.
   */
  public String getName()
  {
    String name = null;
    try
    {
      TCProperty prop = getTCProperty("list_name");
      if (prop != null)
      {
        name = prop.getStringValue();
      }
    }
    catch (Exception e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    return name;
  }

  /**
   * Returns false when the shared property is absent or reading it throws.
   */
  public boolean isShared()
  {
    boolean shared = false;
    try
    {
      TCProperty prop = getTCProperty("shared");
      if (prop != null)
      {
        shared = prop.getLogicalValue();
      }
    }
    catch (Exception e)
    {
      m_tcLogger.error(e.getLocalizedMessage(), e);
    }
    return shared;
  }
}
