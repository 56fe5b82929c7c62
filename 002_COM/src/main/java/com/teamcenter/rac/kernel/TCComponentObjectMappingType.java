/*
 * Builds and edits object-mapping components by packing component UIDs and flags into stub calls
 * on ICCTObjectMapping, then wrapping the results as client components. Each method makes one stub
 * call inside a try block and rethrows any failure through TCComponent.handleException. Events are
 * fired only after the stub call returns without error, so listeners never see a change the server
 * rejected. The create path fills a MappingInfo from the arguments and turns the two returned
 * string holders into a TCComponentObjectMapping.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTObjectMapping;
import com.teamcenter.soaictstubs.MappingInfo;
import com.teamcenter.soaictstubs.StringHolder;

import org.eclipse.core.runtime.Assert;

public class TCComponentObjectMappingType extends TCComponentType
{
    public TCComponentObjectMappingType()
    {
    }

    /**
     * The source is always dereferenced, so it must be non-null; the four external attributes and
     * the item type may each be null.
     */
    public TCComponentObjectMapping create(TCComponentExternalDataSource source, boolean persistentFlag, boolean relatedToItemFlag, boolean updateOnSaveFlag, TCComponentExternalAttribute attribute, TCComponentExternalAttribute attribute1, TCComponentExternalAttribute attribute2, TCComponentItemType type, TCComponentExternalAttribute attribute3, String sqlStmt)
        throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        MappingInfo info = new MappingInfo();
        try
        {
            info.dataSource = source.getUid();
            info.persistentFlag = persistentFlag;
            info.relatedToItemFlag = relatedToItemFlag;
            info.updateOnSaveFlag = updateOnSaveFlag;
            // A null optional argument is sent as a null UID rather than skipped, so MappingInfo
            // always carries every field.
            info.extAttrItem = attribute != null ? attribute.getUid() : null;
            info.extAttrItemRev = attribute1 != null ? attribute1.getUid() : null;
            info.extAttrItemName = attribute2 != null ? attribute2.getUid() : null;
            info.itemType = type != null ? type.getUid() : null;
            info.extAttrItemDesc = attribute3 != null ? attribute3.getUid() : null;
            info.sqlStmt = sqlStmt;
            ((ICCTObjectMapping)getStub()).create(info, holder, holder1);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The lookup sits outside the try block, so a TCException it raises reaches the caller
        // directly rather than through handleException.
        TCComponentObjectMapping tcComponent = (TCComponentObjectMapping)getTCComponent(holder, holder1);
        tcComponent.fireComponentCreateEvent();
        return tcComponent;
    }

    public String getQueryStmt(TCComponentObjectMapping mapping)
        throws TCException
    {
        StringHolder holder = new StringHolder();
        try
        {
            ((ICCTObjectMapping)getStub()).getQueryStmt(mapping.getUid(), holder);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The value is whatever the stub wrote into the holder during the call.
        return holder.value;
    }

    public void relateToFormType(TCComponentObjectMapping mapping, TCComponentType type)
        throws TCException
    {
        try
        {
            ((ICCTObjectMapping)getStub()).relateToFormType(mapping.getUid(), type.getUid());
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        mapping.fireComponentChangeEvent();
    }

    public void setKeysInfo(TCComponentObjectMapping mapping, TCComponentForm form, TCComponentExternalAttribute attributes[], String keys[])
        throws TCException
    {
        // Both asserts run before any UID conversion or remote call, so a null mapping or form
        // fails before the server is contacted.
        Assert.isNotNull(mapping, "objectMapping should not be null");
        Assert.isNotNull(form, "form should not be null");
        String attributeUids[] = componentToUids(attributes);
        try
        {
            ((ICCTObjectMapping)getStub()).setKeysInfo(mapping.getUid(), form.getUid(), attributeUids, keys);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Events go to both the mapping and the form, because the stub call changes key data on
        // each of them.
        mapping.fireComponentChangeEvent();
        form.fireComponentChangeEvent();
    }
}
