/*
 * Creates and finds CAE result items through the ICCTCAEResultItem stub. create turns both
 * optional master forms into name and propertyData_u arrays and makes one server call that returns
 * the new item and its revision in holder pairs. It fires a change event on the item and keeps the
 * revision so that getItemRevision can return it. findItem resolves an item id to a
 * TCComponentCAEResult.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEResultItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAEResultType extends TCComponentCAEItemType
{
  /**
   * Revision from the last successful create. It is null before any create, replaced by each later
   * one, and kept as is when create throws.
   */
  private TCComponentCAEResultRevision m_itemRevision;

  public TCComponentCAEResultRevision getItemRevision()
  {
    return this.m_itemRevision;
  }

  public TCComponentCAEResult create(String itemId, String revisionId, String name, String typeName, String description, TCComponentForm itemMasterForm, TCComponentForm revisionMasterForm)
    throws TCException
  {
    StringHolder itemUidHolder = new StringHolder();
    StringHolder revisionUidHolder = new StringHolder();
    StringHolder itemTypeHolder = new StringHolder();
    StringHolder revisionTypeHolder = new StringHolder();
    // The stub is fetched and cast before any try, so a failure here reaches the caller without
    // passing through handleException.
    ICCTCAEResultItem stub = (ICCTCAEResultItem)getStub();

    Object itemMasterUnused = null;
    String[] itemMasterNames = new String[0];
    Object itemMasterDataUnused = null;
    propertyData_u[] itemMasterData;
    // With no form, or with null properties, both arrays stay empty; otherwise each gets one slot
    // per property and both go to breakTCProperties.
    if (itemMasterForm != null)
    {
      TCProperty[] itemMasterProperties = itemMasterForm.getFormTCProperties();

      if (itemMasterProperties != null) {
        itemMasterNames = new String[itemMasterProperties.length];
        itemMasterData = new propertyData_u[itemMasterProperties.length];
      }
      else {
        itemMasterData = new propertyData_u[0];
      }

      breakTCProperties(itemMasterProperties, itemMasterNames, itemMasterData);
    }
    else {
      itemMasterData = new propertyData_u[0];
    }
    Object revisionMasterUnused = null;
    String[] revisionMasterNames = new String[0];
    Object revisionMasterDataUnused = null;
    propertyData_u[] revisionMasterData;
    if (revisionMasterForm != null)
    {
      TCProperty[] revisionMasterProperties = revisionMasterForm.getFormTCProperties();

      if (revisionMasterProperties != null) {
        revisionMasterNames = new String[revisionMasterProperties.length];
        revisionMasterData = new propertyData_u[revisionMasterProperties.length];
      }
      else {
        revisionMasterData = new propertyData_u[0];
      }

      breakTCProperties(revisionMasterProperties, revisionMasterNames, revisionMasterData);
    }
    else {
      revisionMasterData = new propertyData_u[0];
    }
    try
    {
      // A null form is sent as a null uid, together with its empty arrays.
      stub.createCAEResultItem(itemId, revisionId, name, typeName, description, itemMasterForm == null ? null : itemMasterForm.getUid(), itemMasterNames, itemMasterData, revisionMasterForm == null ? null : revisionMasterForm.getUid(), revisionMasterNames, revisionMasterData, itemUidHolder, itemTypeHolder, revisionUidHolder, revisionTypeHolder);
    }
    catch (Exception exception)
    {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }

    // Both components are built only after the stub call returns normally; the field is set before
    // the event fires.
    TCComponentCAEResult result = (TCComponentCAEResult)getTCComponent(itemUidHolder, itemTypeHolder);
    this.m_itemRevision = ((TCComponentCAEResultRevision)getTCComponent(revisionUidHolder, revisionTypeHolder));

    result.fireComponentChangeEvent();
    return result;
  }

  public TCComponentCAEResult findItem(String itemId)
    throws TCException
  {
    StringHolder uidHolder = new StringHolder();
    StringHolder typeHolder = new StringHolder();
    // As in create, the cast happens outside the try.
    ICCTCAEResultItem stub = (ICCTCAEResultItem)getStub();
    try
    {
      stub.find(itemId, uidHolder, typeHolder);
    } catch (Exception exception) {
      TCException tcException = TCComponent.handleException(exception);
      throw tcException;
    }
    return (TCComponentCAEResult)getTCComponent(uidHolder, typeHolder);
  }
}
