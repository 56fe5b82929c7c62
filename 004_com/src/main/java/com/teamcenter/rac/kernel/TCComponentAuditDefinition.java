/*
 * Audit-definition component whose getters and setters each forward to its
 * TCComponentAuditDefinitionType, passing this object so the type does the read or write. The
 * static getObjectUid instead just returns the given component's UID.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAuditDefinition extends TCComponent
{
  public TCComponentAuditDefinition()
  {
  }

  /**
   * Unlike most accessors here, declares no checked exception; any error handling for the storage
   * type happens inside the type object.
   */
  public int getStorageType()
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getStorageType(this);
  }

  public void setStorageType(int newValue)
    throws TCException
  {
    ((TCComponentAuditDefinitionType)getTypeComponent()).setStorageType(this, newValue);
  }

  public void setLogHandler(TCComponent newValue)
    throws TCException
  {
    ((TCComponentAuditDefinitionType)getTypeComponent()).setLogHandler(this, newValue);
  }

  /**
   * Static helper that reads no audit state; object must be non-null.
   */
  public static String getObjectUid(TCComponent object)
  {
    return object.getUid();
  }

  public void setMaxDaysKept(int newValue)
    throws TCException
  {
    ((TCComponentAuditDefinitionType)getTypeComponent()).setMaxDaysKept(this, newValue);
  }

  public void setArchiveMedia(TCComponentStorageMedia newValue)
    throws TCException
  {
    ((TCComponentAuditDefinitionType)getTypeComponent()).setArchiveMedia(this, newValue);
  }

  public void setAuditProperties(String[] newValues)
    throws TCException
  {
    ((TCComponentAuditDefinitionType)getTypeComponent()).setAuditProperties(this, newValues);
  }

  public void removeAuditProperties(String[] newValues)
    throws TCException
  {
    ((TCComponentAuditDefinitionType)getTypeComponent()).removeAuditProperties(this, newValues);
  }

  public TCComponent getDefinedObjectType()
    throws TCException
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getDefinedObjectType(this);
  }

  public TCComponent getEventType()
    throws TCException
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getEventType(this);
  }

  /**
   * Like getStorageType, declares no TCException; how errors are handled is up to the type
   * object's getAuditProperties.
   */
  public String[] getAuditProperties()
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getAuditProperties(this);
  }

  public int getMaxDaysKept()
    throws TCException
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getMaxDaysKept(this);
  }

  public TCComponentStorageMedia getArchiveMedia()
    throws TCException
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getArchiveMedia(this);
  }

  public TCComponent getLogHandler()
    throws TCException
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getLogHandler(this);
  }

  public String getObjectTypeName()
    throws TCException
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getObjectTypeName(this);
  }

  public String getEventTypeName()
    throws TCException
  {
    return ((TCComponentAuditDefinitionType)getTypeComponent()).getEventTypeName(this);
  }
}
