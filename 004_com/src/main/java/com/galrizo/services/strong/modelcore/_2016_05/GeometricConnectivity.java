package com.galrizo.services.strong.modelcore._2016_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0GeomConnGroup;
import com.teamcenter.soa.client.model.strong.Mdl0GeomLink;
import com.teamcenter.soa.client.model.strong.Mdl0PositionedModelElement;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/** 
 *  Defines methods to merge, split or validate geometric connectivity group objects
 */ 
@XMLNamespace("http://galrizo.com/Schemas/ModelCore/2016-05/GeometricConnectivity")
public interface GeometricConnectivity
{

    /**
     * Container used to return merged geometric connectivity group objects.
     */
    public static class MergeGeomConnGroupsResponse
    {
        /**
         * Key set is list of all client_ids that have completed successfully in the input list
         * of MergeGeomConnGroupsInfo's. The client ids should be unique. 
         * The output struct contains the merged GeomConnGroup from input groups.
         */
        public Map <String, Mdl0GeomConnGroup> newGroups = new HashMap<String, Mdl0GeomConnGroup>();

        /**
         * This is a place to return servicedata. The service data contains a set of partial errors as well as newly created modelobjects.
         */
        public ServiceData serviceData;

    }

    /**
     * Container for input structure used to merge geometric connectivity groups objects
     */
    public static class MergeGeomConnGroupsInfo
    {
        /**
         * Client id for correlation token
         */
        public String clientId = "";

        /**
         * An array of Mdl0GeomConnGroup's that are to be merged together.
         */
        public Mdl0GeomConnGroup [] geomGroups = new Mdl0GeomConnGroup[0];

        /**
         * Information about the newly created merged Mdl0GeomConnGroup
         */
        public com.galrizo.services.strong.modelcore._2015_07.GeometricConnectivity.GeomConnGroupInfo groupInfo = new com.galrizo.services.strong.modelcore._2015_07.GeometricConnectivity.GeomConnGroupInfo();

        /**
         * An option to delete the input Mdl0GeomConnGroup's that are to be merged. 
         * This option is only valid if the input Mdl0GeomConnGroups are all of the same type and unowned.
         */
        public boolean deleteInputGroups;

    }

    /**
     * Container used to return newly split geometric connectivity group results.
     */
    public static class SplitGeomConnGroupResponse
    {
        /**
         * Key set is list of all client_ids that have completed successfully in the input list of 
         * SplitGeomConnGroupsInfo's.  The client ids should be unique, and contain a pair 
         * of new Group objects.The pair are the new group objects created from the input GeomConnGroup 
         * depending on the start and end Links
         */
        public Map <String, NewGroupsInfo> newGroups = new HashMap<String, NewGroupsInfo>();

        /**
         * This is a place to return servicedata. The service data contains a set of partial errors as well as newly created modelobjects.
         */
        public ServiceData serviceData;
    }

    /**
     * A pair of newly created group objects while splitting an input geometric connectivity group. 
     * Depending on the start and end links given for input, the new group objects are created.
     */
    public static class NewGroupsInfo
    {
        /**
         * This is a new Mdl0GeomConnGroup created by breaking the input group
         */
        public Mdl0GeomConnGroup group1 = null;

        /**
         * This is a new Mdl0GeomConnGroup created by breaking the input group.
         */
        public Mdl0GeomConnGroup group2 = null;
    }


    /**
     * Container for input structure used to split geometric connectivity groups objects
     * For example, consider a connectivity group with members: pme1 -> pme2 -> pme3 -> pme4. 
     * Splitting this group using links [pme2 to pme3] should give [pme1 to pme2] and [pme3 to pme4].
     */
    public static class SplitGeomConnGroupsInfo
    {
        /**
         * Client id for correlation token
         */
        public String clientId = "";

        /**
         * Input Mdl0GeomConnGroup to be split into two.
         */
        public Mdl0GeomConnGroup geomGroup = null;

        /**
         * SubGroup information that includes start and end link, and the group information for 
         * the first new Mdl0GeomConnGroup.
         */
        public SubGroupInfo subGroupInfo1 = new SubGroupInfo();

        /**
         * SubGroup information that includes start and end link, and the group information for 
         * the second new Mdl0GeomConnGroup.
         */
        public SubGroupInfo subGroupInfo2 = new SubGroupInfo();

        /**
         * An option to delete the input Mdl0GeomConnGroup that is to be split. 
         * This option is only valid if the input Mdl0GeomConnGroup is unowned.
         */
        public boolean deleteInputGeomGroup;
    }


    /**
     *  Structure to pass split GeomConnGroup info that will be transformed to GeomConnGroupInfo
     */
    public static class SubGroupInfo
    {

        /**
         * Start Mdl0GeomLink for sub group. For example, consider an input connectivity group 
         * with members: pme1 => pme2 -> pme3 => pme4. 
         * To split this group into two, you may use three possible combinations:
         * 
         *        (SubGroup1: startLink [pme1=>pme2], endLink [pme2->pme3] And
         *         SubGroup2: startLink [pme2->pme3], endLink [pme3=>pme4])
         * Or,
         * 
         *        (SubGroup1: startLink [pme1=>pme2], endLink [pme1=>pme2] And
         *         SubGroup2: startLink [pme2->pme3], endLink [pme3=>pme4])
         * Or,
         * 
         *        (SubGroup1: startLink [pme1=>pme2], endLink [pme2->pme3] And
         *         SubGroup2: startLink [pme3=>pme4], endLink [pme3=>pme4])
         */
        public Mdl0GeomLink startLink = null;

