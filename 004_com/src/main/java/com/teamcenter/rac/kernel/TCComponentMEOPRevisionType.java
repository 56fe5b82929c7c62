/*
 * Type object that creates revisions through the ICCTMEOPRevision stub. s and s1 go to the server
 * unchanged, and the server fills the UID and type-name holders. getTCComponent resolves them into
 * a TCComponentMEOPRevision, and a component change event is fired before it is returned.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEOPRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEOPRevisionType extends TCComponentItemRevisionType
{

    public TCComponentMEOPRevisionType()
    {
    }

    public TCComponentMEOPRevision create(String s, String s1)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        try
        {
            ((ICCTMEOPRevision)getStub()).create(s, s1, uid, typeName);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentMEOPRevision comp = (TCComponentMEOPRevision)getTCComponent(uid, typeName);
        comp.fireComponentChangeEvent();
        return comp;
    }
}
