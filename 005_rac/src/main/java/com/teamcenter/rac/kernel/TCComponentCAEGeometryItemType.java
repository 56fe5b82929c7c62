package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.ICCTCAEGeometryItem;
import com.teamcenter.tc.kernel.icctstubs.byteSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.propertyData_u;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;
import com.teamcenter.tc.kernel.icctstubs.uidValue_u;
import com.teamcenter.tc.kernel.icctstubs.uidValue_uHolder;

/**
 *  <b>Teamcenter Class</b>: <b>CAEGeometryItemType</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItemType</b>
 */ 
public class TCComponentCAEGeometryItemType extends TCComponentCAEItemType
{
    /**
     * Holds the revision made by the latest successful create on this type object. It is null
     * before the first create and is overwritten by each later one, so read it right after create.
     */
    private TCComponentCAEGeometryItemRevision itemRevision;
    
    /**
    *  Get the CAEGeometryItemRevision object.
    *  <p>
    *  <b>(Teamcenter class: CAEItemType, no equivalent Teamcenter method)</b>
    *
    *  @return  the CAEGeometryItemRevision.
    */
    public TCComponentCAEGeometryItemRevision getItemRevision()
    {
        return itemRevision;
    }

    /**
    *  Create a CAEGeometryItem.
    *  <p>
    *  <b>(Teamcenter class: CAEGeometryItemType, Teamcenter method: createCAEGeometryItem)</b>
    *
    *  @param  itemId               the ID of the item to be created.
    *  @param  revisionId           the ID of the item revision to be created.
    *  @param  itemName             the name of the CAEGeometryItem.
    *  @param  itemDescription      the description of the CAEGeometryItem.
    *  @param  revisionName         the name of the CAEGeometryItemRevision.
    *  @param  itemExtraData        form with extra data for the item, may be null.
    *  @param  itemReviExtraData    form with extra data for the item revision, may be null.
    *  
    *  @return  the TCComponentCAEGeometryItem.
    *
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public TCComponentCAEGeometryItem create(String itemId, String revisionId, String itemName, String itemDescription, String revisionName,
                                             TCComponentForm itemExtraData, TCComponentForm itemReviExtraData) throws TCException
    {
        // The server answers with two pairs of holders: 1 and 2 resolve the new item, and 3 and 4
        // resolve its revision.
        byteSeq_tHolder                holder_uid1           = new byteSeq_tHolder();
        byteSeq_tHolder                holder_uid2           = new byteSeq_tHolder();
        byteSeq_tHolder                holder_uid3           = new byteSeq_tHolder();
        byteSeq_tHolder                holder_uid4           = new byteSeq_tHolder();
        ICCTCAEGeometryItem        this_stub             = (ICCTCAEGeometryItem) getStub();

        stringValue_u                stub_itemId           = null;
        stringValue_u                stub_revId            = null;
        stringValue_u                stub_itemName         = null;
        stringValue_u                stub_itemDescription  = null;
        stringValue_u                stub_revName          = null;
        uidValue_u                    stub_uidForm          = null;
        propertyData_u             []stub_arrayOfPropertys = null;
        byte                       [][]stub_propertyNames  = null;
        // Starts empty so that a form whose property list is null still yields an empty name
        // sequence rather than null.
        String                      []properties           = new String[0];
        propertyData_u             []propertys             = null;
        uidValue_u                    stub_revUidForm       = null;
        propertyData_u             []stub_arrayOfRevPropertys = null;
        byte                       [][]stub_revPropertyNames  = null;
        String                      []revProperties           = new String[0];
        propertyData_u             []revPropertys             = null;
        
        // With a form, its properties are split into name and value arrays sized to the form's
        // property count. Without one, empty arrays are sent so the server call never receives
        // null sequences.
        if(itemExtraData != null)
        {
            TCProperty tcproperty[] = itemExtraData.getFormTCProperties();
            if(tcproperty != null)
            {
                properties = new String[tcproperty.length];
                propertys     = new propertyData_u[tcproperty.length];
            }
            else
            {
                propertys     = new propertyData_u[0];
            }
            // properties and propertys are read back after this call, so it must fill them in
            // place, index for index.
            this.breakTCProperties(tcproperty, properties, propertys);
            stub_propertyNames = SequenceHelper.toByteSequenceArray(properties);
            stub_arrayOfPropertys = propertys;
        }
        else
        {
            stub_propertyNames      = new byte[0][0];
            stub_arrayOfPropertys   = new propertyData_u[0];
        }
        
        // The revision form is handled the same way, in separate arrays, so item and revision
        // properties are never mixed.
        if(itemReviExtraData != null)
        {
            TCProperty tcproperty[] = itemReviExtraData.getFormTCProperties();
            if(tcproperty != null)
            {
                revProperties = new String[tcproperty.length];
                revPropertys     = new propertyData_u[tcproperty.length];
            }
            else
            {
                revPropertys     = new propertyData_u[0];
            }
            this.breakTCProperties(tcproperty, revProperties, revPropertys);
            stub_revPropertyNames = SequenceHelper.toByteSequenceArray(revProperties);
            stub_arrayOfRevPropertys = revPropertys;
        }
        else
        {
            stub_revPropertyNames      = new byte[0][0];
            stub_arrayOfRevPropertys   = new propertyData_u[0];
        }
        
        // String and form conversion sits inside the try so its failures are reported through
        // handleException like server errors.
        try
        {
            stub_itemId           = SequenceHelper.toStringValue(itemId);
            stub_revId            = SequenceHelper.toStringValue(revisionId);
            stub_itemName         = SequenceHelper.toStringValue(itemName);
            stub_itemDescription  = SequenceHelper.toStringValue(itemDescription);
            stub_revName          = SequenceHelper.toStringValue(revisionName);
            stub_uidForm          = SequenceHelper.toUidValue(itemExtraData);
            stub_revUidForm = SequenceHelper.toUidValue(itemReviExtraData);
            this_stub.createCAEGeometryItem(stub_itemId, stub_revId, stub_itemName, stub_itemDescription, stub_revName, stub_uidForm,
                                        stub_propertyNames, stub_arrayOfPropertys, stub_revUidForm, stub_revPropertyNames, stub_arrayOfRevPropertys,
                                        holder_uid1, holder_uid2, holder_uid3, holder_uid4);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // Components are resolved only after the server call succeeds. If it fails, itemRevision
        // keeps its value from the previous create.
        TCComponentCAEGeometryItem CAEGeometryItem = (TCComponentCAEGeometryItem)getComponentManager().getTCComponent(holder_uid1, holder_uid2);
        itemRevision = (TCComponentCAEGeometryItemRevision)getComponentManager().getTCComponent(holder_uid3, holder_uid4);
        // Only the item fires a change event; the revision does not.
        CAEGeometryItem.fireComponentChangeEvent();
        return CAEGeometryItem;
    }
    
    /**
    *  Find the CAEGeometryItem by the item ID.
    *  <p>
    *  <b>(Teamcenter class: CAEGeometryItemType, Teamcenter method: find)</b>
    *
    *  @param  itemId  the ID of the item to be queried.
    *  
    *  @return  the item found.
    *
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public TCComponentCAEGeometryItem findItem(String itemId) throws TCException
    {
        // find reports the match through two holders, which getTCComponent takes together.
        uidValue_uHolder                         holder_uidItem        = new uidValue_uHolder();
        uidValue_uHolder                         holder_uidRevision    = new uidValue_uHolder();
        ICCTCAEGeometryItem                this_stub             = (ICCTCAEGeometryItem) getStub();
        
        try
        {
            // The item ID is sent as bytes in the server encoding, so characters that encoding
            // cannot represent are not matched as typed.
            this_stub.find(itemId.getBytes(getServerEncodingName()), holder_uidItem, holder_uidRevision);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // The result is cast to CAEGeometryItem; a component of another class throws
        // ClassCastException here.
        return (TCComponentCAEGeometryItem)getComponentManager().getTCComponent(holder_uidItem, holder_uidRevision);
    }
}
