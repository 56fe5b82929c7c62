/*
 * Creates CAE BC item revisions and updates their vault data through the ICCTCAEBCItemRevision
 * stub, converting any stub failure through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEBCItemRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEBCItemRevisionType extends TCComponentItemRevisionType {
    /**
     * The stub takes filePath, vaultMode, dataSets, fileFormats and dataSetType in that order,
     * which differs from setVaultMode's order, so argument positions must be matched per call.
     */
    public TCComponentCAEBCItemRevision create(String itemId, String revId, String name, String desc, String filePath, String vaultMode, String[] dataSets, String[] fileFormats, String dataSetType) throws TCException {
        StringHolder uid = new StringHolder();
        StringHolder type = new StringHolder();

        try {
            ((ICCTCAEBCItemRevision) getStub()).create(itemId, revId, name, desc, filePath, vaultMode, dataSets, fileFormats, dataSetType, uid, type);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }

        TCComponentCAEBCItemRevision irev = (TCComponentCAEBCItemRevision) getTCComponent(uid, type);
        irev.fireComponentChangeEvent();
        return irev;
    }

    /**
     * Sends the revision's UID with the vault arguments to the stub's setVaultData; a null
     * revision fails inside the try and is converted like a stub error.
     */
    public void setVaultMode(TCComponentCAEBCItemRevision itemRevision, String filePath, String dataSetType, String[] namedRefs, String[] fileTypes, String vaultMode) throws TCException {
        try {
            String uids = itemRevision.getUid();
            ((ICCTCAEBCItemRevision) getStub()).setVaultData(uids, filePath, dataSetType, namedRefs, fileTypes, vaultMode);
        } catch (Exception e) {
            throw TCComponent.handleException(e);
        }
    }
}
