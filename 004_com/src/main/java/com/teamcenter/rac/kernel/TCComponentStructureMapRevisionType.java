/*
 * Type object for structure map revisions that reads and writes per-revision attributes on the
 * server: domain, last validation date, rule names and schema version. It also runs validation.
 * Each method passes the given revision's uid to the stub, which getStub narrows to
 * ICCTStructureMapItemRevision, and returns what the stub wrote into a holder. Any exception from
 * a stub call is rethrown as a TCException through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTStructureMapItemRevision;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;

public class TCComponentStructureMapRevisionType extends TCComponentCAEItemRevisionType
{

    /**
     * Narrowing the return type lets every method here call the structure map operations without
     * its own cast. A base stub of another interface would fail here with ClassCastException.
     */
    @Override
    protected ICCTStructureMapItemRevision getStub()
    {

        return (ICCTStructureMapItemRevision) super.getStub();
    }

    /**
     * Returns the domain text that the stub wrote into the holder.
     */
    public String getDomain(final TCComponentStructureMapRevision smItemRev) throws TCException
    {
        final StringHolder domain = new StringHolder();
        try
        {
            getStub().getDomain(smItemRev.getUid(), domain);
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return domain.value;
    }

    public void setDomain(final String domain, final TCComponentStructureMapRevision smItemRev) throws TCException
    {
        try
        {
            getStub().setDomain(smItemRev.getUid(), domain);
            return;
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public String getLastValidationDate(final TCComponentStructureMapRevision smItemRev) throws TCException
    {
        final StringHolder lastValidationDate = new StringHolder();
        try
        {
            getStub().getLastValidationDate(smItemRev.getUid(), lastValidationDate);
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return lastValidationDate.value;
    }

    /**
     * No date value is sent. Only the revision uid is passed to the stub.
     */
    public void setLastValidationDate(final TCComponentStructureMapRevision smItemRev) throws TCException
    {
        try
        {
            getStub().setLastValidationDate(smItemRev.getUid());
            return;
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Returns the array that the stub wrote into the holder, unchanged.
     */
    public String[] getRuleNames(final TCComponentStructureMapRevision smItemRev) throws TCException
    {
        final stringSeq_tHolder names = new stringSeq_tHolder();
        try
        {
            getStub().getRuleNames(smItemRev.getUid(), names);
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return names.value;
    }

    /**
     * The count sent is the array length, so three names send size 3. A null array throws
     * NullPointerException inside the try, and it is rethrown through handleException.
     */
    public void setRuleNames(final String[] names, final TCComponentStructureMapRevision smItemRev) throws TCException
    {
        try
        {
            final int size = names.length;
            getStub().setRuleNames(smItemRev.getUid(), size, names);
            return;
        }
        catch (final Exception e)
        {

            throw TCComponent.handleException(e);
        }
    }

    /**
     * Same holder pattern as getDomain, for the schema version string.
     */
    public String getSchemaVersion(final TCComponentStructureMapRevision smItemRev) throws TCException
    {
        final StringHolder schemaVersion = new StringHolder();
        try
        {
            getStub().getSchemaVersion(smItemRev.getUid(), schemaVersion);
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return schemaVersion.value;
    }

    public void setSchemaVersion(final String schemaVersion, final TCComponentStructureMapRevision smItemRev) throws TCException
    {
        try
        {
            getStub().setSchemaVersion(smItemRev.getUid(), schemaVersion);
            return;
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * The caller's BooleanHolder goes straight to the stub, so any value the stub writes into it
     * is visible to the caller afterwards. The return value is the validation log text.
     */
    public String validateStructureMap(final TCComponentStructureMapRevision smItemRev, final BooleanHolder schemaValidation) throws TCException
    {
        final StringHolder validationLog = new StringHolder();
        try
        {
            getStub().validateStructureMap(smItemRev.getUid(), validationLog, schemaValidation);
        }
        catch (final Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return validationLog.value;
    }
}
