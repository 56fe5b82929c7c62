/*
 * Type object for CAE attachment windows. It creates windows through the configuration attachment
 * window stub and builds top lines by handing off to the CAEAnalysisRevision type object.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCfgAttachmentWindow;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEAttachmentWindowType extends TCComponentCfgAttachmentWindowType
{

    public TCComponentCAEAttachmentWindowType()
    {
    }

    public TCComponentCAEAttachmentWindow createAttachmentWindow(TCComponentRevisionRule revisionrule, TCComponentBOMWindow bomwindow)
        throws TCException
    {
        try
        {
            StringHolder sUid = new StringHolder();
            StringHolder sType = new StringHolder();
            ((ICCTCfgAttachmentWindow)getStub()).createAttachmentWindow(revisionrule.getUid(), bomwindow.getUid(), sUid, sType);
            return (TCComponentCAEAttachmentWindow)getTCComponent(sUid, sType);
        }
        catch(Exception e)
        {
            // Failures are wrapped in a new TCException instead of passing through
            // handleException.
            throw new TCException(e);
        }
    }

    public TCComponentMECfgLine createTopLine(TCComponentCAEAttachmentWindow caeattachmentwindow, TCComponent itemRev)
    {
        try
        {
            // Looks up the CAEAnalysisRevision type from the session. A lookup failure is printed
            // and null is returned, and that type's createTopLine also returns null when its own
            // call fails.
            return ((TCComponentCAEAnalysisRevisionType)getSession().getTypeComponent("CAEAnalysisRevision")).createTopLine(caeattachmentwindow, itemRev);
        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
