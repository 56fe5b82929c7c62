/*
 * Sends two strings for a given CAE result revision to the stub's setAttributes, keyed by the
 * revision's UID, and rethrows failures through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEResultItemRevision;

public class TCComponentCAEResultRevisionType extends TCComponentCAEItemRevisionType
{

    public TCComponentCAEResultRevisionType()
    {
    }

    public void setAttrbiutes(String s, String s1, TCComponentCAEResultRevision revision) throws TCException
    {
        ICCTCAEResultItemRevision stub = (ICCTCAEResultItemRevision)getStub();
        try
        {
            stub.setAttributes(revision.getUid(), s, s1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
