package com.teamcenter.services.loose.ai._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Services to read requests and projects, with references.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Ai/2013-05/Ai")
public interface Ai
{
    /**
     * This method finds a list of open requests on AI given a set of reference objects.
     * 
     * @param baseRef This is the list of reference used in filtering
     * @param requestType This is used to differentiate one or more get request info operation.
     * 
     * @return Vector of request detail structures containing information describing the found requests as well
     * as tickets to any temporary files associated with the resulting request.
     */
    @InputParam(names={"baseRef", "requestType"}) FindRequestOnAiWithReferencesResponse
        findRequestOnAiWithReferences(ModelObject[] baseRef, String requestType)
            ;
    /**
     * Result of findRequestOnAiWithReferences. details reuses the 2012-09 RequestDetail, so any
     * change to that structure reaches this response as well. details starts as an empty array and
     * serviceData as null until the response is filled.
     */
    public class FindRequestOnAiWithReferencesResponse
    {
        /**
         * Vector of request detail structures containing information describing the found requests as well as
         * tickets to any temporary files associated with the resulting request.
         */
        public com.teamcenter.services.loose.ai._2012_09.Ai.RequestDetail[] details = new com.teamcenter.services.loose.ai._2012_09.Ai.RequestDetail[0];
        /**
         * A vector of partial errors that occurred from the operation.
         */
        public ServiceData serviceData;
    }
}
