/*
 * Creates CAE attachment windows through the ICCTCfgAttachmentWindow stub and builds their top
 * lines by handing off to the CAEAnalysisRevision type component, so the two paths reach the
 * server through different stubs.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCfgAttachmentWindow;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEAttachmentWindowType extends TCComponentCfgAttachmentWindowType {
    /**
     * Wraps any failure, including a result of the wrong class, in a new TCException.
     */
    @Override
    public TCComponentCAEAttachmentWindow createAttachmentWindow(TCComponentRevisionRule rule, TCComponentBOMWindow bomwindow) throws TCException {
        try {
            StringHolder uid = new StringHolder();
            StringHolder type = new StringHolder();
            String ruleUID = rule.getUid();
            String winUID = bomwindow.getUid();
            ICCTCfgAttachmentWindow stub = (ICCTCfgAttachmentWindow) getStub();
            stub.createAttachmentWindow(ruleUID, winUID, uid, type);
            TCComponent attWindow = getTCComponent(uid, type);
            return (TCComponentCAEAttachmentWindow) attWindow;
        } catch (Exception ex) {
            throw new TCException(ex);
        }
    }

    /**
     * Returns null when the CAEAnalysisRevision type lookup fails or when the delegated call
     * fails, since that call also returns null on error; a cast failure is not caught here.
     */
    public TCComponentMECfgLine createTopLine(TCComponentCAEAttachmentWindow window, TCComponent topItem) {
        try {
            TCComponentCAEAnalysisRevisionType irt = (TCComponentCAEAnalysisRevisionType) getSession().getTypeComponent("CAEAnalysisRevision");
            return irt.createTopLine(window, topItem);
        } catch (TCException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
