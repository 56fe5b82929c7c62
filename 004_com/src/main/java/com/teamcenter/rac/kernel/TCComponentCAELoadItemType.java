/*
 * Creates a CAE load item, with its first revision and optional master forms, in one
 * ICCTCAELoadItem stub call. The properties of each master form are first handed to
 * breakTCProperties along with a name array and a propertyData_u array of matching size. The load
 * item's uid and type come back in holders, getTCComponent turns them into a component, and a
 * change event is fired on it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAELoadItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAELoadItemType extends TCComponentItemType
{
  public TCComponentCAELoadItem create(String itemId, String revisionId, String name, String typeName, String description, TCComponent parent, String mode, String location, String[] names, String[] values, String extra, TCComponentForm itemMasterForm, TCComponentForm revisionMasterForm)
    throws TCException
  {
    ICCTCAELoadItem stub = (ICCTCAELoadItem)getStub();
    Object itemMasterUnused = null;
    String[] itemMasterNames = new String[0];
    Object itemMasterDataUnused = null;
    propertyData_u[] itemMasterData;
    // With no form, or with a form whose properties are null, both arrays stay empty. With n
    // properties, each array has length n.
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

      // When the properties are null, breakTCProperties still receives null, together with two
      // empty arrays.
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
      StringHolder uidHolder = new StringHolder();
      StringHolder typeHolder = new StringHolder();
      // A null parent or form is sent as a null uid, while the form's name and data arrays are
      // still sent, possibly empty.
      stub.createCAELoadItem(itemId, revisionId, name, typeName, description, parent == null ? null : parent.getUid(), mode, location, names, values, extra, itemMasterForm == null ? null : itemMasterForm.getUid(), itemMasterNames, itemMasterData, revisionMasterForm == null ? null : revisionMasterForm.getUid(), revisionMasterNames, revisionMasterData, uidHolder, typeHolder);

      // Building the component and firing the event sit inside the try, so failures there are also
      // converted by handleException.
      TCComponentCAELoadItem loadItem = (TCComponentCAELoadItem)getTCComponent(uidHolder, typeHolder);

      loadItem.fireComponentChangeEvent();
      return loadItem;
    }
    catch (Exception exception)
    {
      throw TCComponent.handleException(exception);
    }
  }
}
