/*
 * Wraps the saved-query search-criteria calls of the ICCTSearchCriteriaSavedQuery stub. create
 * stores a query name with parallel entry and value arrays against a component, and the getters
 * read the name, the entries and the values back from an existing criteria object. Results come
 * back through holder objects filled by the stub, and stub exceptions are converted by
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTSearchCriteriaSavedQuery;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;

public class TCComponentSearchCriteriaSavedQueryType extends TCComponentSearchCriteriaType
{

    public String[] getSearchCriteriaSavedQueryTypes()
    {
        return null;
    }

    /**
     * count is passed to the stub alongside the arrays, and nothing here checks it against
     * entries.length or values.length, so callers must keep the three consistent.
     */
    public TCComponentSearchCriteriaSavedQuery create(TCComponent component, String queryName, int count, String entries[], String values[])
        throws TCException
    {
        StringHolder typeHolder = new StringHolder();
        StringHolder uidHolder = new StringHolder();
        ICCTSearchCriteriaSavedQuery stub = (ICCTSearchCriteriaSavedQuery)getStub();
        try
        {
            stub.create(component.getUid(), queryName, count, entries, values, typeHolder, uidHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // typeHolder and uidHolder are resolved into a component only after the try block, which
        // is reached only when the stub call did not throw.
        return(TCComponentSearchCriteriaSavedQuery)getTCComponent(typeHolder, uidHolder);
    }

    public String getQueryName(TCComponentSearchCriteriaSavedQuery query)
        throws TCException
    {
        StringHolder nameHolder = new StringHolder();
        ICCTSearchCriteriaSavedQuery stub = (ICCTSearchCriteriaSavedQuery)getStub();
        try
        {
            stub.getQueryName(query.getUid(), nameHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return nameHolder.value;
    }

    public String[] getEntries(TCComponentSearchCriteriaSavedQuery query)
        throws TCException
    {
        // The stub also reports a count, but only the sequence in entriesHolder is returned, and
        // no code here reads countHolder.
        IntHolder countHolder = new IntHolder();
        stringSeqValue_uHolder entriesHolder = new stringSeqValue_uHolder();
        try
        {
            ICCTSearchCriteriaSavedQuery stub = (ICCTSearchCriteriaSavedQuery)getStub();
            stub.getEntries(query.getUid(), countHolder, entriesHolder);
            // seqValue() unwraps the sequence union into a plain String array, and because this
            // runs inside the try, a failure here is converted as well.
            return entriesHolder.value.seqValue();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    public String[] getValues(TCComponentSearchCriteriaSavedQuery query)
        throws TCException
    {
        IntHolder countHolder = new IntHolder();
        stringSeqValue_uHolder valuesHolder = new stringSeqValue_uHolder();
        try
        {
            ICCTSearchCriteriaSavedQuery stub = (ICCTSearchCriteriaSavedQuery)getStub();
            stub.getValues(query.getUid(), countHolder, valuesHolder);
            // Mirrors getEntries, and the values are fetched by a separate stub call from the
            // entries.
            return valuesHolder.value.seqValue();
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
