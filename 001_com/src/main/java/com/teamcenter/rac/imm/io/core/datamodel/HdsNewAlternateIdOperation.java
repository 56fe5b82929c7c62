/*
 * Creates or reuses alternate identifiers for an item and its revision, fills in their id, name
 * and description, then saves and unlocks them. executeOperation runs createNewIds, setProperties
 * and saveNewComponent in that order. All three share the newIds array: slot 0 holds the item
 * identifier and slot 1 an optional revision identifier. If the array is created in this run and a
 * TCException follows, the new identifiers are deleted before the exception is rethrown.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;

public class HdsNewAlternateIdOperation
{
  public TCComponentItem selectedTCComponentitem;
  public TCComponentItemRevision selectedTCComponentitemrevision;
  /**
   * Filled by createNewIds when the constructor receives null; slot 1 may be null, so each method
   * checks it before use.
   */
  public TCComponentIdentifier[] newIds;
  public TCComponentIdContext context;
  public String idType;
  public String alternateId;
  public String alternateRev;
  public String alternateName;
  public String description;
  public boolean itemDisplay;
  public boolean revDisplay;
  
  public HdsNewAlternateIdOperation(TCComponentItem selectedTCComponentitem, TCComponentItemRevision selectedTCComponentitemrevision, TCComponentIdContext context, String idType, TCComponentIdentifier[] newIds, String alternateId, String alternateRev, String alternateName, String description)
  {
    this.selectedTCComponentitem = selectedTCComponentitem;
    this.selectedTCComponentitemrevision = selectedTCComponentitemrevision;
    this.context = context;
    this.idType = idType;
    this.newIds = newIds;
    this.alternateId = alternateId;
    this.alternateRev = alternateRev;
    this.alternateName = alternateName;
    this.description = description;
  }
  
  public void executeOperation() throws Exception
  {
    // Records whether the identifiers are created in this call, so the rollback deletes only
    // objects made here and not ones the caller passed in.
    boolean created = this.newIds == null;
    try
    {
      if (created) {
        createNewIds();
      }
      setProperties();
      saveNewComponent();
    }
    catch (TCException tcException)
    {
      // roll back the newly created identifiers
      if (created && this.newIds != null) {
        // The revision identifier is deleted before the item identifier; a null slot 1 means only
        // an item identifier exists.
        if (this.newIds[1] != null) {
          this.newIds[1].delete();
        }
        this.newIds[0].delete();
      }
      throw tcException;
    }
  }
  
  public void createNewIds() throws TCException
  {
    try
    {
      TCComponentIdentifierType identifierType = (TCComponentIdentifierType)HDSMdsUtility.getSession().getTypeService().getTypeComponent("Identifier");
      TCComponentItemRevision itemRevision = this.selectedTCComponentitemrevision;
      TCComponentItem item = this.selectedTCComponentitem;
      // The returned array is expected to hold the item identifier at index 0 and the revision
      // identifier, or null, at index 1, the layout every other method relies on.
      this.newIds = identifierType.createAltIdentifier(this.idType, item, itemRevision, this.context);
    }
    catch (TCException e) { e.printStackTrace(); throw e; }
  }
  
  public void setProperties() throws Exception
  {
    saveProperties(this.newIds[0], 0);
    if (this.newIds[1] != null) {
      saveProperties(this.newIds[1], 1);
    }
    TCComponentItem item = this.selectedTCComponentitem;
    // Refreshes the item so its cached state reflects the new identifier values.
    item.refresh();
  }
  
  public void saveNewComponent() throws TCException
  {
    // Only one save call is made: on the revision identifier when present, otherwise on the item
    // identifier.
    if (this.newIds[1] != null) {
      this.newIds[1].save();
    } else {
      this.newIds[0].save();
    }
    TCComponentIdentifier[] identifiers = this.newIds;
    int count = identifiers.length;
    // Every non-null identifier is unlocked after the save, whichever slot was saved.
    for (int index = 0; index < count; index++)
    {
      TCComponentIdentifier identifier = identifiers[index];
      if (identifier != null) {
        identifier.unlock();
      }
    }
  }
  
  public void saveProperties(TCComponentIdentifier identifier, int index)
    throws TCException
  {
    if (identifier == null) {
      return;
    }
    // Only the id value differs per slot, while name and description are shared; for example,
    // alternateId "A100" and alternateRev "B" give idfr_id "A100" on slot 0 and "B" on slot 1.
    ArrayList propertyNames = new ArrayList();
    ArrayList propertyValues = new ArrayList();
    // index 0 is the item identifier, otherwise the revision identifier
    if (index == 0)
    {
      propertyNames.add("idfr_id");
      propertyValues.add(this.alternateId);
    }
    else
    {
      propertyNames.add("idfr_id");
      propertyValues.add(this.alternateRev);
    }
    propertyNames.add("object_name");
    propertyValues.add(this.alternateName);
    propertyNames.add("object_desc");
    propertyValues.add(this.description);
    if (propertyNames.isEmpty()) {
      return;
    }
    int size = propertyNames.size();
    String[] names = (String[])propertyNames.toArray(new String[size]);
    String[] values = (String[])propertyValues.toArray(new String[size]);
    identifier.setProperties(names, values);
  }
}
