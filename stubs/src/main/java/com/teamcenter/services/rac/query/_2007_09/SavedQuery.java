package com.teamcenter.services.rac.query._2007_09;

import com.teamcenter.rac.kernel.ServiceData;

/**
 * Stand-in for SavedQuery of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface SavedQuery
{
    public class QueryResults
    {
        public String[] objectUIDS = new String[0];
        public Object[] objects = new Object[0];
        public Object objectsRelMap;
    }

    public class SavedQueriesResponse
    {
        public SavedQuery.QueryResults[] arrayOfResults = new SavedQuery.QueryResults[0];
        public ServiceData serviceData;
    }
}
