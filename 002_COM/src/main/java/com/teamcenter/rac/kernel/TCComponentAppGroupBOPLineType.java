/*
 * Sends an appearance group line's child insert to the server as a pair of UIDs.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppGroupBOPLine;

public class TCComponentAppGroupBOPLineType extends TCComponentBOPLineType
{
    /**
     * Any stub failure is rethrown as a TCException.
     */
    void insertChild(TCComponentAppGroupBOPLine parent, TCComponent child)
    throws TCException
    {
        try
        {
            ICCTAppGroupBOPLine cctagbl = (ICCTAppGroupBOPLine)getStub();
            cctagbl.insertChild(parent.getUid(), child.getUid());
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}
