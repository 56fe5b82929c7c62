/*
 * Creates CAE BC item revisions along with their vault file settings and later updates those
 * settings, in both cases through the ICCTCAEBCItemRevision stub.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEBCItemRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEBCItemRevisionType extends TCComponentItemRevisionType
{

    public TCComponentCAEBCItemRevisionType()
    {
    }

    public TCComponentCAEBCItemRevision create(String nameVal, String versionVal, String vaultFileSystem, String vaultRootDir, String vaultBaseDir, String vaultMode, String vaultVeriFile[], 
            String vaultDataFile[], String ignoreFilePath)
        throws TCException
    {
        TCComponentCAEBCItemRevision tcCreatedComponent = null;
        StringHolder sUid = new StringHolder();
        StringHolder sType = new StringHolder();
        try
        {
            ((ICCTCAEBCItemRevision)getStub()).create(nameVal, versionVal, vaultFileSystem, vaultRootDir, vaultBaseDir, vaultMode, vaultVeriFile, vaultDataFile, ignoreFilePath, sUid, sType);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Resolved from the holders only after a successful stub call, then announced to listeners
        // with a change event.
        tcCreatedComponent = (TCComponentCAEBCItemRevision)getTCComponent(sUid, sType);
        tcCreatedComponent.fireComponentChangeEvent();
        return tcCreatedComponent;
    }

    /**
     * Despite its name, this calls the stub's setVaultData with the revision uid followed by the
     * mode, relative sub-directory, file path array, vault file array and full directory, in that
     * order. No change event is fired.
     */
    public void setVaultMode(TCComponentCAEBCItemRevision tcaebcitemrevision, String vaultMode, String relSubDir, String filePath[], String vaultFiles[], String vaultFullDir)
        throws TCException
    {
        try
        {
            ((ICCTCAEBCItemRevision)getStub()).setVaultData(tcaebcitemrevision.getUid(), vaultMode, relSubDir, filePath, vaultFiles, vaultFullDir);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}
