/*
 * Sets vault data for this revision by passing itself and the file and dataset arguments to its
 * TCComponentCAEBCItemRevisionType.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEBCItemRevision extends TCComponentItemRevision {
    public void setVaultMode(String filePath, String dataSetType, String[] namedRefs, String[] fileTypes, String vaultMode) throws TCException {
        TCComponentCAEBCItemRevisionType revtype = (TCComponentCAEBCItemRevisionType) getTypeComponent();
        revtype.setVaultMode(this, filePath, dataSetType, namedRefs, fileTypes, vaultMode);
    }
}
