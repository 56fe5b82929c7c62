/*
 * Type-level helper for mapped-attribute search criteria, built on the
 * ICCTSearchCriteriaMappedAttribute stub with the same shape as the attribute criteria type.
 * create sends a parent uid, a name, a value and an integer code, and the getters read name, value
 * and comparator back by the criteria's uid. Every call hands the stub a holder and returns what
 * it filled; exceptions are rethrown as the result of TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaMappedAttribute;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaMappedAttributeType extends TCComponentSearchCriteriaType
{

    public TCComponentSearchCriteriaMappedAttributeType()
    {
    }

    public String[] getSearchCriteriaMappedAttributeTypes()
    {
        return null;
    }

    public TCComponentSearchCriteriaMappedAttribute create(TCComponent tccomponent, String name, String value, int i)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        ICCTSearchCriteriaMappedAttribute icctsearchcriteriamappedattribute = (ICCTSearchCriteriaMappedAttribute)getStub();
        try
        {
            icctsearchcriteriamappedattribute.create(tccomponent.getUid(), name, value, i, uid, typeName);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The new criteria is resolved from the uid and type name the stub fills in, and the cast
        // assumes the type name maps to mapped-attribute criteria.
        return (TCComponentSearchCriteriaMappedAttribute)getTCComponent(uid, typeName);
    }

    /**
     * Returns the name string as the stub fills it for this criteria, reading the holder inside
     * the try once the call succeeds.
     */
    public String getName(TCComponentSearchCriteriaMappedAttribute tccomponentsearchcriteriamappedattribute)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTSearchCriteriaMappedAttribute icctsearchcriteriamappedattribute = (ICCTSearchCriteriaMappedAttribute)getStub();
        try
        {
            icctsearchcriteriamappedattribute.getName(tccomponentsearchcriteriamappedattribute.getUid(), stringholder);
            return stringholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public String getValue(TCComponentSearchCriteriaMappedAttribute tccomponentsearchcriteriamappedattribute)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTSearchCriteriaMappedAttribute icctsearchcriteriamappedattribute = (ICCTSearchCriteriaMappedAttribute)getStub();
        try
        {
            icctsearchcriteriamappedattribute.getValue(tccomponentsearchcriteriamappedattribute.getUid(), stringholder);
            return stringholder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Returns the comparator code exactly as the stub reports it.
     */
    public int getAttrComparator(TCComponentSearchCriteriaMappedAttribute tccomponentsearchcriteriamappedattribute)
        throws TCException
    {
        IntHolder intholder = new IntHolder();
        ICCTSearchCriteriaMappedAttribute icctsearchcriteriamappedattribute = (ICCTSearchCriteriaMappedAttribute)getStub();
        try
        {
            icctsearchcriteriamappedattribute.getAttrComparator(tccomponentsearchcriteriamappedattribute.getUid(), intholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return intholder.value;
    }
}
