package com.teamcenter.services.rac.query._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;

/**
 * Stand-in for SavedQuery of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface SavedQuery
{
    public class ExecuteSavedQueriesResponse
    {
        public SavedQuery.SavedQueryResults[] arrayOfResults = new SavedQuery.SavedQueryResults[0];
    }

    public class RetrieveSearchCriteriaResponse
    {
        public SavedQuery.SaveSearchCriteriaInfo[] output = new SavedQuery.SaveSearchCriteriaInfo[0];
        public ServiceData serviceData;
    }

    public class SaveSearchCriteriaInfo
    {
        public String[] keys = new String[0];
        public Object objects;
        public String queryName = "";
        public Object relationshipData;
        public String resultsType = "";
        public String searchName = "";
        public String[] values = new String[0];
        public String virtualFolderPath = "";
    }

    public class SavedQueryInput
    {
        public String[] entries = new String[0];
        public TCComponent[] limitList = new TCComponent[0];
        public int limitListCount;
        public int maxNumToInflate;
        public int maxNumToReturn;
        public TCComponentQuery query;
        public int resultsType;
        public String[] values = new String[0];
    }

    public class SavedQueryResults
    {
        public int numOfObjects;
        public TCComponent[] objects = new TCComponent[0];
    }
}
