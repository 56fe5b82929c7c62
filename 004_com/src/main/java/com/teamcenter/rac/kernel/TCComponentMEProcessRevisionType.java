/*
 * Type object that creates revisions through the ICCTMEProcessRevision stub. s and s1 go to the
 * server unchanged, and the server fills the UID and type-name holders. getTCComponent resolves
 * them into a TCComponentMEProcessRevision, and a component change event is fired before it is
 * returned.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEProcessRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEProcessRevisionType extends TCComponentItemRevisionType
{

    public TCComponentMEProcessRevisionType()
    {
    }

    public TCComponentMEProcessRevision create(String s, String s1)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        try
        {
            ((ICCTMEProcessRevision)getStub()).create(s, s1, uid, typeName);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentMEProcessRevision comp = (TCComponentMEProcessRevision)getTCComponent(uid, typeName);
        comp.fireComponentChangeEvent();
        return comp;
    }
}
