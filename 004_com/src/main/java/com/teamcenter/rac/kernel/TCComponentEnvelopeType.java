/*
 * Carries out envelope server operations: creation, attachments, receivers, sending and copying.
 * Most go through the envelope stub by UID, and stub errors are turned into TCException by
 * handleException. The seven-argument create and sendAndDeleteEnvelopes use SOA services on the
 * session's connection instead. TCComponentEnvelope's attachment, receiver and send methods
 * delegate to the package-private methods here.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core.EnvelopeService;
import com.teamcenter.soaictstubs.ICCTEnvelope;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentEnvelopeType extends TCComponentFolderType
{

    public TCComponentEnvelopeType()
    {
    }

    @Override
    public TCComponentEnvelope create(String name, String description, String type)
        throws TCException
    {
        // The stub fills these holders with the new envelope's UID and type, which are then
        // resolved into a component.
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            ((ICCTEnvelope)getStub()).createEnvelope(name, description, uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentEnvelope)getTCComponent(uidHolder, typeHolder);
    }

    public TCComponentEnvelope create(String name, String description, TCComponent[] receivers, TCComponent[] ccReceivers, String[] externalReceivers, String[] ccExternalReceivers, TCComponent[] contents)
        throws TCException
    {
        DataManagementService dataManagementService = DataManagementService.getService(getSession().getSoaConnection());
        com.teamcenter.services.loose.core._2008_06.DataManagement.CreateIn[] createIns = new com.teamcenter.services.loose.core._2008_06.DataManagement.CreateIn[1];
        createIns[0] = new com.teamcenter.services.loose.core._2008_06.DataManagement.CreateIn();
        com.teamcenter.services.loose.core._2008_06.DataManagement.CreateInput createInput = new com.teamcenter.services.loose.core._2008_06.DataManagement.CreateInput();
        createInput.stringProps.put("object_name", name);
        createInput.stringProps.put("object_desc", description);
        // The object is created as the Envelope business object.
        createInput.boName = "Envelope";
        // Each optional list is added only when it is non-null and non-empty, so missing lists are
        // left out of the create input instead of being sent empty.
        if(receivers != null && receivers.length > 0)
            createInput.tagArrayProps.put("listOfReceivers", receivers);
        if(ccReceivers != null && ccReceivers.length > 0)
            createInput.tagArrayProps.put("fnd0ListOfCcRecipients", ccReceivers);
        if(externalReceivers != null && externalReceivers.length > 0)
            createInput.stringArrayProps.put("fnd0ListOfExtRecipients", externalReceivers);
        if(ccExternalReceivers != null && ccExternalReceivers.length > 0)
            createInput.stringArrayProps.put("fnd0ListOfCcExtRecipients", ccExternalReceivers);
        if(contents != null && contents.length > 0)
            createInput.tagArrayProps.put("contents", contents);
        createIns[0].data = createInput;
        com.teamcenter.services.loose.core._2008_06.DataManagement.CreateResponse createResponse = null;
        try
        {
            createResponse = dataManagementService.createObjects(createIns);
        }
        catch(ServiceException e)
        {
            throw TCComponent.handleException(e);
        }
        // Partial errors are checked before the first object of the first output is read and cast.
        SoaUtil.checkPartialErrors(createResponse.serviceData);
        return (TCComponentEnvelope)createResponse.output[0].objects[0];
    }

    void addAttachments(TCComponentEnvelope envelope, TCComponent[] components)
        throws TCException
    {
        try
        {
            // Components go to the stub as UID strings, alongside the envelope's UID.
            String[] uids = componentToUids(components);
            ((ICCTEnvelope)getStub()).addAttachments(envelope.getUid(), uids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void removeAttachments(TCComponentEnvelope envelope, TCComponent[] components)
        throws TCException
    {
        try
        {
            String[] uids = componentToUids(components);
            ((ICCTEnvelope)getStub()).removeAttachments(envelope.getUid(), uids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void addReceivers(TCComponentEnvelope envelope, TCComponent[] components)
        throws TCException
    {
        try
        {
            String[] uids = componentToUids(components);
            ((ICCTEnvelope)getStub()).addReceivers(envelope.getUid(), uids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void addExternalReceivers(TCComponentEnvelope envelope, boolean[] flags, String[] addresses)
        throws TCException
    {
        try
        {
            ((ICCTEnvelope)getStub()).addExternalReceiver(envelope.getUid(), flags, addresses);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void send(TCComponentEnvelope envelope)
        throws TCException
    {
        try
        {
            ((ICCTEnvelope)getStub()).send(envelope.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    ServiceData sendAndDeleteEnvelopes(TCComponentEnvelope envelope)
        throws TCException
    {
        // The service takes an array, so the single envelope is wrapped in a one-element array.
        TCComponentEnvelope[] envelopes = {
            envelope
        };
        ServiceData serviceData = null;
        EnvelopeService envelopeService = EnvelopeService.getService(getSession().getSoaConnection());
        try
        {
            serviceData = envelopeService.sendAndDeleteEnvelopes(envelopes);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return serviceData;
    }

    TCComponentEnvelope saveAs(TCComponentEnvelope envelope, String name)
        throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        try
        {
            ((ICCTEnvelope)getStub()).saveAs(envelope.getUid(), name, uidHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The UID written by the stub is resolved through the component manager, with this type's
        // UID passed alongside it.
        return (TCComponentEnvelope)getComponentManager().getTCComponentGivenUid(uidHolder.value, getUid());
    }
}
