package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.ICCTCAEGeometryItemRevision;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;

/**
 *  <b>Teamcenter Class</b>: <b>CAEGeometryItemRevisionType</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItemRevisionType</b>
 */ 
public class TCComponentCAEGeometryItemRevisionType extends TCComponentCAEItemRevisionType
{
    /**
    *  Set the Properties of a CAEGeometryItemRevision.
    *  <p>
    *  <b>(Teamcenter class: CAEGeometryItemRevisionType, Teamcenter method: setAttributes)</b>
    *
    *  @param  format               Format.
    *  @param  propertyNameValues   an array of name-value pair list of properties.
    *  @param  itemRevision         the Item Revision.
    *  
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public void setAttributes(String format, String[] propertyNameValues, TCComponentCAEGeometryItemRevision itemRevision) throws TCException
    {
        // The cast holds only while this type object's stub implements the CAE geometry revision
        // interface; otherwise a ClassCastException is thrown here, outside the try.
        ICCTCAEGeometryItemRevision this_stub = (ICCTCAEGeometryItemRevision) getStub();
        try
        {
            stringValue_u                stub_format               = SequenceHelper.toStringValue(format);
            // The revision is identified by its UID bytes in the server encoding. Each name-value
            // string becomes one byte sequence.
            this_stub.setAttributes(itemRevision.getUid().getBytes(getServerEncodingName()), stub_format, SequenceHelper.toByteSequenceArray(propertyNameValues));
        }
        catch (Exception e)
        {
            // Encoding and conversion failures surface the same way as server errors, through
            // handleException.
            throw TCComponent.handleException(e);
        }
    }
}
