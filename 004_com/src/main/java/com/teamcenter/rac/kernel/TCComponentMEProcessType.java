/*
 * Type object that creates items through the ICCTMEProcess stub's createMEProcess. s through s4 go
 * to the server unchanged, and the server fills the UID and type-name holders. getTCComponent
 * resolves them into a TCComponentMEProcess, and a component change event is fired before it is
 * returned.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEProcess;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEProcessType extends TCComponentItemType
{

    public TCComponentMEProcessType()
    {
    }

    public TCComponentMEProcess createProcess(String s, String s1, String s2, String s3, String s4)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        try
        {
            ((ICCTMEProcess)getStub()).createMEProcess(s, s1, s2, s3, s4, uid, typeName);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentMEProcess comp = (TCComponentMEProcess)getTCComponent(uid, typeName);
        comp.fireComponentChangeEvent();
        return comp;
    }
}
