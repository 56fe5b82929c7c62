/*
 * Creates envelope folders and acts on existing ones. One create overload uses the ICCTEnvelope
 * stub; the other builds a DataManagementService createObjects request for the Envelope business
 * object, with optional recipient and content lists. The package-private methods pass an
 * envelope's uid, together with component uids, flags or addresses, to the matching stub call.
 * sendAndDeleteEnvelopes uses EnvelopeService instead. Stub and service exceptions go to
 * handleException, and the exception it returns is thrown.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core.EnvelopeService;
import com.teamcenter.services.loose.core._2008_06.DataManagement;
import com.teamcenter.soaictstubs.ICCTEnvelope;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentEnvelopeType extends TCComponentFolderType
{

    public TCComponentEnvelopeType()
    {
    }

    /**
     * Asks the stub for a new envelope with the given name and description, then builds the
     * component from the returned uid and type pair. The cast requires that component to be a
     * TCComponentEnvelope.
     */
    public TCComponentEnvelope create(String name, String description, String type)
        throws TCException
    {
        StringHolder shFolderUid = new StringHolder();
        StringHolder shFolderType = new StringHolder();
        try
        {
            ((ICCTEnvelope)getStub()).createEnvelope(name, description, shFolderUid, shFolderType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return (TCComponentEnvelope)getTCComponent(shFolderUid, shFolderType);
    }

    /**
     * Builds a single CreateIn whose business object name is Envelope, with the name and
     * description as string properties.
     */
    public TCComponentEnvelope create(String name, String description, TCComponent receivers[], TCComponent ccReceivers[], String externalReceivers[], String ccExternalReceivers[], TCComponent contents[])
        throws TCException
    {
        Object obj = null;
        Object obj1 = null;
        Object obj2 = null;
        Object obj3 = null;
        DataManagementService dataManagementservice = DataManagementService.getService(getSession().getSoaConnection());
        DataManagement.CreateIn createIns[] = new DataManagement.CreateIn[1];
        createIns[0] = new DataManagement.CreateIn();
        DataManagement.CreateInput createinput = new DataManagement.CreateInput();
        createinput.stringProps.put("object_name", name);
        createinput.stringProps.put("object_desc", description);
        createinput.boName = "Envelope";
        // Each recipient or content array is added only when it is non-null and non-empty, so
        // omitted lists are left out of the request rather than sent empty.
        if(receivers != null && receivers.length > 0)
            createinput.tagArrayProps.put("listOfReceivers", receivers);
        if(ccReceivers != null && ccReceivers.length > 0)
            createinput.tagArrayProps.put("fnd0ListOfCcRecipients", ccReceivers);
        if(externalReceivers != null && externalReceivers.length > 0)
            createinput.stringArrayProps.put("fnd0ListOfExtRecipients", externalReceivers);
        if(ccExternalReceivers != null && ccExternalReceivers.length > 0)
            createinput.stringArrayProps.put("fnd0ListOfCcExtRecipients", ccExternalReceivers);
        if(contents != null && contents.length > 0)
            createinput.tagArrayProps.put("contents", contents);
        createIns[0].data = createinput;
        DataManagement.CreateResponse createresponse = null;
        try
        {
            createresponse = dataManagementservice.createObjects(createIns);
        }
        catch(ServiceException se)
        {
            throw handleException(se);
        }
        // Partial errors in serviceData are checked before output is read. Only the first object
        // of the first output is returned, cast to TCComponentEnvelope.
        SoaUtil.checkPartialErrors(createresponse.serviceData);
        return (TCComponentEnvelope)createresponse.output[0].objects[0];
    }

    void addAttachments(TCComponentEnvelope tccomponentenvelope, TCComponent components[])
        throws TCException
    {
        try
        {
            // Unlike the engineering-change wrappers, the conversion to uids happens inside the
            // try block, so its failures also go through handleException.
            String uids[] = componentToUids(components);
            ((ICCTEnvelope)getStub()).addAttachments(tccomponentenvelope.getUid(), uids);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    void removeAttachments(TCComponentEnvelope tccomponentenvelope, TCComponent components[])
        throws TCException
    {
        try
        {
            String uids[] = componentToUids(components);
            ((ICCTEnvelope)getStub()).removeAttachments(tccomponentenvelope.getUid(), uids);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    void addReceivers(TCComponentEnvelope tccomponentenvelope, TCComponent components[])
        throws TCException
    {
        try
        {
            String uids[] = componentToUids(components);
            ((ICCTEnvelope)getStub()).addReceivers(tccomponentenvelope.getUid(), uids);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    void addExternalReceivers(TCComponentEnvelope tccomponentenvelope, boolean flags[], String addresses[])
        throws TCException
    {
        try
        {
            ((ICCTEnvelope)getStub()).addExternalReceiver(tccomponentenvelope.getUid(), flags, addresses);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    void send(TCComponentEnvelope tccomponentenvelope)
        throws TCException
    {
        try
        {
            ((ICCTEnvelope)getStub()).send(tccomponentenvelope.getUid());
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    ServiceData sendAndDeleteEnvelopes(TCComponentEnvelope tccomponentenvelope)
        throws TCException
    {
        // Wraps the single envelope in a one-element array for EnvelopeService and casts the
        // service's result to ServiceData.
        TCComponentEnvelope envelopes[] = new TCComponentEnvelope[1];
        Object obj = null;
        envelopes[0] = tccomponentenvelope;
        EnvelopeService envelopeservice = EnvelopeService.getService(getSession().getSoaConnection());
        try
        {
            return (ServiceData)envelopeservice.sendAndDeleteEnvelopes(envelopes);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    TCComponentEnvelope saveAs(TCComponentEnvelope tccomponentenvelope, String name)
        throws TCException
    {
        StringHolder shNewId = new StringHolder();
        try
        {
            ((ICCTEnvelope)getStub()).saveAs(tccomponentenvelope.getUid(), name, shNewId);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // The stub returns only the new uid, which the component manager resolves together with
        // this type's uid.
        return (TCComponentEnvelope)getComponentManager().getTCComponentGivenUid(shNewId.value, getUid());
    }
}
