package com.lanravio.services.strong.partition._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.client.model.strong.Ptn0PartitionScheme;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Service for updating and retrieving Partition objects, their members and their parent/child relations.
 */
@XMLNamespace(value="http://lanravio.com/Schemas/Partition/2011-06/PartitionManagement")
public interface PartitionManagement
{
    /**
     * This operation retrieves the members belonging to the given partitions, either persisted or dynamic
     * based on the contentPersistenceMode input.
     *
     * @deprecated This operation is deprecated.
     *
     * @param inputs
     *            inputs
     *
     * @return GetMembersResponse
     */
    @Deprecated
    @InputParam(names={"inputs"})
    public PartitionManagement.GetMembersResponse getMembers(PartitionManagement.GetMembersInputInfo[] inputs) throws ServiceException;

    /**
     * This operation persists the dynamic members of the given partitions.
     *
     * @param inputs
     *            inputs
     *
     * @return ServiceData
     */
    @InputParam(names={"inputs"})
    public ServiceData persistDynamicMembers(PartitionManagement.PersistDynamicMembersInputInfo[] inputs) throws ServiceException;

    /**
     * This operation returns the partitions in which the given objects are partitioned.
     *
     * @deprecated This operation is deprecated.
     *
     * @param inputs
     *            inputs
     *
     * @return WherePartitionedResponse
     */
    @Deprecated
    @InputParam(names={"inputs"})
    public WherePartitionedResponse wherePartitioned(PartitionManagement.WherePartitionedInputInfo[] inputs) throws ServiceException;

    /**
     * This operation provides the partition schemes associated to the given models.
     *
     * @param inModel
     *            inModel
     *
     * @return GetSchemesInModelResponse
     */
    @InputParam(names={"inputs"})
    public GetSchemesInModelResponse getSchemesInModel(Mdl0ApplicationModel[] inModel) throws ServiceException;

    /**
     * This operation updates the members of the given partitions.
     *
     * @param inputs
     *            inputs
     *
     * @return UpdateMembersResponse
     */
    @InputParam(names={"inputs"})
    public UpdateMembersResponse updateMembers(PartitionManagement.UpdateMembersInputInfo[] inputs) throws ServiceException;

    /**
     * This operation returns a map from parent partitions to their child partitions for the given partitions.
     *
     * @deprecated This operation is deprecated.
     *
     * @param inputs
     *            inputs
     *
     * @return GetChildrenResponse
     */
    @Deprecated
    @InputParam(names={"inputs"})
    public GetChildrenResponse getChildren(PartitionManagement.GetChildrenInputInfo[] inputs) throws ServiceException;

    /**
     * This operation returns a map from child partitions to their parent partitions for the given partitions.
     *
     * @deprecated This operation is deprecated.
     *
     * @param inputs
     *            inputs
     *
     * @return GetParentsResponse
     */
    @Deprecated
    @InputParam(names={"inputs"})
    public GetParentsResponse getParents(PartitionManagement.GetParentsInputInfo[] inputs) throws ServiceException;

    /**
     * This operation adds, removes or replaces the children or parents of the given partitions.
     * The isParent flag tells whether the partition list holds parents or children.
     *
     * @param inputs
     *            inputs
     *
     * @return ServiceData
     */
    @InputParam(names={"inputs"})
    public ServiceData updateChildrenOrParents(PartitionManagement.UpdateChildrenOrParentsInputInfo[] inputs) throws ServiceException;

    /**
     * This operation returns the top-level partitions for the given model and partition scheme.
     *
     * @param inputs
     *            inputs
     *
     * @return GetTopLevelPartitionsResponse
     */
    @InputParam(names={"inputs"})
    public GetTopLevelPartitionsResponse getTopLevelPartitions(PartitionManagement.GetTopLevelPartitionsInputInfo[] inputs) throws ServiceException;

    /**
     * This operation returns the partitions under the given partition scheme and model context,
     * up to maxPartitionCount partitions each.
     *
     * @param inputs
     *            inputs
     *
     * @return GetPartitionsResponse
     */
    @InputParam(names={"input"})
    public GetPartitionsResponse getPartitions(PartitionManagement.GetPartitionsInputInfo[] inputs);

