package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.ICCTCAEResultItem;
import com.teamcenter.tc.kernel.icctstubs.byteSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.propertyData_u;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;
import com.teamcenter.tc.kernel.icctstubs.uidValue_u;
import com.teamcenter.tc.kernel.icctstubs.uidValue_uHolder;

/**
 *  <b>Teamcenter Class</b>: <b>CAEResultItemType</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItemType</b>
 */ 
public class TCComponentCAEResultItemType extends TCComponentCAEItemType
{

    /**
     * Holds the revision from the latest successful create on this type object. It is null until
     * then and is replaced on each call.
     */
    private TCComponentCAEResultItemRevision itemRevision;
    
    /**
    *  Get the CAEResultItemRevision object.
    *  <p>
    *  <b>(Teamcenter class: CAEItemType, no equivalent Teamcenter method)</b>
    *
    *  @return  the CAEResultItemRevision.
    */
    public TCComponentCAEResultItemRevision getItemRevision() 
    {
        return itemRevision; 
    }

    /**
    *  Create a CAEResultItem.
    *  <p>
    *  <b>(Teamcenter class: CAEResultItemType, Teamcenter method: createCAEResultItem)</b>
    *
    *  @param  itemId                     the ID of the item to be created.
    *  @param  revisionId                 the ID of the item revision to be created.
    *  @param  name                       the name of the CAEResultItem.
    *  @param  description                the description of the CAEResultItem.
    *  @param  type                       the type.
    *  @param  itemExtraDataform          form with extra data for the item, may be null.
    *  @param  itemRevisionExtraDataForm  form with extra data for the item revision, may be null.
    *  
    *  @return  the TCComponentCAEResultItem.
    *
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public TCComponentCAEResultItem create(String itemId, String revisionId, String name, String description, String type,
                                           TCComponentForm itemExtraDataform, TCComponentForm itemRevisionExtraDataForm) throws TCException
    {
        // Holders 1 and 2 come back identifying the new item, and 3 and 4 identify its revision.
        byteSeq_tHolder                holder_uid1           = new byteSeq_tHolder();
        byteSeq_tHolder                holder_uid2           = new byteSeq_tHolder();
        byteSeq_tHolder                holder_uid3           = new byteSeq_tHolder();
        byteSeq_tHolder                holder_uid4           = new byteSeq_tHolder();
        ICCTCAEResultItem         this_stub             = (ICCTCAEResultItem) getStub();

        stringValue_u                stub_itemId           = null;
        stringValue_u                stub_revId            = null;
        stringValue_u                stub_itemName         = null;
        stringValue_u                stub_itemDescription  = null;
        stringValue_u                stub_revName          = null;
        uidValue_u                    stub_uidForm          = null;
        propertyData_u             []stub_arrayOfPropertys = null;
        byte                       [][]stub_propertyNames  = null;
        // Starts empty so that a null property list from the form still yields an empty name
        // sequence.
        String                      []properties           = new String[0];
        propertyData_u             []propertys             = null;
        uidValue_u                    stub_revUidForm       = null;
        propertyData_u             []stub_arrayOfRevPropertys = null;
        byte                       [][]stub_revPropertyNames  = null;
        String                      []revProperties           = new String[0];
        propertyData_u             []revPropertys             = null;
        
        // A form's properties become parallel name and value arrays of its property count. Without
        // a form, empty arrays are sent so no sequence argument is null.
        if(itemExtraDataform != null)
        {
            TCProperty tcproperty[] = itemExtraDataform.getFormTCProperties();
            if(tcproperty != null)
            {
                properties = new String[tcproperty.length];
                propertys     = new propertyData_u[tcproperty.length];
            }
            else
            {
                propertys     = new propertyData_u[0];
            }
            // properties and propertys are read after this call, so it must fill them in place at
            // matching indexes.
            this.breakTCProperties(tcproperty, properties, propertys);
            stub_propertyNames = SequenceHelper.toByteSequenceArray(properties);
            stub_arrayOfPropertys = propertys;
        }
        else
        {
            stub_propertyNames      = new byte[0][0];
            stub_arrayOfPropertys   = new propertyData_u[0];
        }
        
        // The revision form gets the same treatment, in separate arrays.
        if(itemRevisionExtraDataForm != null)
        {
            TCProperty tcproperty[] = itemRevisionExtraDataForm.getFormTCProperties();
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
        
        // Conversions sit inside the try so their errors are wrapped by handleException too.
        try
        {
            stub_itemId           = SequenceHelper.toStringValue(itemId);
            stub_revId            = SequenceHelper.toStringValue(revisionId);
            stub_itemName         = SequenceHelper.toStringValue(name);
            stub_itemDescription  = SequenceHelper.toStringValue(description);
            // type is sent in the position named for the revision name, so it reaches
            // createCAEResultItem as that argument.
            stub_revName          = SequenceHelper.toStringValue(type);
            stub_uidForm          = SequenceHelper.toUidValue(itemExtraDataform);
            stub_revUidForm = SequenceHelper.toUidValue(itemRevisionExtraDataForm);
            
            this_stub.createCAEResultItem(stub_itemId, stub_revId, stub_itemName, stub_itemDescription, stub_revName, stub_uidForm,
                                        stub_propertyNames, stub_arrayOfPropertys, stub_revUidForm, stub_revPropertyNames, stub_arrayOfRevPropertys,
                                        holder_uid1, holder_uid2, holder_uid3, holder_uid4);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // Resolution runs only after success. A failed call leaves itemRevision as it was after
        // the previous create.
        TCComponentCAEResultItem CAEResultItem = (TCComponentCAEResultItem)getComponentManager().getTCComponent(holder_uid1, holder_uid2);
        itemRevision = (TCComponentCAEResultItemRevision)getComponentManager().getTCComponent(holder_uid3, holder_uid4);
        // Only the item fires a change event; the revision does not.
        CAEResultItem.fireComponentChangeEvent();
        return CAEResultItem;
    }
    
    /**
    *  Find the CAEResultItem by the item ID.
    *  <p>
    *  <b>(Teamcenter class: CAEResultItemType, Teamcenter method: find)</b>
    *
    *  @param  itemId  the ID of the item to be queried.
    *  
    *  @return  the item found.
    *
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public TCComponentCAEResultItem findItem(String itemId) throws TCException
    {
        // find reports the match through two holders that getTCComponent takes together.
        uidValue_uHolder                         holder_uidItem        = new uidValue_uHolder();
        uidValue_uHolder                         holder_uidRevision    = new uidValue_uHolder();
        ICCTCAEResultItem                this_stub             = (ICCTCAEResultItem) getStub();
        
        try
        {
            // The ID is sent as bytes in the server encoding, so characters that encoding lacks
            // are not matched as typed.
            this_stub.find(itemId.getBytes(getServerEncodingName()), holder_uidItem, holder_uidRevision);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // A found item of another class throws ClassCastException on this cast.
        return (TCComponentCAEResultItem)getComponentManager().getTCComponent(holder_uidItem, holder_uidRevision);
    }
}