        /**
         * End Mdl0GeomLink for sub group. See above.
         */
        public Mdl0GeomLink endLink  = null;

        /**
         * Information that defines a new Mdl0GeomConnGroup.
         */
        public com.galrizo.services.strong.modelcore._2015_07.GeometricConnectivity.GeomConnGroupInfo groupInfo = new com.galrizo.services.strong.modelcore._2015_07.GeometricConnectivity.GeomConnGroupInfo();
    }

    /**
     * Container for input structure to validate geometric connectivity groups objects.
     * For example, consider a connectivity group with members: pme1 -> pme2 -> pme3 -> pme4. 
     * To Validate this group using [pme2 to pme3] as start link and[pme3 to pme4] as end 
     * link will give 'Order is invalid' as the valid order or links to use is 
     * start link:[pme1 to pme2] and end link:[pme3 to pme4].
     */
    public static class ValidateGeomConnGroupInfo
    {
        /**
         * Client id for correlation token. Key set is list of all client_ids that have completed 
         * successfully in the input list of ValidateGeomConnGroupInfo's.
         */
        public String clientId = "";

        /**
         * This is the Mdl0GeomConnGroup to validate.
         */
        public Mdl0GeomConnGroup geomGroup = null;

        /**
         * Start Link for group validation. If null will traverse the entire Mdl0GeomConnGroup
         */
        public Mdl0GeomLink start = null;

        /**
         * End Link for group validation. If null will validate everything up to a leaf Mdl0GeomConnGroup
         */
        public Mdl0GeomLink end = null;
    }


    /**
     * Container used to return geometric connectivity group validation results.
     */
    public static class ValidateGeomConnGroupResponse
    {
        /**
         * Key set is list of all client_ids that have completed successfully in the input list of 
         * ValidateGeomConnGroupInfo's.  Each output value is a struct that tells you the 
         * status of your validation, along with a list of invalid and incomplete children of the group
         */
        public Map <String, GroupValidationOutput> validationMap = new HashMap<String, GroupValidationOutput>();

        /**
         * This is a place to return servicedata. The service data contains a set of partial errors 
         * as well as newly created modelobjects.
         */
        public ServiceData serviceData;
    }


    /**
     * A container that contains the input group's validation information. 
     * In case of success, the output will return confirmation message. 
     * In case of failure, the output will return, in addition to error information, 
     * whatever proper and valid connections were validated.
     */
    public static class GroupValidationOutput
    {
        /**
         * Status of overall validation. Validation status information returned in case of success 
         * and in case of failure(if the validation status information is available).
         */
        public String validationStatus = "";

        /**
         * If any positioned model elements in the group were never connected to anything, 
         * they will be identified here.
         */
        public Mdl0PositionedModelElement [] incompleteElements = new Mdl0PositionedModelElement[0];

        /**
         * If any positioned model elements in the group are connected with the wrong connection type 
         * or have parents or children of the wrong type, they will be identified here.
         */
        public Mdl0PositionedModelElement [] invalidElements = new Mdl0PositionedModelElement[0];
    }

    /**
     *  Merge given geometric connectivity groups objects to a newly created GeomConnGroup. 
     *  The input Mdl0GeomConnGroups are assumed to have a 'single connected' component. 
     *  However, the operation can fail if too many positioned elements were connected to the 
     *  input objects' internals.
     *  Also, if the input Mdl0GeomConnGroups are all of the same type and unowned, 
     *  You may choose to optionally delete those inputs.
     *  Revision rules will be followed on the merged objects. 
     *@param mergeGroupInfos      A list of input geometric connectivity group objects with 
     *                            a client id per group.
     *@return                     New Mdl0GeomConnGroup created from the input objects, 
     *                            together with service data. If deleteInputGroups option is on, 
     *                            then service data will include information about the deleted objects.
     */
    @InputParam(names={"mergeGroupInfos"})
    public MergeGeomConnGroupsResponse mergeGeomConnGroups( MergeGeomConnGroupsInfo [] mergeGroupInfos );


    /**
     * Split given geometric connectivity group objects based on the provided start and end links. 
     * If connection group is to be split based on internal links, the group can be split into two, 
     * or into one group and N positioned model elements. Or, if built properly, the group can fully 
     * decompose to a set of PMEs from both ends. 
     * Also, if the input Mdl0GeomConnGroup is unowned, you may choose to optionally delete it.
     *@param splitGroupInfos   A list of input geometric connectivity group objects with
     *                         a client id per group.  
     *@param configContext     The data set to look in.
     *@return                  New Mdl0GeomConnGroup's created after splitting the input object
     *                         wrt to start and end links, together with service data.  
     *                         If deleteInputGeomGroup option is on, then service data will include 
     *                         information about the deleted objects.
     */
    @InputParam(names={"splitGroupInfos", "configContext"})
    public SplitGeomConnGroupResponse splitGeomConnGroups( SplitGeomConnGroupsInfo [] splitGroupInfos, ConfigurationContext configContext);


    /**
     *  Validate geometric connectivity group objects based on the start and the end links. 
     *  Validation will make sure that the your group isn't missing any connection objects 
     *  and that they are all properly configured.   
     *@param validateGroupInfos   A list of input geometric connectivity group objects with
     *                            a client id per group.  
     *@param configContext        The data set to look in.
     *@return                     Validation results for each input group, 
     *                            together with service data.
     */
    @InputParam(names={"validateGroupInfos", "configContext"})
    public ValidateGeomConnGroupResponse validateGeomConnGroups( ValidateGeomConnGroupInfo [] validateGroupInfos, ConfigurationContext configContext );

}
