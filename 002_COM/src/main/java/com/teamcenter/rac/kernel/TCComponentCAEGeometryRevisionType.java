/*
 * Sends a string and a string array for a given CAE geometry revision to the stub's setAttributes,
 * keyed by that revision's UID, and rethrows any failure through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEGeometryItemRevision;

public class TCComponentCAEGeometryRevisionType extends TCComponentCAEItemRevisionType
{

    public TCComponentCAEGeometryRevisionType()
    {
    }

    public void setAttributes(String s, String as[], TCComponentCAEGeometryRevision revision) throws TCException
    {
        ICCTCAEGeometryItemRevision stub = (ICCTCAEGeometryItemRevision)getStub();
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
