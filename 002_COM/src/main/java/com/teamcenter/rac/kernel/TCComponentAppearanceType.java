/*
 * Finds appearances through the ICCTAppearance stub in two ways. find sends an optional root and
 * query uid with two caller string sequences, and resolves the result holders with
 * componentVector. findAppearances sends item, second item, BOM view and revision rule uids, and
 * resolves each returned uid one at a time through the component manager. Failures in either are
 * rethrown through TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppearance;
import com.teamcenter.soaictstubs.stringSeqValue_u;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.List;

public class TCComponentAppearanceType extends TCComponentType
{

    public TCComponentAppearanceType()
    {
    		
		   
    	
    }

    public TCComponentAppearance[] find(TCComponentAppearanceRoot tccomponentappearanceroot, TCComponentQuery tccomponentquery, String as[], String as1[])
        throws TCException
    {
        uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
        uidSeq_tHolder uidseq_tholder1 = new uidSeq_tHolder();
        stringSeqValue_u stringseqvalue_u = new stringSeqValue_u();
        stringSeqValue_u stringseqvalue_u1 = new stringSeqValue_u();
        stringSeqValue_u stringseqvalue_u2 = new stringSeqValue_u();
        stringSeqValue_u stringseqvalue_u3 = new stringSeqValue_u();
        try
        {
            // The first two string sequences are always sent empty; only the caller's as and as1
            // fill the third and fourth.
            stringseqvalue_u.seqValue(new String[0]);
            stringseqvalue_u1.seqValue(new String[0]);
            // as and as1 are passed through as given, with no null check here.
            stringseqvalue_u2.seqValue(as);
            stringseqvalue_u3.seqValue(as1);
            // A null root or query is not an error; it goes to the stub as a null uid.
            String s = tccomponentappearanceroot != null ? tccomponentappearanceroot.getUid() : null;
            String s1 = tccomponentquery != null ? tccomponentquery.getUid() : null;
            ((ICCTAppearance)getStub()).find(s, s1, stringseqvalue_u, stringseqvalue_u1, stringseqvalue_u2, stringseqvalue_u3, uidseq_tholder, uidseq_tholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        List list = componentVector(uidseq_tholder, uidseq_tholder1);
        return (TCComponentAppearance[])list.toArray(new TCComponentAppearance[list.size()]);
    }

    public TCComponentAppearance[] findAppearances(TCComponentItem tccomponentitem, TCComponentItem tccomponentitem1, TCComponentBOMView tccomponentbomview, TCComponentRevisionRule tccomponentrevisionrule)
        throws TCException
    {
        // Without the first item the method returns null, not an empty array, and the stub is
        // never called. The other three arguments may be null and are sent as null uids.
        if(null == tccomponentitem)
            return null;
        try
        {
            com.teamcenter.rac.kernel.TCComponentAppearance atccomponentappearance[] = null;
            uidSeq_tHolder uidseq_tholder = new uidSeq_tHolder();
            String s = tccomponentitem.getUid();
            String s1 = tccomponentitem1 == null ? null : tccomponentitem1.getUid();
            String s2 = tccomponentbomview == null ? null : tccomponentbomview.getUid();
            String s3 = tccomponentrevisionrule == null ? null : tccomponentrevisionrule.getUid();
            ((ICCTAppearance)getStub()).findAppearances(s, s1, s2, s3, uidseq_tholder);
            // Only one uid sequence comes back here, so each uid is looked up separately through
            // the component manager, with this type's own uid as the second argument. For example,
            // three returned uids fill a three-element array in the stub's order.
            int i = uidseq_tholder.value.length;
            atccomponentappearance = new com.teamcenter.rac.kernel.TCComponentAppearance[i];
            for(int j = 0; j < i; j++)
                atccomponentappearance[j] = (TCComponentAppearance)getComponentManager().getTCComponentGivenUid(uidseq_tholder.value[j], getUid());

            return atccomponentappearance;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
