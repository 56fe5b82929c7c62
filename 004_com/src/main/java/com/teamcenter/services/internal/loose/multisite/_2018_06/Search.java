package com.teamcenter.services.internal.loose.multisite._2018_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Provides a set of operation used to retrieve ODS Records in different modes
 */
@XMLNamespace( value = "http://teamcenter.com/Schemas/Internal/Multisite/2018-06/Search" )
public interface Search
{
    /**
     * Fetch ODS records from database
     * @param odsSiteName Site name for which ODS records has to be retrieved
     * @param searchMode Search mode
     * @param startDate Start date time filter for ODS records
     * @param endDate End date time filter for ODS records
     * @param pubrList List of Publication Record UIDs
     * @param odsSessionInfo User Unique Id and its corresponding ODS Session Id
     * 
     * @return FetchOdsResponse contains list of files, FMS tickets and list of failed objects
     */
    @InputParam( names = {"odsSiteName", "searchMode", "startDate", "endDate", "pubrList", "odsSessionInfo"} )
    public FetchOdsResponse fetchOdsRecords( String odsSiteName, int searchMode, String startDate, String
              endDate, String[] pubrList, java.util.Map<String, String[]> odsSessionInfo );
    /**
     * Results of an ODS records fetch.
     */
    public class FetchOdsResults
    {
        /** List of ODS Records both Json and Meta data file names */
        public String[] systemLogFiles = new String[0];
        /** FMS Tickets for Json and Meta data files */
        public String[] fmsTickets = new String[0];
        /** List of failed Publication record details*/
        public String[] failedObjects = new String[0];
        /** Real time session details */
        public java.util.Map<String, String[]> odsSessionOutput = new java.util.HashMap<String, String[]>();
    }

    /**
     * A view only ODS Records fetch response. Consists of list of ODS report file names and their corresponding FMS tickets. 
     */
    public class FetchOdsResponse
    {
        /** fetchOdsResults.*/
        public FetchOdsResults    results             = new FetchOdsResults();
        /** Service data. */
        public ServiceData        serviceData;
    }
}