    /**
     * Reference fields start as null and contentPersistenceMode starts as an empty string.
     * isGraphicDataToBeLoaded is false unless set.
     */
    public static class GetMembersInputInfo
    {
        public ConfigurationContext configurationContext = null;
        public Ptn0Partition partition = null;
        public String contentPersistenceMode = "";
        public boolean isGraphicDataToBeLoaded;
    }

    /**
     * Pairs one queried partition with the members found for it. membersList starts as an empty
     * array, not null.
     */
    public static class GetMembersOutputInfo
    {
        public Ptn0Partition inputPartition = null;
        public POM_object membersList[] = new POM_object[0];
    }

    public static class GetMembersResponse
    {
        /**
         * output starts empty, not null. serviceData has no initializer, so it stays null until
         * the response is filled in.
         */
        public PartitionManagement.GetMembersOutputInfo output[] = new GetMembersOutputInfo[0];

        public ServiceData serviceData;
    }

    /**
     * Names only the partition and configuration context; which members get persisted is not
     * chosen by the caller here.
     */
    public static class PersistDynamicMembersInputInfo
    {
        public ConfigurationContext configurationContext = null;
        public Ptn0Partition partition = null;
    }

    /**
     * Each entry asks about one partitionable object within a given model context and partition
     * scheme.
     */
    public static class WherePartitionedInputInfo
    {
        public ConfigurationContext configurationContext = null;
        public Mdl0ApplicationModel modelContext = null;
        public Ptn0PartitionScheme partitionScheme = null;
        public POM_object partitionable = null;
    }

    /**
     * Pairs the queried object with its partitions. partitions starts as an empty array.
     */
    public static class WherePartitionedOutputInfo
    {
        public POM_object partitionable = null;
        public Ptn0Partition partitions[] = new Ptn0Partition[0];
    }

    public static class WherePartitionedResponse
    {
        public PartitionManagement.WherePartitionedOutputInfo output[] = new WherePartitionedOutputInfo[0];

        public ServiceData serviceData;
    }

    /**
     * One entry per model, listing the partition schemes found for it.
     */
    public static class GetSchemesInModelOutputInfo
    {
        public Mdl0ApplicationModel model = null;
        public Ptn0PartitionScheme partitionSchemes[] = new Ptn0PartitionScheme[0];
    }

    public static class GetSchemesInModelResponse
    {
        public GetSchemesInModelOutputInfo output[] = new GetSchemesInModelOutputInfo[0];

        public ServiceData serviceData;
    }

    /**
     * errorVal is created up front, so a new instance never holds a null error struct.
     */
    public static class FailedMemberErrorStruct
    {
        public WorkspaceObject member = null;
        public ErrorValuesStruct errorVal = new ErrorValuesStruct();
    }

    /**
     * code defaults to 0; message and level start as empty strings.
     */
    public static class ErrorValuesStruct
    {
        public int code;
        public String message = "";
        public String level = "";
    }

    /**
     * opCode and contentPersistenceMode are plain strings defaulting to empty, so nothing on the
     * client limits their values.
     */
    public static class UpdateMembersInputInfo
    {
        public Ptn0Partition inputPartition = null;
        public POM_object membersList[] = new POM_object[0];
        public String opCode = "";
        public String contentPersistenceMode = "";
        public ConfigurationContext configurationContext = null;
    }

    /**
     * memberErrorVector holds one entry per member that failed for inputPartition; it starts
     * empty.
     */
    public static class UpdateMembersOutputInfo
    {
        public PartitionManagement.FailedMemberErrorStruct memberErrorVector[] = new PartitionManagement.FailedMemberErrorStruct[0];
        public Ptn0Partition inputPartition = null;
    }

    /**
     * The field order differs from the other responses; nothing in the code shown depends on that
     * order.
     */
    public static class UpdateMembersResponse
    {
        public ServiceData serviceData;
        public PartitionManagement.UpdateMembersOutputInfo output[] = new UpdateMembersOutputInfo[0];
    }

