/*
 * An envelope folder whose attachment, receiver and send operations each look up the envelope type
 * component and pass this envelope to it, so all server work runs through TCComponentEnvelopeType.
 */
package com.teamcenter.rac.kernel;

public class TCComponentEnvelope extends TCComponentFolder
{

    public TCComponentEnvelope()
    {
    }

    @Override
    public TCComponentEnvelopeType getTypeComponent()
    {
        // Narrows the inherited type component; the cast holds only while the type component is an
        // envelope type.
        return (TCComponentEnvelopeType)super.getTypeComponent();
    }

    public void addAttachments(TCComponent[] components)
        throws TCException
    {
        TCComponentEnvelopeType envelopeType = getTypeComponent();
        envelopeType.addAttachments(this, components);
    }

    public void removeAttachments(TCComponent[] components)
        throws TCException
    {
        TCComponentEnvelopeType envelopeType = getTypeComponent();
        envelopeType.removeAttachments(this, components);
    }

    public void addReceivers(TCComponent[] components)
        throws TCException
    {
        TCComponentEnvelopeType envelopeType = getTypeComponent();
        envelopeType.addReceivers(this, components);
    }

    public void addExternalReceivers(boolean[] flags, String[] addresses)
        throws TCException
    {
        TCComponentEnvelopeType envelopeType = getTypeComponent();
        // Flags and addresses are passed unchanged to the type component.
        envelopeType.addExternalReceivers(this, flags, addresses);
    }

    public void send()
        throws TCException
    {
        TCComponentEnvelopeType envelopeType = getTypeComponent();
        envelopeType.send(this);
    }

    public ServiceData sendAndDelete()
        throws TCException
    {
        TCComponentEnvelopeType envelopeType = getTypeComponent();
        // Unlike send(), this returns the ServiceData from the send-and-delete service call.
        return envelopeType.sendAndDeleteEnvelopes(this);
    }

    @Override
    public TCComponentEnvelope saveAs(String name)
        throws TCException
    {
        // Narrows the inherited saveAs result to an envelope.
        return (TCComponentEnvelope)super.saveAs(name);
    }
}
