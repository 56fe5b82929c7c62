/*
 * Creates object mappings and edits them through the ICCTObjectMapping stub. Creation bundles a
 * data source UID, three flags, optional external attribute and item type UIDs, and an SQL portion
 * into one MappingInfo. Later calls read a mapping's query statement, relate it to a form type or
 * set its key information. A component event fires on each affected component after a change
 * returns, and server failures are rethrown as the exception from TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTObjectMapping;
import com.teamcenter.soaictstubs.MappingInfo;
import com.teamcenter.soaictstubs.StringHolder;

import org.eclipse.core.runtime.Assert;

public class TCComponentObjectMappingType extends TCComponentType
{

    /**
     * dataSource is required because its UID is read unguarded. Each optional attribute or item
     * type left null is sent as a null UID, and sqlPortion goes into sqlStmt unchanged.
     */
    public TCComponentObjectMapping create(TCComponentExternalDataSource dataSource, boolean persistentFlag,
            boolean relatedToItemFlag, boolean updateOnSaveFlag, TCComponentExternalAttribute attrItem,
            TCComponentExternalAttribute attrItemRev,
            TCComponentExternalAttribute attrItemName, TCComponentItemType itemType,
            TCComponentExternalAttribute attrItemDesc, String sqlPortion)
            throws TCException
    {
        TCComponentObjectMapping objectMapping;
        StringHolder objectUidHolder = new StringHolder();
        StringHolder objectTypeHolder = new StringHolder();
        MappingInfo mappingInfo = new MappingInfo();
        try {
            mappingInfo.dataSource = dataSource.getUid();
            mappingInfo.persistentFlag = persistentFlag;
            mappingInfo.relatedToItemFlag = relatedToItemFlag;
            mappingInfo.updateOnSaveFlag = updateOnSaveFlag;
            mappingInfo.extAttrItem = attrItem == null ? null : attrItem.getUid();
            mappingInfo.extAttrItemRev = attrItemRev == null ? null : attrItemRev.getUid();
            mappingInfo.extAttrItemName = attrItemName == null ? null : attrItemName.getUid();
            mappingInfo.itemType = itemType == null ? null : itemType.getUid();
            mappingInfo.extAttrItemDesc = attrItemDesc == null ? null : attrItemDesc.getUid();
            mappingInfo.sqlStmt = sqlPortion;
            ((ICCTObjectMapping) getStub()).create(mappingInfo, objectUidHolder, objectTypeHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Resolved outside the try, so a failure here skips handleException. The create event
        // fires on the resolved mapping.
        objectMapping = (TCComponentObjectMapping)getTCComponent(objectUidHolder, objectTypeHolder);
        objectMapping.fireComponentCreateEvent();
        
        return objectMapping;
    }

    /**
     * Returns the statement string that the server fills into the holder.
     */
    public String getQueryStmt(TCComponentObjectMapping objectMapping)
        throws TCException
    {
        StringHolder sqlStmtHolder = new StringHolder();
        try {
            ((ICCTObjectMapping) getStub()).getQueryStmt(objectMapping.getUid(), sqlStmtHolder);
            String sqlStmt = sqlStmtHolder.value;
            return sqlStmt;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * formType is passed only by UID. The change event fires only after the relation call
     * succeeds.
     */
    public void relateToFormType(TCComponentObjectMapping objectMapping, TCComponentType formType)
        throws TCException
    {
        try
        {
            ((ICCTObjectMapping) getStub()).relateToFormType(objectMapping.getUid(), formType.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        objectMapping.fireComponentChangeEvent();
    }

    public void setKeysInfo(TCComponentObjectMapping objectMapping, TCComponentForm form,
            TCComponentExternalAttribute keys[], String listValues[])
        throws TCException
    {
        // These checks run before any server call and throw Eclipse's AssertionFailedException on
        // null.
        Assert.isNotNull(objectMapping, "objectMapping should not be null");
        Assert.isNotNull(form, "form should not be null");
        // keys are turned into UIDs before the try, so a failure there is not converted by
        // handleException. listValues is passed as given.
        String uids[] = componentToUids(keys);
        Object stub;
        try
        {
            stub = (ICCTObjectMapping) getStub();
            ((ICCTObjectMapping) (stub)).setKeysInfo(objectMapping.getUid(), form.getUid(), uids, listValues);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // Both the mapping and the form fire change events, the mapping first.
        objectMapping.fireComponentChangeEvent();
        form.fireComponentChangeEvent();
    }
}
