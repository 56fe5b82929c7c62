/*
 * Type object that creates items through the ICCTMEOP stub's createMEOP. s through s4 go to the
 * server unchanged, and the server fills the UID and type-name holders. getTCComponent resolves
 * them into a TCComponentMEOP, and a component change event is fired before returning it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEOP;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEOPType extends TCComponentItemType
{

    public TCComponentMEOPType()
    {
    }

    public TCComponentMEOP createProcessOperation(String s, String s1, String s2, String s3, String s4)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        try
        {
            ((ICCTMEOP)getStub()).createMEOP(s, s1, s2, s3, s4, uid, typeName);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentMEOP comp = (TCComponentMEOP)getTCComponent(uid, typeName);
        comp.fireComponentChangeEvent();
        return comp;
    }
}
