/*
 * Declares a partition service contract with two bulk operations: getParents takes
 * GetParentBulkInputInfo records and returns a GetParentsBulkResponse, and wherePartitioned2 takes
 * WherePartitionedInputInfo records from the _2011_06 interface and returns a
 * WherePartitionedResponse2. Every request and result type is a plain holder of public fields, and
 * both responses pair an output array with a ServiceData.
 */
package com.lanravio.services.loose.partition._2018_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value="http://lanravio.com/Schemas/Partition/2018-06/PartitionManagement")
public interface PartitionManagement
{
    /**
     * This operation returns bulk parents of partitions provided by user as input. 
     */
    @InputParam(names={"inputs"})
    public GetParentsBulkResponse getParents(
        GetParentBulkInputInfo[] inputs );

    /**
     * One bulk request: a set of child partitions whose parents are sought under a configuration
     * context, limited by maxLevelCount and maxParentCount, which both start at zero unless set.
     */
    public static class GetParentBulkInputInfo
    {
        public ModelObject configurationContext = null;
        public ModelObject[] childPartitions = new ModelObject[0];
        public int maxLevelCount = 0;
        public int maxParentCount = 0;
        public String clientId = "";
    }

    /**
     * Result for one request: childParentMap keys each child partition to an array of its parents,
     * and clientId holds a string that also appears on the input record.
     */
    public static class GetParentsBulkOutputInfo
    {
        public Map<ModelObject, ModelObject[]> childParentMap = new HashMap<ModelObject, ModelObject[]>();
        public int expandedLevelCount = 0;
        public boolean parentPartitionListTruncated = false;
        public String clientId = "";
    }

    public static class GetParentsBulkResponse
    {
        public GetParentsBulkOutputInfo[] output = new GetParentsBulkOutputInfo[0];
        public ServiceData serviceData;
    }

    /**
     * Find all partitions for each partitionable object.
     * 
     * Find all partitions that contain each supplied partitionable object.
     */
    @InputParam(names={"inputs"})
    public WherePartitionedResponse2 wherePartitioned2(
        com.lanravio.services.loose.partition._2011_06.PartitionManagement.WherePartitionedInputInfo[] inputs );

    /**
     * One partition that holds a partitionable object, with a flag that marks the object as a
     * pseudo member of that partition.
     */
    public static class WherePartitionedMemberInfo
    {
        public ModelObject partition = null;
        public boolean isPseudoMember = false;
    }

    /**
     * Groups the partitions found for one partitionable object, which is stored in the
     * partitionable field.
     */
    public static class WherePartitionedOutputInfo2
    {
        public ModelObject partitionable = null;
        // The list of info about partitions where the partitionable was found. 
        public WherePartitionedMemberInfo[] memberInfo = new WherePartitionedMemberInfo[0];

    }
    
    public static class WherePartitionedResponse2
    {
        public WherePartitionedOutputInfo2[] output = new WherePartitionedOutputInfo2[0];
        public ServiceData serviceData;
    }
}
