/*
 * Creates CAE geometry items and looks them up by ID through the ICCTCAEGeometryItem stub. create
 * flattens the properties of two optional forms into parallel name and value arrays, sends them
 * with the item fields, and receives UIDs and type names for both the new item and its revision;
 * the item is returned and the revision kept in a field for getItemRevision. findItem resolves a
 * single UID and type pair. Both convert stub failures through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEGeometryItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAEGeometryType extends TCComponentCAEItemType {
    /**
     * Revision from the last successful create on this type object; null before any create, and
     * unchanged when a create fails.
     */
    private TCComponentCAEGeometryRevision m_itemRevision;

    public TCComponentCAEGeometryRevision getItemRevision() {
        return this.m_itemRevision;
    }

    public TCComponentCAEGeometry create(String ItemId, String RevId, String ItemType, String jnlFile, String txtFile, TCComponentForm form, TCComponentForm dataSet) throws TCException {
        StringHolder itemUidHolder = new StringHolder();
        StringHolder itemRevUidHolder = new StringHolder();
        StringHolder itemTypeHolder = new StringHolder();
        StringHolder itemRevTypeHolder = new StringHolder();
        ICCTCAEGeometryItem stub = (ICCTCAEGeometryItem) getStub();
        String[] propertyNames = null;
        propertyData_u[] propertyData = null;
        TCProperty[] tcItemProperties;
        // A form with 2 properties gives two arrays of length 2; a null form or property list
        // gives zero-length arrays, so the stub never gets null arrays.
        if (form != null) {
            tcItemProperties = form.getFormTCProperties();
            if (tcItemProperties != null) {
                propertyNames = new String[tcItemProperties.length];
                propertyData = new propertyData_u[tcItemProperties.length];
            } else {
                propertyNames = new String[0];
                propertyData = new propertyData_u[0];
            }

            breakTCProperties(tcItemProperties, propertyNames, propertyData);
        } else {
            propertyNames = new String[0];
            propertyData = new propertyData_u[0];
        }

        tcItemProperties = null;
        String[] relatedPropertyNames = null;
        propertyData_u[] relatedPropertyData = null;
        TCProperty[] tcRelatedProperties;
        // The dataset form uses the same rule but fills the related arrays.
        if (dataSet != null) {
            tcRelatedProperties = dataSet.getFormTCProperties();
            if (tcRelatedProperties != null) {
                relatedPropertyNames = new String[tcRelatedProperties.length];
                relatedPropertyData = new propertyData_u[tcRelatedProperties.length];
            } else {
                relatedPropertyNames = new String[0];
                relatedPropertyData = new propertyData_u[0];
            }

            breakTCProperties(tcRelatedProperties, relatedPropertyNames, relatedPropertyData);
        } else {
            relatedPropertyNames = new String[0];
            relatedPropertyData = new propertyData_u[0];
        }

        try {
            // A null form or dataset form is sent as a null UID.
            stub.createCAEGeometryItem(ItemId, RevId, ItemType, jnlFile, txtFile, form == null ? null : form.getUid(), propertyNames, propertyData, dataSet == null ? null : dataSet.getUid(), relatedPropertyNames, relatedPropertyData, itemUidHolder, itemTypeHolder, itemRevUidHolder, itemRevTypeHolder);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        TCComponentCAEGeometry itemBom = (TCComponentCAEGeometry) getTCComponent(itemUidHolder, itemTypeHolder);
        // The item and revision are resolved from separate holder pairs; only the item gets a
        // change event here.
        this.m_itemRevision = (TCComponentCAEGeometryRevision) getTCComponent(itemRevUidHolder, itemRevTypeHolder);
        itemBom.fireComponentChangeEvent();
        return itemBom;
    }

    public TCComponentCAEGeometry findItem(String id) throws TCException {
        StringHolder itemUidHolder = new StringHolder();
        StringHolder itemTypeHolder = new StringHolder();
        ICCTCAEGeometryItem stub = (ICCTCAEGeometryItem) getStub();

        try {
            stub.find(id, itemUidHolder, itemTypeHolder);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        // The cast is outside the try, so a component of another class throws ClassCastException.
        return (TCComponentCAEGeometry) getTCComponent(itemUidHolder, itemTypeHolder);
    }
}
