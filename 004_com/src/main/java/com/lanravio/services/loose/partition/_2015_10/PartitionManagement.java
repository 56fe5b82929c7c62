package com.lanravio.services.loose.partition._2015_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Namespace for the 2015-10 operations; like the other dated interfaces, it matches the package
 * date.
 */
@XMLNamespace(value="http://lanravio.com/Schemas/Partition/2015-10/PartitionManagement")
public interface PartitionManagement
{
	/**
	 * This operation can be used to obtain the list of mapped partitions under the given set of
	 * owning partitions.
	 */
    @InputParam(names={"operationInput"})
    public GetMappedPartitionsResponse getMappedPartitions(
        GetMappedPartitionsInputData[] operationInput );

    public static class GetMappedPartitionsInputData
    {
        public ModelObject[] partitions = new ModelObject[0];
        public ModelObject[] partitionSchemes = new ModelObject[0];
        public ModelObject appModelReference = null;
        public ModelObject configurationContext = null;
        /**
         * options reuses StringBoolMapStruct from the 2013-05 package and starts as a new
         * instance, so it is not null by default.
         */
        public com.lanravio.services.loose.partition._2013_05.PartitionManagement.StringBoolMapStruct options = new com.lanravio.services.loose.partition._2013_05.PartitionManagement.StringBoolMapStruct();
    }

    public static class MappedPartitionStruct
    {
    	/**
    	 * Keyed by ModelObject in a HashMap, so an owning partition that is put twice keeps only
    	 * its last array of mapped partitions.
    	 */
    	public Map<ModelObject, ModelObject[]> owningPartitionToMappedPartitionsMap = new HashMap<ModelObject, ModelObject[]>();
    }

    /**
     * serviceData has no initializer and is null until set; mappedPartitions starts as an empty
     * array.
     */
    public static class GetMappedPartitionsResponse
    {
        public MappedPartitionStruct[] mappedPartitions = new MappedPartitionStruct[0];
        public ServiceData serviceData;
    }

	/**
	 * This operation can be used to obtain all the owning partitions for the given set of
	 * target partitions, based on the configuration context input.
	 */
    @InputParam(names={"operationInput"})
    public GetOwningPartitionsResponse getOwningPartitions(
        GetOwningPartitionsInputData[] operationInput );

    public static class GetOwningPartitionsInputData
    {
        public ModelObject[] inputPartitions = new ModelObject[0];
        public ModelObject appModelReference = null;
        // The configuration context is used to determine the types of owning partitions that can be retrieved.
        public ModelObject configurationContext = null;
    }

    public static class OwningPartitionStruct
    {
    	/**
    	 * Same map shape as MappedPartitionStruct but keyed the other way, from target partition
    	 * to owning partitions.
    	 */
    	public Map<ModelObject, ModelObject[]> targetPartitionToOwningPartitionsMap = new HashMap<ModelObject, ModelObject[]>();
    }

    public static class GetOwningPartitionsResponse
    {
        public OwningPartitionStruct[] owningPartitions = new OwningPartitionStruct[0];
        public ServiceData serviceData;
    }
    
	/**
	 * This operation is used to unmap owning partitions from target partitions
	 * for the given application model object.
	 */
    @InputParam(names={"operationInput"})
    public ServiceData unmapPartitions(
        UnmapPartitionsInputData[] operationInput );

    /**
     * unmapPartitions returns only ServiceData and, unlike the 2014-12 operations, declares no
     * ServiceException.
     */
    public static class UnmapPartitionsInputData
    {
        public ModelObject[] owningPartitions = new ModelObject[0];
        public ModelObject[] targetPartitions = new ModelObject[0];
        public ModelObject appModelReference = null;
    }
}
