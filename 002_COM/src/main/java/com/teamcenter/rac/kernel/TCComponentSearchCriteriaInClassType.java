/*
 * Type-level helper for class-based search criteria on the ICCTSearchCriteriaInClass stub. create
 * sends the parent's uid, the class's uid, and integer and string arrays, then resolves the new
 * criteria from the returned uid and type name. Each getter queries by the given component's uid.
 * getIcsClass and getIcsClassName share one stub call and differ only in what they read from the
 * resolved component. getIcsOptions, getUnct and getValue return the stub's integer, number array
 * and string array. Stub exceptions are rethrown as the result of TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaInClass;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class TCComponentSearchCriteriaInClassType extends TCComponentSearchCriteriaType
{

    public TCComponentSearchCriteriaInClassType()
    {
    }

    public String[] getSearchCriteriaInClassTypes()
    {
        return null;
    }

    public TCComponentSearchCriteriaInClass create(TCComponent tccomponent, TCClass tcclass, int i, int j, int ai[], int k, String as[])
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSearchCriteriaInClass icctsearchcriteriainclass = (ICCTSearchCriteriaInClass)getStub();
        try
        {
            // The arrays ai and as are passed as given, and their lengths are not checked against
            // the other integers here.
            icctsearchcriteriainclass.create(tccomponent.getUid(), tcclass.getUid(), i, j, ai, as, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentSearchCriteriaInClass)getTCComponent(stringholder, stringholder1);
    }

    /**
     * Resolves the component the stub names by uid and type and returns its TCClass.
     */
    public TCClass getIcsClass(TCComponent tccomponent)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSearchCriteriaInClass icctsearchcriteriainclass = (ICCTSearchCriteriaInClass)getStub();
        try
        {
            icctsearchcriteriainclass.getIcsClass(tccomponent.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return getTCComponent(stringholder, stringholder1).getTCClass();
    }

    /**
     * Makes the same stub call as getIcsClass but returns the cid property of the resolved
     * component instead of its class.
     */
    public String getIcsClassName(TCComponent tccomponent)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        ICCTSearchCriteriaInClass icctsearchcriteriainclass = (ICCTSearchCriteriaInClass)getStub();
        try
        {
            icctsearchcriteriainclass.getIcsClass(tccomponent.getUid(), stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Resolution and the property read sit outside the try, so their exceptions reach the
        // caller directly rather than through handleException.
        return getTCComponent(stringholder, stringholder1).getProperty("cid");
    }

    public int getIcsOptions(TCComponent tccomponent)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        ICCTSearchCriteriaInClass icctsearchcriteriainclass = (ICCTSearchCriteriaInClass)getStub();
        try
        {
            icctsearchcriteriainclass.getIcsOptions(tccomponent.getUid(), intholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return intholder.value;
    }

    /**
     * The stub fills a count and a long-sequence holder. The seqValue of that holder is what is
     * returned, and the count is not read.
     */
    public int[] getUnct(TCComponent tccomponent)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        longSeqValue_uHolder longseqvalue_uholder = new longSeqValue_uHolder();
        ICCTSearchCriteriaInClass icctsearchcriteriainclass = (ICCTSearchCriteriaInClass)getStub();
        try
        {
            icctsearchcriteriainclass.getUnct(tccomponent.getUid(), intholder, longseqvalue_uholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return longseqvalue_uholder.value.seqValue();
    }

    /**
     * Reads the criteria's string values; the count holder filled beside them is not used.
     */
    public String[] getValue(TCComponent tccomponent)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        stringSeqValue_uHolder stringseqvalue_uholder = new stringSeqValue_uHolder();
        ICCTSearchCriteriaInClass icctsearchcriteriainclass = (ICCTSearchCriteriaInClass)getStub();
        try
        {
            icctsearchcriteriainclass.getValue(tccomponent.getUid(), intholder, stringseqvalue_uholder);
            return stringseqvalue_uholder.value.seqValue();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
