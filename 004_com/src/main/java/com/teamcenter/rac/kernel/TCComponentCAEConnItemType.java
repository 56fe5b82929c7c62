/*
 * Creates a TCComponentCAEConnItem in one ICCTCAEConnItem stub call, sending item fields, an
 * optional folder UID and the properties of two optional forms flattened into parallel name and
 * value arrays. The stub writes the new item's UID and type name into holders; getTCComponent
 * resolves them, a change event fires, and the item is returned. Stub failures are converted
 * through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEConnItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentCAEConnItemType extends TCComponentItemType {
    public TCComponentCAEConnItem create(String itemId, String revId, String name, String desc, String toolname, TCComponent folder, String action, String filepath, String dspName, TCComponentForm form, TCComponentForm datasetForm) throws TCException {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();
        ICCTCAEConnItem stub = (ICCTCAEConnItem) getStub();
        String[] propertyNames = null;
        propertyData_u[] propertyData = null;
        TCProperty[] tcItemProperties;
        // For example, a form with 4 properties yields name and data arrays of length 4 filled by
        // breakTCProperties; a null form or null property list yields zero-length arrays, so the
        // stub never receives null arrays.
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
        String[] datasetPropertyNames = null;
        propertyData_u[] datasetPropertyData = null;
        TCProperty[] tcDatasetProperties;
        // The dataset form is flattened by the same rule into the separate dataset arrays.
        if (datasetForm != null) {
            tcDatasetProperties = datasetForm.getFormTCProperties();
            if (tcDatasetProperties != null) {
                datasetPropertyNames = new String[tcDatasetProperties.length];
                datasetPropertyData = new propertyData_u[tcDatasetProperties.length];
            } else {
                datasetPropertyNames = new String[0];
                datasetPropertyData = new propertyData_u[0];
            }

            breakTCProperties(tcDatasetProperties, datasetPropertyNames, datasetPropertyData);
        } else {
            datasetPropertyNames = new String[0];
            datasetPropertyData = new propertyData_u[0];
        }

        try {
            // An absent folder or form is sent as a null UID alongside its empty arrays.
            stub.createCAEConnItem(itemId, revId, name, desc, toolname, folder == null ? null : folder.getUid(), form == null ? null : form.getUid(), propertyNames, propertyData, datasetForm == null ? null : datasetForm.getUid(), datasetPropertyNames, datasetPropertyData, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
        TCComponentCAEConnItem itemBom = (TCComponentCAEConnItem) getTCComponent(uid, type);
        itemBom.fireComponentChangeEvent();
        return itemBom;
    }
}
