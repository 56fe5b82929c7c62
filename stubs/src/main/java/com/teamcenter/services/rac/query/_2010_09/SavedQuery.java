package com.teamcenter.services.rac.query._2010_09;

/**
 * Stand-in for SavedQuery of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface SavedQuery
{
    public class BusinessObjectQueryClause
    {
        public String mathOperator = "";
        public String propName = "";
        public String propValue = "";
    }

    public class BusinessObjectQueryInput
    {
        public SavedQuery.BusinessObjectQueryClause[] clauses = new SavedQuery.BusinessObjectQueryClause[0];
        public int maxNumToReturn;
        public String typeName = "";
    }
}
