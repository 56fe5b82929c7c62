package com.teamcenter.services.rac.query._2006_03;

import com.teamcenter.rac.kernel.TCComponentQuery;

/**
 * Stand-in for SavedQuery of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface SavedQuery
{
    public class GetSavedQueriesResponse
    {
        public SavedQuery.SavedQueryObject[] queries = new SavedQuery.SavedQueryObject[0];
    }

    public class Query
    {
    }

    public class SavedQueryObject
    {
        public int length;
        public Object name;
        public TCComponentQuery query;
    }
}
