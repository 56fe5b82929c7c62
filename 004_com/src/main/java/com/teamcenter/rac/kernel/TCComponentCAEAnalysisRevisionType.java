/*
 * Wraps the ICCTCAEAnalysisRevision stub: each method sends UIDs or strings to the stub, which
 * writes a new object's UID and type name into StringHolder out-parameters that getTCComponent
 * turns into a client component. createTopLine needs the UID of a window from
 * createAttachmentWindow, so the two run in that order. Errors differ by method: create and
 * setAttributes rethrow through TCComponent.handleException, createAttachmentWindow wraps in a new
 * TCException, and createTopLine prints the trace and returns null.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEAnalysisRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEAnalysisRevisionType extends TCComponentCAEItemRevisionType {
    /**
     * Creates an analysis revision from a name and description; the stub fills both holders, and
     * the resolved revision gets a change event before it is returned.
     */
    public TCComponentCAEAnalysisRevision create(String name, String desc) throws TCException {
        StringHolder itemRevUIDHolder = new StringHolder();
        StringHolder itemRevTypeHolder = new StringHolder();
        ICCTCAEAnalysisRevision stub = (ICCTCAEAnalysisRevision) getStub();

        try {
            stub.create(name, desc, itemRevUIDHolder, itemRevTypeHolder);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        // The cast sits outside the try, so a component of another class surfaces as a
        // ClassCastException rather than a TCException.
        TCComponentCAEAnalysisRevision itemRevision = (TCComponentCAEAnalysisRevision) getTCComponent(itemRevUIDHolder, itemRevTypeHolder);
        itemRevision.fireComponentChangeEvent();
        return itemRevision;
    }

    public void setAttributes(String ItemId, String ItemName, String OwningUser, String Description, TCComponentCAEAnalysisRevision rev) throws TCException {
        try {
            ICCTCAEAnalysisRevision stub = (ICCTCAEAnalysisRevision) getStub();
            String uid = rev.getUid();
            stub.setAttributes(uid, ItemId, ItemName, OwningUser, Description);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }

    public TCComponentCAEAttachmentWindow createAttachmentWindow(TCComponentRevisionRule rule, TCComponentBOMWindow bomwindow) throws TCException {
        try {
            StringHolder uid = new StringHolder();
            StringHolder type = new StringHolder();
            String ruleUID = rule.getUid();
            String winUID = bomwindow.getUid();
            ICCTCAEAnalysisRevision stub = (ICCTCAEAnalysisRevision) getStub();
            stub.createAttachmentWindow(ruleUID, winUID, uid, type);
            TCComponent attWindow = getTCComponent(uid, type);
            return (TCComponentCAEAttachmentWindow) attWindow;
        } catch (Exception ex) {
            throw new TCException(ex);
        }
    }

    /**
     * Callers must check for null: any failure, including a wrong result class, is printed and
     * yields null instead of an exception.
     */
    public TCComponentMECfgLine createTopLine(TCComponentCAEAttachmentWindow window, TCComponent topItem) {
        try {
            StringHolder uid = new StringHolder();
            StringHolder type = new StringHolder();
            String woUID = window.getUid();
            String topItemUID = topItem.getUid();
            ICCTCAEAnalysisRevision stub = (ICCTCAEAnalysisRevision) getStub();
            stub.createTopLine(woUID, topItemUID, uid, type);
            TCComponent tcComponent = getTCComponent(uid, type);
            return (TCComponentMECfgLine) tcComponent;
        } catch (Exception ex) {
            new TCException(ex).printStackTrace();
            return null;
        }
    }
}
