/*
 * Creates and looks up structure map items through the type's remote stub. create flattens the
 * optional item and revision forms into parallel property name and value arrays and sends them in
 * a single remote call. It then wraps the returned item and keeps the returned revision in a field
 * that getItemRevision reads, so that getter reflects only the most recent successful create.
 * findItem resolves a name through the same stub. Remote failures are converted by
 * TCComponent.handleException and rethrown.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTStructureMapItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

public class TCComponentStructureMapType extends TCComponentCAEItemType
{

    /**
     * Null until a create call succeeds; each later create overwrites it, because it is shared by
     * every caller of this type instance.
     */
    private TCComponentStructureMapRevision m_objItemRevisionComponent;


    public TCComponentStructureMapType()
    {
    }

    public TCComponentStructureMapRevision getItemRevision()
    {
        return m_objItemRevisionComponent;
    }

    public TCComponentStructureMap create(String itemId, String name, String revid, String revision, String descript, String type, TCComponentForm itemForm, TCComponentForm revForm)
        throws TCException
    {
        StringHolder tccomponentItemHolder = new StringHolder();
        StringHolder itemUidHolder = new StringHolder();
        StringHolder tccomponentItemRevHolder = new StringHolder();
        StringHolder itemRevUidHolder = new StringHolder();
        ICCTStructureMapItem remote = (ICCTStructureMapItem)getStub();
        propertyData_u[] propertyValuesData = null;
        // Starts as an empty array so the remote call gets a non-null name array when no item form
        // is given; the value array gets a zero-length array on that path.
        String propertyNames[] = new String[0];
        if(itemForm != null)
        {
            TCProperty formPropData[] = itemForm.getFormTCProperties();
            if(formPropData != null)
            {
                propertyNames = new String[formPropData.length];
                propertyValuesData = new propertyData_u[formPropData.length];
            } else
            {
                propertyValuesData = new propertyData_u[0];
            }
            // Fills names and values in parallel from the form properties; it is called even when
            // formPropData is null, with empty arrays.
            breakTCProperties(formPropData, propertyNames, propertyValuesData);
        } else
        {
            propertyValuesData = new propertyData_u[0];
        }
        
        String propertyRevNames[] = new String[0];
        propertyData_u[] propertyRevValuesData = null;
        if(revForm != null)
        {
            TCProperty formRevPropData[] = revForm.getFormTCProperties();
            if(formRevPropData != null)
            {
                propertyRevNames = new String[formRevPropData.length];
                propertyRevValuesData = new propertyData_u[formRevPropData.length];
            } else
            {
                propertyRevValuesData = new propertyData_u[0];
            }
            breakTCProperties(formRevPropData, propertyRevNames, propertyRevValuesData);
        } else
        {
            propertyRevValuesData = new propertyData_u[0];
        }
        try
        {
            // A missing form is sent as a null UID; the server returns type and UID pairs for the
            // new item and its revision through the four holders.
            remote.createStructureMapItem(itemId, name, revid, revision, descript, type, itemForm == null ? null : itemForm.getUid(), propertyNames, propertyValuesData, revForm == null ? null : revForm.getUid(), propertyRevNames, propertyRevValuesData, tccomponentItemHolder, itemUidHolder, tccomponentItemRevHolder, itemRevUidHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentStructureMap component = (TCComponentStructureMap)getTCComponent(tccomponentItemHolder, itemUidHolder);
        // Assigned only after the remote call returns, so a failed create leaves the previous
        // revision in place.
        m_objItemRevisionComponent = (TCComponentStructureMapRevision)getTCComponent(tccomponentItemRevHolder, itemRevUidHolder);
        component.fireComponentChangeEvent();
        return component;
    }

    public TCComponentStructureMap findItem(String name)
        throws TCException
    {
        StringHolder tccomponentHolder = new StringHolder();
        StringHolder uidHolder = new StringHolder();
        ICCTStructureMapItem remote = (ICCTStructureMapItem)getStub();
        try
        {
            remote.find(name, tccomponentHolder, uidHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentStructureMap)getTCComponent(tccomponentHolder, uidHolder);
    }
}
