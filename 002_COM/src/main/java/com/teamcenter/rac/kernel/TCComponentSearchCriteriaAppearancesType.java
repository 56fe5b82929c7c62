/*
 * Type-level helper for appearance search criteria; each method passes object uids to the
 * ICCTSearchCriteriaAppearances stub and turns what comes back into components. create sends two
 * uid arrays built from BOM line arrays and resolves the new criteria from the uid and type name
 * the stub fills in. The two path-node getters share one pattern: the stub fills a count and two
 * uid sequences, getAccessibleComponents resolves them, and each result is cast to an appearance
 * path node. Any exception from the stub is rethrown as the result of TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaAppearances;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

public class TCComponentSearchCriteriaAppearancesType extends TCComponentSearchCriteriaType
{

    public TCComponentSearchCriteriaAppearancesType()
    {
    }

    public String[] getSearchCriteriaAppearancesTypes()
    {
        return null;
    }

    public TCComponentSearchCriteriaAppearances create(TCComponent tccomponent, int i, TCComponentBOMLine atccomponentbomline[], int j, TCComponentBOMLine atccomponentbomline1[])
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        // The arrays sent are sized by the counts i and j, not by the line arrays. They are filled
        // only when the line array is non-null and its length equals the count; otherwise every
        // slot stays null. For i = 2 with three lines given, two null uids are sent.
        String firstLineUids[] = new String[i];
        if(atccomponentbomline != null && atccomponentbomline.length == i)
        {
            for(int k = 0; k < atccomponentbomline.length; k++)
                firstLineUids[k] = atccomponentbomline[k].getUid();

        }
        String secondLineUids[] = new String[j];
        if(atccomponentbomline1 != null && atccomponentbomline1.length == j)
        {
            for(int l = 0; l < atccomponentbomline1.length; l++)
                secondLineUids[l] = atccomponentbomline1[l].getUid();

        }
        // getStub is cast to the appearances interface, so this type must be backed by that stub.
        ICCTSearchCriteriaAppearances icctsearchcriteriaappearances = (ICCTSearchCriteriaAppearances)getStub();
        try
        {
            icctsearchcriteriaappearances.create(tccomponent.getUid(), i, firstLineUids, j, secondLineUids, uid, typeName);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The uid and type name filled by the stub identify the new object, and the cast assumes
        // it resolves to appearances criteria.
        return (TCComponentSearchCriteriaAppearances)getTCComponent(uid, typeName);
    }

    /**
     * Returns the selected path nodes of the given criteria. The array length follows the resolved
     * components, not the count the stub reports.
     */
    public TCComponentMEAppearancePathNode[] getSelectedMEApprPathNodes(TCComponentSearchCriteriaAppearances tccomponentsearchcriteriaappearances)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        ICCTSearchCriteriaAppearances icctsearchcriteriaappearances = (ICCTSearchCriteriaAppearances)getStub();
        try
        {
            icctsearchcriteriaappearances.getSelectedMEApprPathNodes(tccomponentsearchcriteriaappearances.getUid(), intholder, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = getAccessibleComponents(uidseqvalue_uholder, uidseqvalue_uholder1);
        TCComponentMEAppearancePathNode atccomponentmeapprpathnode[] = new TCComponentMEAppearancePathNode[atccomponent.length];
        // Each element is cast, so a resolved component of another type raises ClassCastException
        // here.
        for(int i = 0; i < atccomponentmeapprpathnode.length; i++)
            atccomponentmeapprpathnode[i] = (TCComponentMEAppearancePathNode)atccomponent[i];

        return atccomponentmeapprpathnode;
    }

    /**
     * Same flow as getSelectedMEApprPathNodes, calling the stub's unselected-node query instead.
     */
    public TCComponentMEAppearancePathNode[] getUnselectedMEApprPathNodes(TCComponentSearchCriteriaAppearances tccomponentsearchcriteriaappearances)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        uidSeqValue_uHolder uidseqvalue_uholder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidseqvalue_uholder1 = new uidSeqValue_uHolder();
        ICCTSearchCriteriaAppearances icctsearchcriteriaappearances = (ICCTSearchCriteriaAppearances)getStub();
        try
        {
            icctsearchcriteriaappearances.getUnselectedMEApprPathNodes(tccomponentsearchcriteriaappearances.getUid(), intholder, uidseqvalue_uholder, uidseqvalue_uholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent atccomponent[] = getAccessibleComponents(uidseqvalue_uholder, uidseqvalue_uholder1);
        TCComponentMEAppearancePathNode atccomponentmeapprpathnode[] = new TCComponentMEAppearancePathNode[atccomponent.length];
        for(int i = 0; i < atccomponentmeapprpathnode.length; i++)
            atccomponentmeapprpathnode[i] = (TCComponentMEAppearancePathNode)atccomponent[i];

        return atccomponentmeapprpathnode;
    }
}
