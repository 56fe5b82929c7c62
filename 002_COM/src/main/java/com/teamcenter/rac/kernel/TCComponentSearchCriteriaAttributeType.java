/*
 * Type-level helper for attribute search criteria. create builds one on the
 * ICCTSearchCriteriaAttribute stub from a parent's uid, an attribute name, a value and an integer
 * code, and the getters read those back by the criteria's uid. Each call passes a holder for the
 * stub to fill and then returns its value; any exception is rethrown as the result of
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaAttribute;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaAttributeType extends TCComponentSearchCriteriaType
{

    public TCComponentSearchCriteriaAttributeType()
    {
    }

    public String[] getSearchCriteriaAttributeTypes()
    {
        return null;
    }

    public TCComponentSearchCriteriaAttribute create(TCComponent tccomponent, String name, String value, int i)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        ICCTSearchCriteriaAttribute icctsearchcriteriaattribute = (ICCTSearchCriteriaAttribute)getStub();
        try
        {
            // The integer i is passed to the stub unchanged alongside name and value, and the new
            // criteria is resolved from the uid and type name the stub returns.
            icctsearchcriteriaattribute.create(tccomponent.getUid(), name, value, i, uid, typeName);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentSearchCriteriaAttribute)getTCComponent(uid, typeName);
    }

    public String getName(TCComponentSearchCriteriaAttribute tccomponentsearchcriteriaattribute)
        throws TCException
    {
        // Starts null and is only returned after both the stub call and the holder read succeed.
        String attributeName = null;
        try
        {
            // Holder creation and stub lookup sit inside the try, so a failure in either is also
            // converted by handleException.
            StringHolder stringholder = new StringHolder();
            ICCTSearchCriteriaAttribute icctsearchcriteriaattribute = (ICCTSearchCriteriaAttribute)getStub();
            icctsearchcriteriaattribute.getName(tccomponentsearchcriteriaattribute.getUid(), stringholder);
            attributeName = stringholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return attributeName;
    }

    public String getValue(TCComponentSearchCriteriaAttribute tccomponentsearchcriteriaattribute)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTSearchCriteriaAttribute icctsearchcriteriaattribute = (ICCTSearchCriteriaAttribute)getStub();
        try
        {
            icctsearchcriteriaattribute.getValue(tccomponentsearchcriteriaattribute.getUid(), stringholder);
            return stringholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns the comparator code the stub stores for the criteria, passing the number through
     * without interpreting it.
     */
    public int getAttrComparator(TCComponentSearchCriteriaAttribute tccomponentsearchcriteriaattribute)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        ICCTSearchCriteriaAttribute icctsearchcriteriaattribute = (ICCTSearchCriteriaAttribute)getStub();
        try
        {
            icctsearchcriteriaattribute.getAttrComparator(tccomponentsearchcriteriaattribute.getUid(), intholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return intholder.value;
    }
}