    /**
     * maxLevelCount and maxChildCount are ints defaulting to 0 when the caller does not set them.
     */
    public static class GetChildrenInputInfo
    {
        public ConfigurationContext configurationContext = null;
        public Ptn0Partition parentPartition = null;
        public int maxLevelCount;
        public int maxChildCount;
    }

    /**
     * Keys are parent partitions mapped to their children. expandedLevelCount reports how many
     * levels were walked, and childPartitionListTruncated whether the child list was cut short.
     */
    public static class GetChildrenOutputInfo
    {
        public Map<Ptn0Partition, Ptn0Partition[]> parentChildMap = new HashMap<Ptn0Partition, Ptn0Partition[]>();
        public int expandedLevelCount;
        public boolean childPartitionListTruncated;
    }

    public static class GetChildrenResponse
    {
        public PartitionManagement.GetChildrenOutputInfo output[] = new GetChildrenOutputInfo[0];

        public ServiceData serviceData;
    }

    /**
     * Mirrors GetChildrenInputInfo in the upward direction, with its limits also defaulting to 0.
     */
    public static class GetParentsInputInfo
    {
        public ConfigurationContext configurationContext = null;
        public Ptn0Partition childPartition = null;
        public int maxLevelCount;
        public int maxParentCount;
    }

    /**
     * Keys are child partitions mapped to their parents, the reverse of GetChildrenOutputInfo.
     */
    public static class GetParentsOutputInfo
    {
        public Map<Ptn0Partition, Ptn0Partition[]> childParentMap = new HashMap<Ptn0Partition, Ptn0Partition[]>();
        public int expandedLevelCount;
        public boolean parentPartitionListTruncated;
    }

    public static class GetParentsResponse
    {
        public PartitionManagement.GetParentsOutputInfo output[] = new GetParentsOutputInfo[0];

        public ServiceData serviceData;
    }

    /**
     * Per the operation comment, isParent true means partitionList holds parents of partition, and
     * false means children. opCode is a free string defaulting to empty.
     */
    public static class UpdateChildrenOrParentsInputInfo
    {
        public Ptn0Partition partition = null;
        public Ptn0Partition partitionList[] = new Ptn0Partition[0];
        public String opCode = "";
        public boolean isParent;
    }

    /**
     * Selects top-level partitions by model context and partition scheme; both references start as
     * null.
     */
    public static class GetTopLevelPartitionsInputInfo
    {
        public ConfigurationContext configurationContext = null;
        public Mdl0ApplicationModel modelCntxt = null;
        public Ptn0PartitionScheme partitionScheme = null;
    }

    /**
     * Carries the scheme from the request together with its top-level partitions, which start as
     * an empty array.
     */
    public static class GetTopLevelPartitionsOutputInfo
    {
        public Ptn0PartitionScheme paritionScheme = null;
        public Ptn0Partition topLevelPartitions[] = new Ptn0Partition[0];
    }

    public static class GetTopLevelPartitionsResponse
    {
        public PartitionManagement.GetTopLevelPartitionsOutputInfo output[] = new GetTopLevelPartitionsOutputInfo[0];

        public ServiceData serviceData;
    }

    /**
     * maxPartitionCount caps the partitions returned per input and defaults to 0 when unset.
     */
    public static class GetPartitionsInputInfo
    {
        public ConfigurationContext configurationContext = null;
        public Mdl0ApplicationModel modelCntxt = null;
        public Ptn0PartitionScheme partitionScheme = null;
        public int maxPartitionCount;
    }

    /**
     * isListTruncated reports whether the partitions list was cut short by maxPartitionCount.
     */
    public static class GetPartitionsOutputInfo
    {
        public Ptn0PartitionScheme paritionScheme = null;
        public Ptn0Partition partitions[] = new Ptn0Partition[0];
        public boolean isListTruncated;
    }

    public static class GetPartitionsResponse
    {
        public PartitionManagement.GetPartitionsOutputInfo output[] = new GetPartitionsOutputInfo[0];

        public ServiceData serviceData;
    }

}
