package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEGeometryItemRevision;

public class TCComponentCAEGeometryRevisionType extends TCComponentCAEItemRevisionType
{

    public TCComponentCAEGeometryRevisionType()
    {
    }

    /**
     * Sends attribute values for one geometry revision, identified by its UID. Server failures
     * come back as TCException.
     */
    public void setAttributes(String s, String as[], TCComponentCAEGeometryRevision tccomponentcaegeometryrevision) throws TCException
    {
        ICCTCAEGeometryItemRevision icctcaegeometryitemrevision = (ICCTCAEGeometryItemRevision)getStub();
        try
        {
            icctcaegeometryitemrevision.setAttributes(tccomponentcaegeometryrevision.getUid(), s, as);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
