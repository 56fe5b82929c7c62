/*
 * Input record for describing one saved query: the query object plus a keyword substitution flag.
 */
package com.teamcenter.services.internal.loose.query._2012_02;

import com.teamcenter.rac.kernel.TCComponentQuery;

public interface SavedQuery
{
    public class DescribeSavedQueryDefinitionInput
    {
        public TCComponentQuery query;
        public boolean substituteKeyword;
    }
}
