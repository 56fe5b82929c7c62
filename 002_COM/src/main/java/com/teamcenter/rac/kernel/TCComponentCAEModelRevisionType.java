package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEModelItemRevision;

public class TCComponentCAEModelRevisionType extends TCComponentCAEItemRevisionType
{

    public TCComponentCAEModelRevisionType()
    {
    }

    /**
     * Sends attribute values for one model revision, identified by its UID, through the stub's
     * setAttributes.
     */
    public void setAttrbiutes(String s, String as[], TCComponentCAEModelRevision tccomponentcaemodelrevision) throws TCException
    {
        ICCTCAEModelItemRevision icctcaemodelitemrevision = (ICCTCAEModelItemRevision)getStub();
        try
        {
            icctcaemodelitemrevision.setAttributes(tccomponentcaemodelrevision.getUid(), s, as);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
