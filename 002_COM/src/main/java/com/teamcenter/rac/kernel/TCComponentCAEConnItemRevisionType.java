/*
 * Creates a CAE connection item revision through the ICCTCAEConnItemRevision stub, resolves the
 * returned uid and type into a component and fires its change event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEConnItemRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAEConnItemRevisionType extends TCComponentItemRevisionType
{

    public TCComponentCAEConnItemRevisionType()
    {
    }

    public TCComponentCAEConnItemRevision create(String nameVal, String versionVal, String vaultFileSystem, String vaultRootDir, String vaultBaseDir)
        throws TCException
    {
        TCComponentCAEConnItemRevision tcCreatedComponent = null;
        StringHolder sUid = new StringHolder();
        StringHolder sType = new StringHolder();
        ICCTCAEConnItemRevision caeConnStub = (ICCTCAEConnItemRevision)getStub();
        try
        {
            // The stub receives the name, version, vault file system and vault root directory, and
            // fills the uid and type holders that identify the new revision.
            caeConnStub.create(nameVal, versionVal, vaultFileSystem, vaultRootDir, sUid, sType);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        tcCreatedComponent = (TCComponentCAEConnItemRevision)getTCComponent(sUid, sType);
        tcCreatedComponent.fireComponentChangeEvent();
        return tcCreatedComponent;
    }
}
