/*
 * Creates CAE load item revisions and sets vault data on them through the type's stub. create and
 * revise both pass their nine arguments to the stub's create call, resolve the two filled holders
 * into a client component with getTCComponent, fire its change event and return it. setVaultMode
 * forwards a revision's UID, together with further strings and arrays, to the stub's setVaultData.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAELoadItemRevision;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentCAELoadItemRevisionType extends TCComponentItemRevisionType
{

    public TCComponentCAELoadItemRevisionType()
    {
    }

    /**
     * Stub failures are rethrown through handleException. getTCComponent and the cast run after
     * the try, so any exceptions they raise propagate as thrown.
     */
    public TCComponentCAELoadItemRevision create(String s, String s1, String s2, String s3, String s4, String s5, String as[], String as1[], String s6)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTCAELoadItemRevision icctcaeloaditemrevision = (ICCTCAELoadItemRevision)getStub();
        try
        {
            icctcaeloaditemrevision.create(s, s1, s2, s3, s4, s5, as, as1, s6, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent t = getTCComponent(stringholder, stringholder1);
        TCComponentCAELoadItemRevision tccomponentcaeloaditemrevision = (TCComponentCAELoadItemRevision)t;
        tccomponentcaeloaditemrevision.fireComponentChangeEvent();
        return tccomponentcaeloaditemrevision;
    }

    /**
     * Resolves and returns the new revision exactly as create does, including the cast to
     * TCComponentCAELoadItemRevision.
     */
    public TCComponentCAELoadItemRevision revise(String s, String s1, String s2, String s3, String s4, String s5, String as[], String as1[], String s6)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTCAELoadItemRevision icctcaeloaditemrevision = (ICCTCAELoadItemRevision)getStub();
        try
        {
            icctcaeloaditemrevision.create(s, s1, s2, s3, s4, s5, as, as1, s6, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent t = getTCComponent(stringholder, stringholder1);
        TCComponentCAELoadItemRevision tccomponentcaeloaditemrevision = (TCComponentCAELoadItemRevision)t;
        tccomponentcaeloaditemrevision.fireComponentChangeEvent();
        return tccomponentcaeloaditemrevision;
    }

    /**
     * The revision argument must be non-null because its UID is read inside the try; a failure
     * there is also rethrown through handleException.
     */
    public void setVaultMode(TCComponentCAELoadItemRevision tccomponentcaeloaditemrevision, String s, String s1, String as[], String as1[], String s2)
        throws TCException
    {
        ICCTCAELoadItemRevision icctcaeloaditemrevision = (ICCTCAELoadItemRevision)getStub();
        try
        {
            icctcaeloaditemrevision.setVaultData(tccomponentcaeloaditemrevision.getUid(), s, s1, as, as1, s2);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
