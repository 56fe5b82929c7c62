package com.teamcenter.services.loose.ai._2013_12;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Services to find requests.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Ai/2013-12/Ai")
public interface Ai
{
    /**
     * This method finds open requests.
     * 
     * @param filter Filter defining the search criteria.
     * 
     * @return Vector of request detail structures containing information describing the found requests as well
     * as tickets to any temporary files associated with the resulting request.
     */
    @InputParam(names={"filter"}) com.teamcenter.services.loose.ai._2012_09.Ai.FindRequestsResponse
        findRequestsWithDependencies(FindRequestsWithDependencyFilter filter)
            ;
    /**
     * This structure represents the user-filter information for locating an occurrence request.
     */
    public class FindRequestsWithDependencyFilter
    {
        /**
         * Analysis Interface Project query parameters.
         */
        public com.teamcenter.services.loose.ai._2012_09.Ai.ProjectFilter aiQryParams = new com.teamcenter.services.loose.ai._2012_09.Ai.ProjectFilter();
        /**
         * A vector of statuses to match.
         */
        public String[] requestStatus = new String[0];
        /**
         * Description of the request state to match.
         */
        public String stateDescription = "";
        /**
         * Description of the request status to match.
         */
        public String statusDescription = "";
        /**
         * A vector of strings used to match values in the request generator's kv-pair maps.
         */
        public Map<String, String> customStrings = new HashMap<String, String>();
    }
}
