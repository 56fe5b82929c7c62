/*
 * Creates an ID context on the server by name through the ICCTIdContext stub and returns it as a
 * TCComponentIdContext built from the returned UID and class name. Server failures become
 * TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTIdContext;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentIdContextType extends TCComponentType

{

    public TCComponentIdContext create(String name)
            throws TCException
    {
        StringHolder outUid = new StringHolder();
        StringHolder outClassName = new StringHolder();
        try
        {
            ICCTIdContext idcService = (ICCTIdContext)getStub();

            idcService.create(name, outUid, outClassName);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // Unlike the rule types' ruleCreate methods, no component create event is fired here.
        TCComponentIdContext outComp = (TCComponentIdContext)getTCComponent(outUid, outClassName);


        return outComp;
    }

}
