/*
 * Declares four partition operations built around BOM views, BOM windows and BOM lines.
 * getSchemesInBOMView takes bare BOM view objects, and the other three take bulk input records.
 * Each response pairs an output array with a ServiceData. Inputs that carry a clientId
 * (PartitionInfo and OccThreadPathInfo) have output records with a clientId field, so results can
 * be tied back to the entries that share that value.
 */
package com.lanravio.services.loose.partition._2020_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value="http://lanravio.com/Schemas/Partition/2020-12/PartitionManagement")
public interface PartitionManagement
{
    /**
     * This operation returns the partition schemes present in BOM views provided as 
     * input by the user.  
     */
    @InputParam(names={"inputs"})
    public GetSchemesInBOMViewResponse getSchemesInBOMView(
        ModelObject[] inputs );

    /**
     * Result for one BOM view: the view itself and the partition schemes found for it.
     */
    public static class GetSchemesInBOMViewOutputInfo
    {
        public ModelObject bomView = null;
        // List of partition schemes which have been applied on the specified BOM View.
        public ModelObject[] partitionSchemes = new ModelObject[0];
    }

    public static class GetSchemesInBOMViewResponse
    {
        public GetSchemesInBOMViewOutputInfo[] output = new GetSchemesInBOMViewOutputInfo[0];
        public ServiceData serviceData;
    }

    /**
    * Retrieves members present in BOM window for corresponding input partitions. 
    */
    @InputParam(names={"inputs"})
    public GetMembersInBOMWindowResponse getMembersInBOMWindow(
        GetMembersInBOMWindowBulkInputInfo[] inputs );

    /**
     * Tags one partition with a caller-chosen clientId; GetMembersInBOMWindowOutputInfo carries
     * the same field, so a member list can be related to its partition entry.
     */
    public static class PartitionInfo
    {
        public String clientId = "";
        public ModelObject partition = null;
    }

    /**
     * One request per BOM window, in which several partitions can be queried together, each
     * through its own PartitionInfo.
     */
    public static class GetMembersInBOMWindowBulkInputInfo
    {

        public ModelObject bomWindow = null;
        public PartitionInfo[] partitionInfo = new PartitionInfo[0];
        // Controls which properties are loaded on the partition members.
        public String contentPersistenceMode = "";
    }

    public static class GetMembersInBOMWindowOutputInfo
    {
        public String clientId = "";
        public ModelObject[] memberList = new ModelObject[0];
    }

    public static class GetMembersInBOMWindowResponse
    {
        public GetMembersInBOMWindowOutputInfo[] output = new GetMembersInBOMWindowOutputInfo[0];
        public ServiceData serviceData;
    }

    /**
    * Get the partitions corresponding to the set of BOMLines of a BOM window. 
    */
    @InputParam(names={"inputs"})
    public GetPartitionsForBOMLineResponse getPartitionsForBOMLine(
        GetPartitionsForBOMLineIpInfo[] inputs );

    /**
     * Names a BOM line by its occurrence thread path string instead of by a ModelObject, together
     * with a clientId.
     */
    public static class OccThreadPathInfo
    {
        public String clientId = "";
        public String occThreadPath = "";
    }

    /**
     * Looks up, inside one BOM window and one partition scheme, the partitions for each listed
     * thread path.
     */
    public static class GetPartitionsForBOMLineIpInfo
    {
        public ModelObject bomWindow = null;
        public ModelObject partitionScheme = null;
        public OccThreadPathInfo[] occThreadPathInfo = new OccThreadPathInfo[0];
    }

    /**
     * Has the same two fields as WherePartitionedMemberInfo in the _2018_06 interface: a partition
     * and a pseudo-member flag.
     */
    public static class GetPartitionsForBOMLineMemInfo
    {
        public ModelObject partition = null;
        public boolean isPseudoMember = false;
    }

    /**
     * Result for one thread path entry, matched by clientId, and memberInfo can hold several
     * partitions.
     */
    public static class GetPartitionsForBOMLineOpInfo
    {
        public String clientId = "";
        public GetPartitionsForBOMLineMemInfo[] memberInfo = new GetPartitionsForBOMLineMemInfo[0];
    }

    public static class GetPartitionsForBOMLineResponse
    {
        public GetPartitionsForBOMLineOpInfo[] output = new GetPartitionsForBOMLineOpInfo[0];
        public ServiceData serviceData;
    }

    /**
     * Returns the top level partitions present in BOM view provided as input by the user. 
     */
    @InputParam(names={"inputs"})
    public GetTopLevelPtnsInBOMViewResponse getTopLevelPartitionsInBOMView(
        GetTopLevelPtnsInBOMViewInputInfo[] inputs );

    /**
     * Selects the BOM view and the partition scheme to read, under a configuration context.
     */
    public static class GetTopLevelPtnsInBOMViewInputInfo
    {
        public ModelObject configurationContext = null;
        public ModelObject bomView = null;
        public ModelObject partitionScheme = null;
    }

    /**
     * Pairs a scheme, held in the paritionScheme field, with its top-level partitions.
     */
    public static class GetTopLevelPtnsInBOMViewOutputInfo
    {
        public ModelObject paritionScheme = null;
        public ModelObject[] topLevelPartitions = new ModelObject[0];
    }

    public static class GetTopLevelPtnsInBOMViewResponse
    {
        public GetTopLevelPtnsInBOMViewOutputInfo[] output = new GetTopLevelPtnsInBOMViewOutputInfo[0];
        public ServiceData serviceData;
    }

}
