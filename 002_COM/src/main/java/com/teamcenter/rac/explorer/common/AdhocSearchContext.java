package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.kernel.TCComponentQuery;

import java.util.List;

/**
 * What an ad hoc classification query can be limited to: the query in use, the searches and
 * objects it may refer to (referenced searches, prior searches, applications) and the
 * classification field values entered so far.
 */
public interface AdhocSearchContext
{
    TCComponentQuery getQuery();

    List getReferencedSearches();

    List getComponentsReferenced(Object[] referencers);

    List getPriorSearches();

    List getComponentsInPriorSearches(Object[] priorSearches);

    List getApplications();

    List getComponentsInApplications(Object[] applications);

    /**
     * Adds the classification field values entered so far to the list.
     */
    void getICSClassFieldValues(List values);
}
