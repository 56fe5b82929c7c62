package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.ICCTCAEResultItemRevision;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;

/**
 *  <b>Teamcenter Class</b>: <b>CAEResultItemRevisionType</b><br>
 *  <b>Teamcenter Superclass</b>: <b>CAEItemRevisionType</b>
 */ 
public class TCComponentCAEResultItemRevisionType extends TCComponentCAEItemRevisionType
{
    /**
    *  Set the Properties of a TCComponentCAEResultItemRevision.
    *  <p>
    *  <b>(Teamcenter class: CAEResultItemRevisionType, Teamcenter method: setAttributes)</b>
    *
    *  @param  parentRevision        Parent Item Revision.
    *  @param  analysis              Analysis.
    *  @param  itemRevision          the Item Revision.
    *  
    *  @exception  TCException  Thrown if server exception occurs.
    */
    public void setAttrbiutes(String parentRevision, String analysis, TCComponentCAEResultItemRevision itemRevision) throws TCException
    {
        // The cast to the CAE result revision interface happens outside the try, so a mismatch
        // throws ClassCastException directly.
        ICCTCAEResultItemRevision this_stub = (ICCTCAEResultItemRevision) getStub();
        try
        {
            // Unlike the other revision types, this one sends two plain string values,
            // parentRevision and analysis, instead of a format and a name-value list.
            stringValue_u                stub_parentRevision      = SequenceHelper.toStringValue(parentRevision);
            stringValue_u                stub_analysis            = SequenceHelper.toStringValue(analysis);
            // The revision is identified by its UID bytes in the server encoding.
            this_stub.setAttributes(itemRevision.getUid().getBytes(getServerEncodingName()), stub_parentRevision, stub_analysis);
        }
        catch (Exception e)
        {
            // All failures leave through handleException.
            throw TCComponent.handleException(e);
        }

    }


}
