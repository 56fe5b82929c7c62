/*
 * Declares data-management operations that derive a new revision or item from an existing
 * revision, change one property's value, and refresh components; every method reports failure by
 * throwing TCException.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

public abstract interface ICoreDataManagementService
{
  /**
   * Returns the revision produced from the given revision, revision ID, name and description.
   */
  public abstract TCComponentItemRevision revise(TCComponentItemRevision revision, String revisionId, String name, String description, boolean flag, DeepCopyInfo[] deepCopyInfos, TCComponentForm masterForm)
    throws TCException;

  /**
   * Unlike revise, also takes an item ID and separate item and revision master forms, and returns
   * an item rather than a revision.
   */
  public abstract TCComponentItem saveAsItem(TCComponentItemRevision revision, String itemId, String revisionId, String name, String description, boolean flag, DeepCopyInfo[] deepCopyInfos, TCComponentForm itemMasterForm, TCComponentForm revisionMasterForm)
    throws TCException;

  public abstract void setProperty(TCComponent component, String propertyName, String value)
    throws TCException;

  public abstract void refreshObjects(TCComponent[] components)
    throws TCException;
}
