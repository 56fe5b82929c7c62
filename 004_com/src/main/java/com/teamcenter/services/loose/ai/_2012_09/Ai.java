package com.teamcenter.services.loose.ai._2012_09;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Services to read requests and projects.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Ai/2012-09/Ai")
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
    @InputParam(names={"filter"}) FindRequestsResponse
        findRequests(FindRequestsFilter filter) ;
    /**
     * This method loads the parameters of the Projects.
     * 
     * @param filter   The filter defining the search criteria
     * 
     * @return The object handles of all AI projects matching the search criteria.
     */
    @InputParam(names={"filter"}) ServiceData
        getProjects(ProjectFilter filter);
    /**
     * This method saves the given Project information to the database. Any attribute in the
     * structure that is given a default value of "" or "*remove*" will be removed from the object.
     * 
     * @param infos   The vector of Project information data structures.
     * 
     * @return A vector of partial errors that occurred from the operation.
     */
    @InputParam(names={"infos"}) ServiceData
        setProjectsInfo(ProjectInfo[] infos)
            ;
    /**
     * This method saves the given (closed) Request information to the database. Any attribute in the
     * structure that is given a default value of "" or "*remove*" will be removed from the object.
     * Appropriate locks on the underlying Request are required.
     * 
     * @param infos   The vector of Request information data structures.
     * 
     * @return A vector of partial errors that occurred from the operation.
     */
    @InputParam(names={"infos"}) ServiceData
        setRequestsInfo(RequestInfo[] infos);
    /**
     * This method loads the parameters of the Projects.
     * 
     * @param projects The list of handles of Projects to load.
     * 
     * @return The information data structures.
     */
    @InputParam(names={"projects"}) GetProjectsInfo2Response
        getProjectsInfo2(ModelObject[] projects)
            ;
    /**
     * This method retrieves the attributes of the Request.  This includes both the unconfigured and
     * configured details.
     * 
     * @param robjects   The request objects to analyze.
     * 
     * @return The vector of response objects.
     */
    @InputParam(names={"robjects"}) GetRequestsInfo2Response
        getRequestsInfo2(ModelObject[] robjects)
            ;
    /**
     * This structure represents the user-filter information for locating an occurrence request.
     */
    public class FindRequestsFilter
    {
        /**
         * Analysis Interface Project query parameters.
         */
        public ProjectFilter aiQryParams = new ProjectFilter();
        /**
         * A vector of states to match. If no values are given then all values will be used.
         */
        public String[] requestState = new String[0];
        /**
         * A vector of statuses to match. If no values are given then all values will be used.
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
         * A vector of strings to match values in the request generator's kv-pair maps.
         */
        public Map<String, String> customStrings = new HashMap<String, String>();
        /**
         * Request type.
         */
        public String[] requestType = new String[0];
    };
    /**
     * Result type of findRequests, and also of findRequestsWithDependencies in the 2013-12
     * interface, so changing its fields changes both operations. requests starts as an empty array
     * and serviceData as null. Each new RequestDetail starts with ro null, rscope and rupdate at
     * 0, and status and kvPairs as fresh objects not shared with any other instance.
     */
    public class FindRequestsResponse
    {
        /**
         * Vector of request detail structures containing information describing the found requests as well as
         * tickets to any temporary files associated with the resulting request.
         */
        public RequestDetail[] requests = new RequestDetail[0];
        /**
         * A vector of partial errors that occurred from the operation.
         */
        public ServiceData serviceData;
    }
    /**
     * Result of getProjectsInfo2. infos uses the same ProjectInfo type that setProjectsInfo
     * accepts. setProjectsInfo removes any attribute given "" or "*remove*", and every ProjectInfo
     * string starts as "". So a ProjectInfo built from scratch with, say, only name set would ask
     * for targetAppProjectId and description to be removed. To change a single field, send back a
     * fully populated structure, such as one returned here. The ai handle starts null and is
     * required.
     */
    public class GetProjectsInfo2Response
    {
        /**
         * The information data structure.
         */
        public ProjectInfo[] infos = new ProjectInfo[0];
        /**
         * A vector of partial errors that occurred from the operation.
         */
        public ServiceData serviceData;
    }
    /**
     * Result of getRequestsInfo2. details uses RequestDetail, not RequestInfo, so it cannot be
     * passed to setRequestsInfo directly and its fields must be copied across. RequestDetail's
     * status and RequestInfo's statusInfo are both the 2006-03 StatusInfo type, and both
     * structures carry kvPairs as a String map. setRequestsInfo also removes any attribute sent as
     * "" or "*remove*". A new RequestInfo has stateMessage "", so copy that value over too, or it
     * will be removed.
     */
    public class GetRequestsInfo2Response
    {
        /**
         * The response details.
         */
        public RequestDetail[] details = new RequestDetail[0];
        /**
         * A vector of partial errors that occurred from the operation.
         */
        public ServiceData serviceData;
    }
    /**
     * Analysis Interface Project query data structure.
     */
    public class ProjectFilter
    {
        /**
         * A string used to filter the name. <code>null</code> values will not be used.
         */
        public String name = "";
        /**
         * A string used to filter the description. <code>null</code> values will not be used.
         */
        public String description = "";
        /**
         * A string used to filter the type. <code>null</code> values will not be used.
         */
        public String type = "";
        /**
         * A string used to filter the userId. If this value is not <code>ANY</code> then it will be used,
         * otherwise, it will not be used.
         */
        public String userId = "";
        /**
         * A string used to filter the group name. If this value is not <code>ANY</code> then
         * it will be used, otherwise, it will not be used.
         */
        public String groupName = "";
        /**
         * A Calendar value used to filter the created before date. <code>INVALID_DATE</code> values will not be
         * used.
         */
        public Calendar createdBefore;
        /**
         * A Calendar value used to filter the created after date. <code>INVALID_DATE</code> values will not be
         * used.
         */
        public Calendar createdAfter;
        /**
         * A Calendar value used to filter the modified before date. <code>INVALID_DATE</code> values will not
         * be used.
         */
        public Calendar modifiedBefore;
        /**
         * A Calendar value used to filter the modified after date. <code>INVALID_DATE</code> values will not be
         * used.
         */
        public Calendar modifiedAfter;
        /**
         * A Calendar value used to filter the released before date. <code>INVALID_DATE</code> values will not
         * be used.
         */
        public Calendar releasedBefore;
        /**
         * A Calendar value used to filter the released after date. <code>INVALID_DATE</code> values will not be
         * used.
         */
        public Calendar releasedAfter;
        /**
         * A string used to filter the context string. <code>null</code> values will not be used.
         */
        public String contextString = "";
        /**
         * A vector of strings used to filter the target site ids. This list will not be used if it contains one 
         * and only one element of value <code>ANY</code>. 
         * If this list contains multiple items and one of the items has the value <code>ANY</code> then the filter 
         * will not work.
         */
        public String[] targetSiteIds = new String[0];
         /**
          * A string used to filter the target app project id. If this value is <code>ANY</code> then this
          * will not be considered as valid filtering criterion.
          */
        public String targetAppProjectId = "";
    };
    /**
     * Analysis Interface Project information structure.
     */
    public class ProjectInfo
    {
        /**
         * The handle of the project (required).
         */
        public ModelObject ai = null;
        /**
         * The id of the project in the target application.
         */
        public String targetAppProjectId = "";
        /**
         * The project name (optional).
         */
        public String name = "";
        /**
         * The project description (optional).
         */
        public String description = "";
        /**
         * The list of sites to which the project is to be/is synchronized.
         */
        public String[] targetSiteIds = new String[0];
    }
    /**
     * Analysis Interface Request structure containing information describing both configured and unconfigured
     * details of the request.
     */
    public class RequestDetail
    {
        /**
         * The request object handle (required).
         */
        public ModelObject ro = null;
        /**
         * The request name (optional).
         */
        public String name = "";
        /**
         * The request description (optional).
         */
        public String description = "";
        /**
         * The request state desc (optional).
         */
        public String stateDesc = "";
        /**
         * The request status (optional).
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.StatusInfo status = new com.teamcenter.services.loose.ai._2006_03.Ai.StatusInfo();
        /**
         * The request scope of transfer.
         */
        public int rscope;
        /**
         * The request update mode.
         */
        public int rupdate;
        /**
         * The request key/value pairs.
         */
        public Map<String, String> kvPairs = new HashMap<String, String>();
    };
    /**
     * This structure represents status information for an AI object.
     */
    public class RequestInfo
    {
        /**
         * The request object. This can be a sub-request (AIRequest) or root request (AIRequestOperation)
         * object (required).
         */
        public ModelObject ro = null;
        /**
         * The state message of the request - interface display only (optional).
         */
        public String stateMessage = "";
        /**
         * The status information. The <code>status_name</code> field is not used.
         */
        public com.teamcenter.services.loose.ai._2006_03.Ai.StatusInfo statusInfo = new com.teamcenter.services.loose.ai._2006_03.Ai.StatusInfo();
        /**
         * The request key/value pairs.
         */
        public Map<String, String> kvPairs = new HashMap<String, String>();
    };
}
