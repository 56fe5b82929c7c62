/*
 * Sends a string and a string array for a given CAE model revision to the stub's setAttributes,
 * keyed by the revision's UID, and rethrows failures through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEModelItemRevision;

public class TCComponentCAEModelRevisionType extends TCComponentCAEItemRevisionType
{

    public TCComponentCAEModelRevisionType()
    {
    }

    public void setAttrbiutes(String s, String as[], TCComponentCAEModelRevision revision) throws TCException
    {
        ICCTCAEModelItemRevision stub = (ICCTCAEModelItemRevision)getStub();
        try
        {
            stub.setAttributes(revision.getUid(), s, as);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
