/*
 * Type object that creates and finds structure map items through the server stub cast to
 * ICCTStructureMapItem. create flattens the optional item and revision forms into name and value
 * arrays with breakTCProperties. It sends these with the item and revision identifiers, then
 * resolves the new item and revision from the uid pairs the stub returns. The new revision is kept
 * in the itemRevision field, so callers read it through getItemRevision after create. The field is
 * shared by all create calls on this type object and holds only the latest revision.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTStructureMapItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentStructureMapType extends TCComponentCAEItemType
{
    /**
     * Set by each successful create, and null before the first one.
     */
    private TCComponentStructureMapRevision itemRevision;

    public TCComponentStructureMapType()
    {
    }

    public TCComponentStructureMapRevision getItemRevision()
    {
        return itemRevision;
    }

    /**
     * Either form may be null. A null form sends a null uid and empty property arrays for that
     * form.
     */
    public TCComponentStructureMap create(final String itemId, final String itemName, final String itemType,
            final String itemRevId, final String itemRevName, final String itemRevType, final TCComponentForm itemForm,
            final TCComponentForm itemRevForm) throws TCException
    {
        final StringHolder newItemUid = new StringHolder();
        final StringHolder newItemOwnerUid = new StringHolder();
        final StringHolder newItemRevUid = new StringHolder();
        final StringHolder newItemRevOwnerUid = new StringHolder();
        final ICCTStructureMapItem sysService = (ICCTStructureMapItem) getStub();

        String[] formPropertyNames = null;
        propertyData_u[] formPropertyValues = null;
        TCProperty[] itemProperties = null;
        // The arrays are sized to the form's property count and filled in place by
        // breakTCProperties. For example, a form with four properties yields two four-element
        // arrays.
        if (itemForm != null)
        {
            itemProperties = itemForm.getFormTCProperties();
            if (itemProperties != null)
            {
                formPropertyNames = new String[itemProperties.length];
                formPropertyValues = new propertyData_u[itemProperties.length];
            }
            else
            {
                formPropertyNames = new String[0];
                formPropertyValues = new propertyData_u[0];
            }
            breakTCProperties(itemProperties, formPropertyNames, formPropertyValues);
        }
        else
        {
            formPropertyNames = new String[0];
            formPropertyValues = new propertyData_u[0];
        }
        // Unlike the item form's arrays, the names array starts empty, so it is replaced only when
        // the revision form has properties.
        String[] itemRevFormPropertyNames = new String[0];
        propertyData_u[] itemRevFormPropertyValues = null;
        if (itemRevForm != null)
        {
            // itemProperties is reused here to hold the revision form's properties.
            itemProperties = itemRevForm.getFormTCProperties();
            if (itemProperties != null)
            {
                itemRevFormPropertyNames = new String[itemProperties.length];
                itemRevFormPropertyValues = new propertyData_u[itemProperties.length];
            }
            else
            {
                itemRevFormPropertyValues = new propertyData_u[0];
            }
            breakTCProperties(itemProperties, itemRevFormPropertyNames, itemRevFormPropertyValues);
        }
        else
        {
            itemRevFormPropertyValues = new propertyData_u[0];
        }
        try
        {
            // Each form is sent as its uid plus its flattened properties.
            final String itemUid = itemForm != null ? itemForm.getUid() : null;
            final String itemRevUid = itemRevForm != null ? itemRevForm.getUid() : null;
            sysService.createStructureMapItem(itemId, itemName, itemType, itemRevId, itemRevName, itemRevType, itemUid,
                    formPropertyNames, formPropertyValues, itemRevUid, itemRevFormPropertyNames, itemRevFormPropertyValues, newItemUid, newItemOwnerUid,
                    newItemRevUid, newItemRevOwnerUid);
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Both components are resolved from the four holders the stub filled. The change event
        // fires on the item only after the itemRevision field has been updated.
        final TCComponentStructureMap itemComp = (TCComponentStructureMap) getTCComponent(newItemUid, newItemOwnerUid);
        itemRevision = (TCComponentStructureMapRevision) getTCComponent(newItemRevUid, newItemRevOwnerUid);
        itemComp.fireComponentChangeEvent();
        return itemComp;
    }

    /**
     * Looks up an item by id on the server and resolves it from the uid and owner uid that the
     * stub writes into the holders.
     */
    public TCComponentStructureMap findItem(final String itemId) throws TCException
    {
        final StringHolder itemUid = new StringHolder();
        final StringHolder ownerUid = new StringHolder();

        final ICCTStructureMapItem sysService = (ICCTStructureMapItem) getStub();
        try
        {
            sysService.find(itemId, itemUid, ownerUid);
        }
        catch (final Exception e)
        {

            throw TCComponent.handleException(e);
        }
        return (TCComponentStructureMap) getTCComponent(itemUid, ownerUid);
    }
}
