package com.teamcenter.services.internal.strong.globalmultisite._2020_01;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * 	This service is used for briefcase MarkOT and lock operations.
 */
@XMLNamespace("http://teamcenter.com/Schemas/Internal/GlobalMultiSite/2020-01/Briefcase")
public interface Briefcase
{
    /**
     * One name/value pair of error details for an object. Both fields start as empty strings, not
     * null, so a pair that is never filled is sent as two empty strings.
     */
    public static class NameAndValue
    {
        /**  
         * Name for Number
         */
        public String elementName = "";
        /**  
         * Value for Number
         */
        public String elementValue = "";
    }

    /**
     * Mark record for one object. targetSiteId is a primitive int, so an unset site reads as 0
     * rather than absent. What parentUID refers to depends on whether the object is a user, an
     * item or a dataset.
     */
    public static class MarkOTInfo
    {
        /**  
         * ImanProject UID
         */
        public String objectUID = "";
        /**  
         * LastUpdateSiteID for MarkOT Object
         */
        public int targetSiteId;
        /**  
         * obj->owning_user value
         */
        public String userId = "";
        /**  
         * One of the following:<br>
         *<br>
         * 1. For Users: UID of Briefcase Objects (e.g. FCWRK1)
         *<br>
         * 2. For Items: UID of Item (Item Revision)
         *<br>
         * 3. For Datasets: UID of Dataset
         */
        public String parentUID = "";
    }

    /**
     * Result of queryMarkOT. markInfo lines up with the objects passed in and starts as an empty
     * array, not null. serviceData has no initializer and stays null until it is set.
     */
    public static class QueryMarkOTResponse
    {
        /**  
         * Array of 'MarkOTInfo' corresponding to  'objects' of 'QueryMarkOTInfo'
         */
        public MarkOTInfo[] markInfo = new MarkOTInfo[0];
        /**  
         * Service data
         */
        public ServiceData serviceData;
    }

    /**
     * Failure entry for one object, keyed by its UID. The reasons are carried as NameAndValue
     * pairs rather than a single message.
     */
    public static class MarkOTErrorInfo
    {
        /**  
         * UID of the Object
         */
        public String objectUID = "";
        /**  
         * An Array of 'NameAndValue' describing the error information of the object
         */
        public NameAndValue[] errorInfo = new NameAndValue[0];
    }

    /**
     * Result of addMarkOTForCurrentUser. Successes carry a full MarkOTInfo, while failures carry
     * only the UID and error pairs. Both arrays start empty.
     */
    public static class AddMarkOTResponse
    {
        /**  
         * Array of 'MarkOTInfo' for successful insertions in the database
         */
        public MarkOTInfo[] successInfo = new MarkOTInfo[0];
        /**  
         * Array of 'MarkOTErrorInfo' for insertion failures
         */
        public MarkOTErrorInfo[] failureInfo = new MarkOTErrorInfo[0];
        /**  
         * Service data
         */
        public ServiceData serviceData;
    }

    /**
     * Unlike the add response, a successful removal is reported as a bare UID string with no
     * MarkOTInfo.
     */
    public static class RemoveMarkOTResponse
    {
        /**  
         * Array of UID's for successful deletions in the database
         */
        public String[] successInfo = new String[0];
        /**  
         * Array of 'MarkOTErrorInfo' for deletion failures
         */
        public MarkOTErrorInfo[] failureInfo = new MarkOTErrorInfo[0];
        /**  
         * Service data
         */
        public ServiceData serviceData;
    }

    /**
     * Lock details for one object. lockTime is a plain string, not a Calendar, so the client does
     * no date parsing on it.
     */
    public static class MarkOTLockInfo
    {
        /**  
         * ImanProject UID
         */
        public String objectUID = "";
        /**  
         * Name of the user locking object
         */
        public String lockUserId = "";
        /**  
         * The Date and time at which the Object is locked
         */
        public String lockTime = "";
        /**  
         * Name of the Node at which the object is locked
         */
        public String lockNodeName = "";
    }

    /**
     * Result of getObjectsLockInfo. Errors are reported in serviceData alongside any lock entries
     * that were found, not in place of them.
     */
    public static class GetObjectsLockInfoResponse
    {
        /**  
         * An array of 'MarkOTLockInfo'
         */
        public MarkOTLockInfo[] lockInfo = new MarkOTLockInfo[0];
        /**  
         * Service data
         */
        public ServiceData serviceData;
    }

    /**
     * This operation is to check the ChildUID in the table ImanOfflineTrans, which is identified by the user and siteId passed in as input. It is used by pre-remove logic for Items/Datasets. Now, if the parentUID is also present in the same table , then it returns the relevant parentUID else returns empty ,indicating ObjectCannot be cut from this briefcase.
     * This operation is used by Share Briefcase. 
     *<br>
     *Use cases:<br>
     *1. Share Item/Dataset Briefcase: if in the rmMarkOTMultiSite from briefcase in parent site - need to check if anything is present in table with a input siteID of the briefcase targetSite id.<br>
     *2. If from the result we find a parent uid, then we cannot create stubs.<br>
     *3. There could be situations, with sharing done for a stub, the parent object may be removed from the briefcase. In which case, briefcase becomes invalid and has to be shared once again.<br>
     *4. Now a new Briefcase X Non-Briefcase object can be shared. In such cases, next refresh step of the stub creation will update further on the information.
     */
    @InputParam(names={"objects", "userId", "targetSiteId", "needHelperObjects", "appId"})
    public QueryMarkOTResponse queryMarkOT(String[] objects, String userId, int targetSiteId,
     boolean needHelperObjects, String appId);

    /**
     * This operation is to add database information if the objects are updated or created on the Mark OT or Share Briefcase.
     */
    @InputParam(names={"objects", "targetSiteId", "appId"})
    public AddMarkOTResponse addMarkOTForCurrentUser(String[] objects, int targetSiteId,
     String appId);

    /**
     * This operation records the objects passed in as input as unmarked for the current user. The objects deleted could be item or datasets.
     */
    @InputParam(names={"objects", "appId"})
    public RemoveMarkOTResponse removeMarkOTForCurrentUser(String[] objects, String appId);

    /**
     * This operation is invoked to query globser tables and find out if the objects are locked. Returns  a response containing the information of locked by UserID and site id. In case of error, error information is returned along with the lock information.
     */
    @InputParam(names={"objects"})
    public GetObjectsLockInfoResponse getObjectsLockInfo(String[] objects);
}
