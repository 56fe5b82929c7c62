package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEResultItem;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.propertyData_u;

/**
 * The TCComponentCAEResultType class is the representation of a result type component. 
 */
public class TCComponentCAEResultType extends TCComponentCAEItemType
{
    /**
     * Holds the revision from the most recent successful create call. It is null until then, and
     * each later create call replaces it.
     */
    private TCComponentCAEResultRevision m_itemRevision;

    /**
     * Get just created TCComponentCAEResultRevision object.
     * 
     * @return The TCComponentCAEResultRevision object as just created by create method call.
     */
    public TCComponentCAEResultRevision getItemRevision() {
        return m_itemRevision;
    }

    /**
     * Create and save a new result Item and its revision. The created revision is available
     * through {@link #getItemRevision()}.
     * 
     * @param itemId first string argument passed to the server
     * @param revisionId second string argument passed to the server
     * @param typeName third string argument passed to the server
     * @param name fourth string argument passed to the server
     * @param description fifth string argument passed to the server
     * @param form  The TCComponentForm object of the Item. 
     * @param revform  The TCComponentForm object of the Item revision. 
     * @throws TCException
     */
    public TCComponentCAEResult create(String itemId, String revisionId, String typeName, String name,
                                       String description, TCComponentForm form, TCComponentForm revform)
        throws TCException
    {
        // Out-parameters filled by the server call. The item and the revision each come back as a
        // pair of holders that getTCComponent resolves.
        StringHolder hitem = new StringHolder();
        StringHolder hitemrev = new StringHolder();
        StringHolder hitemUid = new StringHolder();
        StringHolder hitemrevUid = new StringHolder();

        ICCTCAEResultItem stub = (ICCTCAEResultItem) getStub();
        propertyData_u itemFormData[] = null;
        // Starts as an empty array, so a missing form, or a form whose properties are null, still
        // sends a non-null attribute array to the server.
        String itemFormAttr[]         = new String[0];
        
        if( form != null )
        {
            TCProperty pro[] = form.getFormTCProperties();
            if(pro != null )
            {
               itemFormAttr = new String[pro.length];
               itemFormData = new propertyData_u[pro.length];
            }
            else
                itemFormData = new propertyData_u[0];

            // When pro is non-null, both arrays are sized to pro.length before they are handed to
            // breakTCProperties.
            breakTCProperties(pro,itemFormAttr,itemFormData);
        } 
        else
            itemFormData = new propertyData_u[0];
  
        propertyData_u revFormData[]  = null;
        String revFormAttr[]          = new String[0];         
        
        if( revform != null )
        {
            TCProperty pro[] = revform.getFormTCProperties();
            if(pro != null )
            {
                revFormAttr = new String[pro.length];
                revFormData = new propertyData_u[pro.length];
            }
            else
                revFormData = new propertyData_u[0];

            breakTCProperties(pro,revFormAttr,revFormData);
        }
        else
            revFormData = new propertyData_u[0];

        try
        {
            // A missing form or revision form is sent as a null UID.
            stub.createCAEResultItem(itemId, revisionId, typeName, name, description,
                      form != null ? form.getUid() : null, itemFormAttr,itemFormData,
                      revform != null ? revform.getUid() : null, revFormAttr, revFormData,
                      hitem, hitemUid, hitemrev, hitemrevUid );
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }

        // These lookups run only if the server call did not throw, so m_itemRevision keeps its
        // previous value on failure.
        TCComponentCAEResult resultItem = (TCComponentCAEResult) getTCComponent(hitem, hitemUid);
        m_itemRevision = (TCComponentCAEResultRevision) getTCComponent(hitemrev, hitemrevUid);
        // Fired on the new item only, not on the revision.
        resultItem.fireComponentChangeEvent();
        return resultItem;
    }

    /**
     * Find an item with the given ID.
     * @param id
     * @throws TCException
     * 
     */
    public TCComponentCAEResult findItem(String id)
        throws TCException
    {
        StringHolder hitem = new StringHolder();
        StringHolder hitemUid = new StringHolder();
        ICCTCAEResultItem stub = (ICCTCAEResultItem)getStub();
        try
        {
            stub.find(id, hitem, hitemUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentCAEResult) getTCComponent(hitem, hitemUid);
    }
}
