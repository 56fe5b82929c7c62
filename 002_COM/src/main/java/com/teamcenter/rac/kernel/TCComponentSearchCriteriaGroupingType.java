/*
 * Type-level helper for grouping search criteria, backed by the ICCTSearchCriteriaGrouping stub.
 * create turns the child components into uids and resolves the new grouping from the returned uid
 * and type name. getSearchCriteriaOperator and getSubCriteria read an operator code and the sub
 * criteria back by the grouping's uid. Any stub exception is rethrown as the result of
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaGrouping;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentSearchCriteriaGroupingType extends TCComponentSearchCriteriaType
{

    public TCComponentSearchCriteriaGroupingType()
    {
    }

    public String[] getSearchCriteriaGroupingTypes()
    {
        return null;
    }

    public TCComponentSearchCriteriaGrouping create(TCComponent tccomponent, int i, TCComponent atccomponent[], int j)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        // The child components are converted with componentToUids before the stub call; the two
        // integers are passed through unchanged.
        String childUids[] = componentToUids(atccomponent);
        ICCTSearchCriteriaGrouping icctsearchcriteriagrouping = (ICCTSearchCriteriaGrouping)getStub();
        try
        {
            icctsearchcriteriagrouping.create(tccomponent.getUid(), i, childUids, j, uid, typeName);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentSearchCriteriaGrouping)getTCComponent(uid, typeName);
    }

    /**
     * Returns the operator code exactly as the stub reports it, without interpreting it.
     */
    public int getSearchCriteriaOperator(TCComponentSearchCriteriaGrouping tccomponentsearchcriteriagrouping)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        ICCTSearchCriteriaGrouping icctsearchcriteriagrouping = (ICCTSearchCriteriaGrouping)getStub();
        try
        {
            icctsearchcriteriagrouping.getSearchCriteriaOperator(tccomponentsearchcriteriagrouping.getUid(), intholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return intholder.value;
    }

    /**
     * The stub fills a count and two uid sequences. getAccessibleComponents resolves the sequences
     * into the returned components, and the count holder is not read.
     */
    public TCComponent[] getSubCriteria(TCComponentSearchCriteriaGrouping tccomponentsearchcriteriagrouping)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        ICCTSearchCriteriaGrouping icctsearchcriteriagrouping = (ICCTSearchCriteriaGrouping)getStub();
        try
        {
            icctsearchcriteriagrouping.getSubCriteria(tccomponentsearchcriteriagrouping.getUid(), intholder, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return getAccessibleComponents(uidseqvalue_uholder, uidseqvalue_uholder1);
    }
}
