/*
 * Type object that creates items through the ICCTMEWorkarea stub's createMEWorkarea. s through s4
 * go to the server unchanged, and the server fills the UID and type-name holders. getTCComponent
 * resolves them into a TCComponentMEWorkarea, and a component change event is fired before it is
 * returned.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEWorkarea;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEWorkareaType extends TCComponentItemType
{

    public TCComponentMEWorkareaType()
    {
    }

    public TCComponentMEWorkarea createWorkarea(String s, String s1, String s2, String s3, String s4)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        try
        {
            ((ICCTMEWorkarea)getStub()).createMEWorkarea(s, s1, s2, s3, s4, uid, typeName);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentMEWorkarea comp = (TCComponentMEWorkarea)getTCComponent(uid, typeName);
        comp.fireComponentChangeEvent();
        return comp;
    }
}
