package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.ICCTCAEModelItemRevision;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;

/**
 *  <b>Teamcenter Class</b>: <b>CAEModelItemRevisionType</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItemRevisionType</b>
 */ 
public class TCComponentCAEModelItemRevisionType extends TCComponentCAEItemRevisionType
{
    /**
    *  Set the Properties of a CAEModelItemRevision.
    *  <p>
    *  <b>(Teamcenter class: CAEModelItemRevisionType, Teamcenter method: setAttributes)</b>
    *
    *  @param  format               Format.
    *  @param  propertyNameValues   an array of name-value pair list of properties.
    *  @param  itemRevision         the Item Revision.
    *  
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public void setAttrbiutes(String format, String[] propertyNameValues, TCComponentCAEModelItemRevision itemRevision) throws TCException
    {
        // The cast holds only while the stub implements the CAE model revision interface, and it
        // is done outside the try.
        ICCTCAEModelItemRevision this_stub = (ICCTCAEModelItemRevision) getStub();
        try
        {
            stringValue_u                stub_format               = SequenceHelper.toStringValue(format);
            // The revision is identified by its UID bytes in the server encoding. Each name-value
            // string is sent as one byte sequence.
            this_stub.setAttributes(itemRevision.getUid().getBytes(getServerEncodingName()), stub_format, SequenceHelper.toByteSequenceArray(propertyNameValues));
        }
        catch (Exception e)
        {
            // Failures from encoding, conversion or the server all leave through handleException.
            throw TCComponent.handleException(e);
        }

    }


}
