/*
 * Base type for search-criteria components, which the proximity and saved-query types extend.
 * create asks the ICCTSearchCriteria stub for a new criteria object tied to a component, and
 * getType reads a criteria object's type name. Both pass UIDs, receive results in StringHolders
 * and convert stub exceptions with TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteria;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentSearchCriteriaType extends TCComponentType
{

    public TCComponentSearchCriteriaType()
    {
    }

    public String[] getSearchCriteriaTypes()
    {
        return null;
    }

    public TCComponentSearchCriteria create(TCComponent component)
        throws TCException
    {
        StringHolder typeHolder = new StringHolder();
        StringHolder uidHolder = new StringHolder();
        ICCTSearchCriteria stub = (ICCTSearchCriteria)getStub();
        try
        {
            // The stub fills typeHolder and uidHolder, which getTCComponent then resolves to the
            // new criteria component.
            stub.createSearchCriteria(component.getUid(), typeHolder, uidHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return(TCComponentSearchCriteria)getTCComponent(typeHolder, uidHolder);
    }

    public String getType(TCComponentSearchCriteria criteria)
        throws TCException
    {
        String type = null;
        try
        {
            StringHolder typeHolder = new StringHolder();
            ICCTSearchCriteria stub = (ICCTSearchCriteria)getStub();
            stub.getType(criteria.getUid(), typeHolder);
            // The type string is returned exactly as the stub reports it, with no lookup of a type
            // component.
            type = typeHolder.value;
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return type;
    }
}
