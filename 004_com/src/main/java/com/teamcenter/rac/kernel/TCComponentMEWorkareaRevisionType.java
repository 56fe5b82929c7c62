/*
 * Type object that creates revisions through the ICCTMEWorkareaRevision stub. s and s1 go to the
 * server unchanged, and the server fills the UID and type-name holders. getTCComponent resolves
 * them into a TCComponentMEWorkareaRevision, and a component change event is fired before it is
 * returned.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEWorkareaRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEWorkareaRevisionType extends TCComponentItemRevisionType
{

    public TCComponentMEWorkareaRevisionType()
    {
    }

    public TCComponentMEWorkareaRevision create(String s, String s1)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        try
        {
            ((ICCTMEWorkareaRevision)getStub()).create(s, s1, uid, typeName);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentMEWorkareaRevision comp = (TCComponentMEWorkareaRevision)getTCComponent(uid, typeName);
        comp.fireComponentChangeEvent();
        return comp;
    }
}
