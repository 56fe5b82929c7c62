/*
 * Type object for CAE analysis revisions. It creates revisions, sets their attributes, and builds
 * attachment windows and configured top lines through the ICCTCAEAnalysisRevision stub, resolving
 * each returned uid and type into a client component.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEAnalysisRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEAnalysisRevisionType extends TCComponentCAEItemRevisionType
{

    public TCComponentCAEAnalysisRevisionType()
    {
    }

    public TCComponentCAEAnalysisRevision create(String s, String s1)
        throws TCException
    {
        TCComponentCAEAnalysisRevision tcCreatedComponent = null;
        StringHolder sUid = new StringHolder();
        StringHolder sType = new StringHolder();
        try
        {
            ((ICCTCAEAnalysisRevision)getStub()).create(s, s1, sUid, sType);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Reached only after the stub call succeeds. The new revision is resolved from the
        // holders, and fireComponentChangeEvent then announces it to listeners.
        tcCreatedComponent = (TCComponentCAEAnalysisRevision)getTCComponent(sUid, sType);
        tcCreatedComponent.fireComponentChangeEvent();
        return tcCreatedComponent;
    }

    /**
     * Sends the revision's uid followed by the four strings in the given order; no change event is
     * fired afterwards.
     */
    public void setAttributes(String s, String s1, String s2, String s3, TCComponentCAEAnalysisRevision tcanalysisrevision)
        throws TCException
    {
        try
        {
            ((ICCTCAEAnalysisRevision)getStub()).setAttributes(tcanalysisrevision.getUid(), s, s1, s2, s3);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public TCComponentCAEAttachmentWindow createAttachmentWindow(TCComponentRevisionRule revisionrule, TCComponentBOMWindow bomwindow)
        throws TCException
    {
        try
        {
            StringHolder sUid = new StringHolder();
            StringHolder sType = new StringHolder();
            ((ICCTCAEAnalysisRevision)getStub()).createAttachmentWindow(revisionrule.getUid(), bomwindow.getUid(), sUid, sType);
            return (TCComponentCAEAttachmentWindow)getTCComponent(sUid, sType);
        }
        catch(Exception e)
        {
            // Wraps the failure in a new TCException directly rather than routing it through
            // TCComponent.handleException as create does.
            throw new TCException(e);
        }
    }

    /**
     * Any failure is printed and swallowed and the method returns null, so callers must check the
     * result for null.
     */
    public TCComponentMECfgLine createTopLine(TCComponentCAEAttachmentWindow caeattachmentwindow, TCComponent tccomponent)
    {
        try
        {
            StringHolder sUid = new StringHolder();
            StringHolder sType = new StringHolder();
            ((ICCTCAEAnalysisRevision)getStub()).createTopLine(caeattachmentwindow.getUid(), tccomponent.getUid(), sUid, sType);
            TCComponentMECfgLine tccomponentmecfgline = (TCComponentMECfgLine)getTCComponent(sUid, sType);
            return tccomponentmecfgline;
        }
        catch(Exception e)
        {
            (new TCException(e)).printStackTrace();
        }
        return null;
    }
}
