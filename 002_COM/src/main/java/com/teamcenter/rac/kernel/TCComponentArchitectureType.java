/*
 * Wraps the architecture operations of the ICCTArch stub for client code. Each method allocates
 * holder objects to receive the outputs, calls the stub, and rethrows any failure through
 * TCComponent.handleException. It then turns the filled holders into client components with the
 * inherited helpers getTCComponent, getTCComponents or componentVector, and casts or filters them
 * to the requested type. The class keeps no state of its own between calls, and no call order is
 * needed.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTArch;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidValueSeq_tHolder;

import java.util.ArrayList;
import java.util.List;

public class TCComponentArchitectureType extends TCComponentItemType
{
    /**
     * Narrows the inherited stub to ICCTArch with a cast, which every other method here depends
     * on; a stub of another interface would fail with ClassCastException on first use.
     */
    @Override
    protected ICCTArch getStub()
    {
        return (ICCTArch)super.getStub();
    }

    /**
     * The six strings go to the stub unchanged; the two string out-holders it fills are handed to
     * getTCComponent and the result is cast to TCComponentArchitecture.
     */
    public TCComponentArchitecture createArchitecture(String s, String s1, String s2, String s3, String s4, String s5)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().createArch(s, s1, s2, s3, s4, s5, stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentArchitecture)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Returns only the returned components that are TCComponentNamedVariantExpression instances.
     * For example, results of [expression, BOM line, expression] give an array of two. An empty
     * array, never null, comes back when nothing matches; the atccomponent array must be non-null
     * because its length is read before the call.
     */
    public TCComponentNamedVariantExpression[] findNamedVariantExpressions(TCComponentArchitectureRevision tccomponentarchitecturerevision, String s, String s1, TCComponent atccomponent[], int i, int ai[], String as[])
        throws Exception
    {
        uidValueSeq_tHolder uidvalueseq_tholder = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidvalueseq_tholder1 = new uidValueSeq_tHolder();
        try
        {
            // The component count is sent separately from the converted UID list, so both describe
            // the same atccomponent array.
            getStub().findNamedVariantExpressions(tccomponentarchitecturerevision.getUid(), s, s1, atccomponent.length, componentToUids(atccomponent), i, ai, as, uidvalueseq_tholder, uidvalueseq_tholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // Filtering happens client-side after conversion, so objects of other types returned by
        // the server are silently dropped rather than causing a cast failure.
        TCComponent atccomponent1[] = getTCComponents(uidvalueseq_tholder, uidvalueseq_tholder1);
        TCComponentNamedVariantExpression atccomponentnamedvariantexpression[] = null;
        if(atccomponent1 != null && atccomponent1.length > 0)
        {
            java.util.List list = new ArrayList();
            TCComponent atccomponent2[] = atccomponent1;
            int j = atccomponent1.length;
            for(int k = 0; k < j; k++)
            {
                TCComponent tccomponent = atccomponent2[k];
                if(tccomponent instanceof TCComponentNamedVariantExpression)
                    list.add(tccomponent);
            }

            atccomponentnamedvariantexpression = (TCComponentNamedVariantExpression[])list.toArray(new TCComponentNamedVariantExpression[list.size()]);
        }
        // Both a null result and an empty filtered array end up as a fresh zero-length array.
        if(atccomponentnamedvariantexpression != null && atccomponentnamedvariantexpression.length > 0)
            return atccomponentnamedvariantexpression;
        else
            return new TCComponentNamedVariantExpression[0];
    }

    /**
     * The two strings go straight to the stub's search; the list from componentVector is copied
     * into a typed array, so any element that is not a TCComponentArchitecture would raise
     * ArrayStoreException.
     */
    public TCComponentArchitecture[] findArch(String s, String s1)
        throws TCException
    {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        try
        {
            getStub().findArch(s, s1, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // componentVector merges the two out-holders into one list that is copied straight into
        // the typed result.
        java.util.List list = componentVector(uidseqvalue_uholder, uidseqvalue_uholder1);
        return (TCComponentArchitecture[])list.toArray(new TCComponentArchitecture[list.size()]);
    }

    /**
     * Both architectures must be non-null since their UIDs are read before the stub call; results
     * are copied into a TCComponentMEAppearancePathNode array.
     */
    public TCComponentMEAppearancePathNode[] findAPN(TCComponentArchitecture tccomponentarchitecture, TCComponentArchitecture tccomponentarchitecture1)
        throws TCException
    {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        try
        {
            getStub().findApn(tccomponentarchitecture.getUid(), tccomponentarchitecture1.getUid(), uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        java.util.List list = componentVector(uidseqvalue_uholder, uidseqvalue_uholder1);
        return (TCComponentMEAppearancePathNode[])list.toArray(new TCComponentMEAppearancePathNode[list.size()]);
    }

    /**
     * Same holder-pair pattern as findAPN, keyed by the UID of one appearance path node, with
     * results typed as item revisions.
     */
    public TCComponentItemRevision[] getInstallAssemblies(TCComponentMEAppearancePathNode tccomponentmeappearancepathnode)
        throws TCException
    {
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        try
        {
            getStub().getInstallAssemblies(tccomponentmeappearancepathnode.getUid(), uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        java.util.List list = componentVector(uidseqvalue_uholder, uidseqvalue_uholder1);
        return (TCComponentItemRevision[])list.toArray(new TCComponentItemRevision[list.size()]);
    }

    /**
     * Returns whatever boolean the stub placed in the holder; a failed call throws instead of
     * returning false.
     */
    public boolean isTopLevel(TCComponentArchitecture tccomponentarchitecture)
        throws TCException
    {
        BooleanHolder booleanholder = new BooleanHolder();
        try
        {
            getStub().isTopLevel(tccomponentarchitecture.getUid(), booleanholder);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return booleanholder.value;
    }

    /**
     * Fills up to three caller-supplied lists from three pairs of out-holders. The stub is called
     * before any list is touched, so on failure the lists keep their old contents. Each non-null
     * list is then cleared and refilled, and a null list is skipped.
     */
    public void getAssociatedData(TCComponentArchitecture tccomponentarchitecture, TCComponentItemRevision tccomponentitemrevision, List<TCComponent> list, List<TCComponent> list1, List<TCComponent> list2)
        throws TCException
    {
        List vector = null;
        List vector1 = null;
        List vector2 = null;
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder2 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder3 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder4 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder5 = new uidSeqValue_uHolder();
        try
        {
            getStub().getAssociatedData(tccomponentarchitecture.getUid(), tccomponentitemrevision.getUid(), uidseqvalue_uholder, uidseqvalue_uholder1, uidseqvalue_uholder2, uidseqvalue_uholder3, uidseqvalue_uholder4, uidseqvalue_uholder5);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // A pair is converted only when both holders report a sequence value; otherwise its vector
        // stays null and the matching list ends up empty after the clear.
        if(uidseqvalue_uholder.value.is_seqValue() && uidseqvalue_uholder1.value.is_seqValue())
            vector = componentVector(uidseqvalue_uholder, uidseqvalue_uholder1);
        if(uidseqvalue_uholder2.value.is_seqValue() && uidseqvalue_uholder3.value.is_seqValue())
            vector1 = componentVector(uidseqvalue_uholder2, uidseqvalue_uholder3);
        if(uidseqvalue_uholder4.value.is_seqValue() && uidseqvalue_uholder5.value.is_seqValue())
            vector2 = componentVector(uidseqvalue_uholder4, uidseqvalue_uholder5);
        // Clearing happens even when the matching vector is null, so callers always see only this
        // call's results.
        if(list != null)
        {
            list.clear();
            for(int i = 0; vector != null && i < vector.size(); i++)
                list.add((TCComponent)vector.get(i));

        }
        if(list1 != null)
        {
            list1.clear();
            for(int j = 0; vector1 != null && j < vector1.size(); j++)
                list1.add((TCComponent)vector1.get(j));

        }
        if(list2 != null)
        {
            list2.clear();
            for(int k = 0; vector2 != null && k < vector2.size(); k++)
                list2.add((TCComponent)vector2.get(k));

        }
    }

    /**
     * The source architecture and revision supply UIDs; the five strings pass through unchanged,
     * and the new object is resolved from the two string out-holders.
     */
    public TCComponentArchitecture saveAs(TCComponentArchitecture tccomponentarchitecture, TCComponentArchitectureRevision tccomponentarchitecturerevision, String s, String s1, String s2, String s3, 
            String s4)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().saveAs(tccomponentarchitecture.getUid(), tccomponentarchitecturerevision.getUid(), s, s1, s2, s3, s4, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentArchitecture)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Appends to the two caller lists without clearing them, so repeated calls accumulate results.
     * Each list is filled only when its count holder is above zero, so vector and vector1 must be
     * non-null whenever the server reports results for them.
     */
    public void askUsageLines(TCComponentBOMWindow tccomponentbomwindow, TCComponentMEAppearancePathNode tccomponentmeappearancepathnode, int i, TCComponentItemRevision atccomponentitemrevision[], List<TCComponent> vector, List<TCComponent> vector1)
        throws Exception
    {
        IntHolder intholder = new IntHolder();
        uidValueSeq_tHolder uidvalueseq_tholder = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidvalueseq_tholder1 = new uidValueSeq_tHolder();
        IntHolder intholder1 = new IntHolder();
        uidValueSeq_tHolder uidvalueseq_tholder2 = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidvalueseq_tholder3 = new uidValueSeq_tHolder();
        try
        {
            getStub().askUsageLines(tccomponentbomwindow.getUid(), tccomponentmeappearancepathnode.getUid(), i, componentToUids(atccomponentitemrevision), intholder, uidvalueseq_tholder, uidvalueseq_tholder1, intholder1, uidvalueseq_tholder2, uidvalueseq_tholder3);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // The count decides whether the first holder pair is converted; with a count of 0 the
        // holders are never read.
        if(intholder.value > 0)
        {
            TCComponent atccomponent[] = getTCComponents(uidvalueseq_tholder, uidvalueseq_tholder1);
            TCComponent atccomponent1[] = atccomponent;
            int j = atccomponent.length;
            for(int l = 0; l < j; l++)
            {
                TCComponent tccomponent = atccomponent1[l];
                vector.add(tccomponent);
            }

        }
        if(intholder1.value > 0)
        {
            TCComponent atccomponent2[] = getTCComponents(uidvalueseq_tholder2, uidvalueseq_tholder3);
            TCComponent atccomponent3[] = atccomponent2;
            int k = atccomponent2.length;
            for(int i1 = 0; i1 < k; i1++)
            {
                TCComponent tccomponent1 = atccomponent3[i1];
                vector1.add(tccomponent1);
            }

        }
    }

    /**
     * Filters the converted results to TCComponentNamedVariantExpression the same way as
     * findNamedVariantExpressions. Unlike that method, it returns null rather than an empty array
     * when nothing matches.
     */
    public TCComponentNamedVariantExpression[] askUsageNVEs(int i, TCComponentBOMLine atccomponentbomline[])
        throws Exception
    {
        IntHolder intholder = new IntHolder();
        uidValueSeq_tHolder uidvalueseq_tholder = new uidValueSeq_tHolder();
        uidValueSeq_tHolder uidvalueseq_tholder1 = new uidValueSeq_tHolder();
        try
        {
            getStub().askUsageNVEs(i, componentToUids(atccomponentbomline), intholder, uidvalueseq_tholder, uidvalueseq_tholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        TCComponent atccomponent[] = getTCComponents(uidvalueseq_tholder, uidvalueseq_tholder1);
        TCComponentNamedVariantExpression atccomponentnamedvariantexpression[] = null;
        if(atccomponent != null && atccomponent.length > 0)
        {
            ArrayList arraylist = new ArrayList();
            TCComponent atccomponent1[] = atccomponent;
            int j = atccomponent.length;
            for(int k = 0; k < j; k++)
            {
                TCComponent tccomponent = atccomponent1[k];
                if(tccomponent instanceof TCComponentNamedVariantExpression)
                    arraylist.add((TCComponentNamedVariantExpression)tccomponent);
            }

            atccomponentnamedvariantexpression = (TCComponentNamedVariantExpression[])arraylist.toArray(new TCComponentNamedVariantExpression[arraylist.size()]);
        }
        // Callers must handle a null result here.
        if(atccomponentnamedvariantexpression != null && atccomponentnamedvariantexpression.length > 0)
            return atccomponentnamedvariantexpression;
        else
            return null;
    }

    /**
     * Like createArchitecture, but four extra boolean flags are passed through to
     * createArchWithStructInfo in the order given.
     */
    public TCComponentArchitecture createArchitectureWithStructInfo(String s, String s1, String s2, String s3, String s4, String s5, 
            boolean flag, boolean flag1, boolean flag2, boolean flag3)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            getStub().createArchWithStructInfo(s, s1, s2, s3, s4, s5, flag, flag1, flag2, flag3, stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentArchitecture)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Five flags and an optional component are forwarded; the component's UID is read inside the
     * try, so a failure there is also converted by handleException.
     */
    public TCComponentArchitecture createGenericObject(String s, String s1, String s2, String s3, String s4, String s5, 
            boolean flag, boolean flag1, boolean flag2, boolean flag3, 
            boolean flag4, TCComponent tccomponent)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            // A null component is sent to the stub as a null UID rather than being rejected.
            String s6 = tccomponent != null ? tccomponent.getUid() : null;
            getStub().createGenericObject(s, s1, s2, s3, s4, s5, flag, flag1, flag2, flag3, flag4, s6, stringholder, stringholder1);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        return (TCComponentArchitecture)getTCComponent(stringholder, stringholder1);
    }
}
