/*
 * Creates, revises and copies architecture revisions through the ICCTArchRevision stub, and
 * removes named variant expressions from them. saveAsArchitecture and reviseArchitecture first
 * turn client DeepCopyInfo entries into DeepCopyInfo_s records with buildCopy, sending an empty
 * array when none are given. They then read the uid and type name the stub writes back to resolve
 * the new object. Stub failures are rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.DeepCopyInfo_s;
import com.teamcenter.soaictstubs.ICCTArchRevision;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentArchitectureRevisionType extends TCComponentItemRevisionType
{
    public TCComponentArchitectureRevisionType()
    {
    	   	
	}

    public TCComponentArchitectureRevision createArchitectureRev(String s, String s1)
        throws TCException
    {
        ICCTArchRevision icctarchrevision = (ICCTArchRevision)getStub();
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            icctarchrevision.create(s, s1, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // getTCComponent runs after the try, so a failure while resolving the new revision does
        // not pass through handleException.
        return (TCComponentArchitectureRevision)getTCComponent(stringholder, stringholder1);
    }

    public void deleteNamedVariantExpression(TCComponentArchitectureRevision tccomponentarchitecturerevision, TCComponentNamedVariantExpression tccomponentnamedvariantexpression)
        throws TCException
    {
        ICCTArchRevision icctarchrevision = (ICCTArchRevision)getStub();
        try
        {
            // Both the revision and the expression are needed; a null one throws on getUid and is
            // rethrown through handleException.
            icctarchrevision.deleteNamedVariantExpression(tccomponentarchitecturerevision.getUid(), tccomponentnamedvariantexpression.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public TCComponentArchitecture saveAsArchitecture(TCComponentArchitectureRevision tccomponentarchitecturerevision, String s, String s1, String s2, String s3, String s4, String s5, boolean flag, 
            DeepCopyInfo adeepcopyinfo[])
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            ICCTArchRevision icctarchrevision = (ICCTArchRevision)getStub();
            int i = 0;
            // A null or empty adeepcopyinfo leaves i at 0. buildCopy, which reads the length with
            // no null check, is therefore only reached with at least one entry.
            if(adeepcopyinfo != null)
                i = adeepcopyinfo.length;
            if(i > 0)
            {
                DeepCopyInfo_s adeepcopyinfo_s[] = buildCopy(adeepcopyinfo);
                icctarchrevision.saveAsArch(tccomponentarchitecturerevision.getUid(), s, s1, s2, s3, s4, s5, flag, adeepcopyinfo_s, uidseq_tholder, uidseq_tholder1, stringholder, stringholder1);
            } else
            {
                // With no deep copy entries, the stub gets an empty array rather than null.
                DeepCopyInfo_s adeepcopyinfo_s1[] = new DeepCopyInfo_s[0];
                icctarchrevision.saveAsArch(tccomponentarchitecturerevision.getUid(), s, s1, s2, s3, s4, s5, flag, adeepcopyinfo_s1, uidseq_tholder, uidseq_tholder1, stringholder, stringholder1);
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The new architecture is resolved from the uid and type name holders after the try, so
        // errors in this lookup are not passed through handleException.
        return (TCComponentArchitecture)getTCComponent(stringholder, stringholder1);
    }

    public TCComponentArchitectureRevision reviseArchitecture(TCComponentArchitectureRevision tccomponentarchitecturerevision, String s, String s1, String s2, boolean flag, DeepCopyInfo adeepcopyinfo[])
        throws Exception
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        try
        {
            ICCTArchRevision icctarchrevision = (ICCTArchRevision)getStub();
            int i = 0;
            if(adeepcopyinfo != null)
                i = adeepcopyinfo.length;
            // This array is only sent in the else branch, where i is 0 and it is therefore empty.
            // When entries exist, buildCopy's result goes to the stub instead.
            DeepCopyInfo_s adeepcopyinfo_s[] = new DeepCopyInfo_s[i];
            if(i > 0)
            {
                DeepCopyInfo_s adeepcopyinfo_s1[] = buildCopy(adeepcopyinfo);
                icctarchrevision.reviseArch(tccomponentarchitecturerevision.getUid(), s, s1, s2, flag, adeepcopyinfo_s1, uidseq_tholder, uidseq_tholder1, stringholder, stringholder1);
            } else
            {
                icctarchrevision.reviseArch(tccomponentarchitecturerevision.getUid(), s, s1, s2, flag, adeepcopyinfo_s, uidseq_tholder, uidseq_tholder1, stringholder, stringholder1);
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // As in saveAsArchitecture, the result is resolved after the try from the two string
        // holders filled by reviseArch.
        return (TCComponentArchitectureRevision)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Builds one DeepCopyInfo_s per client entry at the same index, copying its name and the
     * string form of its relation along with the other-side component's uid.
     */
    public DeepCopyInfo_s[] buildCopy(DeepCopyInfo adeepcopyinfo[])
        throws TCException
    {
        // adeepcopyinfo must not be null: its length is read before the try, so a null array
        // throws NullPointerException directly rather than through handleException.
        int i = adeepcopyinfo.length;
        DeepCopyInfo_s adeepcopyinfo_s[] = new DeepCopyInfo_s[i];
        try
        {
            for(int j = 0; j < i; j++)
            {
                TCComponent tccomponent = null;
                TCComponent tccomponent1 = null;
                // action 0 fills objectComp, action 2 fills NoCopyComp
                if(adeepcopyinfo[j].getAction() == 0)
                    tccomponent = adeepcopyinfo[j].getOtherSideComponent();
                else
               
                    if(adeepcopyinfo[j].getAction() == 2)
                        tccomponent1 = adeepcopyinfo[j].getOtherSideComponent();
                String s = adeepcopyinfo[j].getName();
                // getRelation must return a non-null value, or toString throws and the error is
                // rethrown through handleException.
                String s1 = adeepcopyinfo[j].getRelation().toString();
                adeepcopyinfo_s[j] = new DeepCopyInfo_s();
                adeepcopyinfo_s[j].relation = s1;
                // An action other than 0 or 2 leaves both uids null. For example, an entry with
                // action 2 and other side X gets a null objectComp and X's uid in NoCopyComp.
                adeepcopyinfo_s[j].objectComp = tccomponent == null ? null : tccomponent.getUid();
                adeepcopyinfo_s[j].NoCopyComp = tccomponent1 == null ? null : tccomponent1.getUid();
                adeepcopyinfo_s[j].objName = s;
            }
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return adeepcopyinfo_s;
    }
}
