package com.teamcenter.services.rac.query._2008_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;

/**
 * Stand-in for SavedQuery of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface SavedQuery
{
    public class QueryInput
    {
        public String[] entries = new String[0];
        public TCComponent[] limitList = new TCComponent[0];
        public int maxNumToReturn;
        public TCComponentQuery query;
        public String requestId = "";
        public int resultsType;
        public String[] values = new String[0];
    }
}
