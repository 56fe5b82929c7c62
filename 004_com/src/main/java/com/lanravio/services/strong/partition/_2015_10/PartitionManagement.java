package com.lanravio.services.strong.partition._2015_10;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.client.model.strong.Ptn0PartitionScheme;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
                Partition mapping operations: get mapped partitions, get owning partitions and unmap partitions.
    */
@XMLNamespace("http://lanravio.com/Schemas/Partition/2015-10/PartitionManagement")
public interface PartitionManagement
{
    /**
     Defines the structure type GetMappedPartitionsInputData. This is input structure for getMappedPartitions operation.
                
    <br>
    
    @see PartitionManagement
    */
    public static class GetMappedPartitionsInputData
    {
        /**
                         List of partition objects
                        */
        public Ptn0Partition[] partitions = new Ptn0Partition[0];
        /**
                         List of partition schemes
                        */
        public Ptn0PartitionScheme[] partitionSchemes = new Ptn0PartitionScheme[0];
        /**
                         Application Model Reference
                        */
        public Mdl0ApplicationModel appModelReference = null;
        /**
         * This has no documentation of its own and is null by default. Note that options here is a
         * single StringBoolMapStruct, while the 2013_05 inputs hold an array of them. The result
         * maps each owning partition to its mapped partitions in a HashMap, so lookups depend on
         * Ptn0Partition's equals and hashCode.
         */
        public ConfigurationContext configurationContext = null;
        /**
                         Optional options applied to the operation.
                        */
        public com.lanravio.services.strong.partition._2013_05.PartitionManagement.StringBoolMapStruct options = new com.lanravio.services.strong.partition._2013_05.PartitionManagement.StringBoolMapStruct();
    }

    /**
     Defines the structure type GetMappedPartitionsResponse. This is output structure for getMappedPartitions operation.
                
    <br>
    
    @see MappedPartitionStruct
    */
    public static class GetMappedPartitionsResponse
    {
        /**
                         List of mapped partition struct
                        */
        public PartitionManagement.MappedPartitionStruct[] mappedPartitions = new PartitionManagement.MappedPartitionStruct[0];
        /**
                         data regarding all service failure data for this call
                        */
        public ServiceData serviceData;
    }

    /**
     Defines the structure type GetOwningPartitionsInputData. This is input structure for getOwningPartitions operation.
                
    <br>
    
    @see PartitionManagement
    */
    public static class GetOwningPartitionsInputData
    {
        /**
                         List of input partition objects
                        */
        public Ptn0Partition[] inputPartitions = new Ptn0Partition[0];
        /**
                         Application Model Reference object.
                        */
        public Mdl0ApplicationModel appModelReference = null;
        /**
         * This is null by default, like the other context fields in this file. The matching
         * response maps each target partition to its owning partitions through a HashMap keyed by
         * Ptn0Partition, so a lookup finds an entry only when equals and hashCode match the
         * returned key.
         */
        public ConfigurationContext configurationContext = null;
    }

    /**
     Defines the structure type GetOwningPartitionsResponse. This is output structure for getOwningPartitions operation.
                
    <br>
    
    @see OwningPartitionStruct
    */
    public static class GetOwningPartitionsResponse
    {
        /**
                         list of owningPartitionStruct
                        */
        public PartitionManagement.OwningPartitionStruct[] owningPartitions = new PartitionManagement.OwningPartitionStruct[0];
        /**
                         data regarding all service failure data for this call
                        */
        public ServiceData serviceData;
    }

    /**
     Defines the structure type MappedPartitionStruct. This structure contains map of owner partition to mapped partitions
                
    <br>
    
    */
    public static class MappedPartitionStruct
    {
        /**
                         Map of owner partition to mapped partitions
                        */
        public Map<Ptn0Partition, Ptn0Partition[]> owningPartitionToMappedPartitionsMap = new HashMap<Ptn0Partition, Ptn0Partition[]>();
    }

    /**
     Defines the structure type OwningPartitionStruct. This structure contains map of target to owning partitions.
                
    <br>
    
    */
    public static class OwningPartitionStruct
    {
        /**
                         Map of target to owning partitions
                        */
        public Map<Ptn0Partition, Ptn0Partition[]> targetPartitionToOwningPartitionsMap = new HashMap<Ptn0Partition, Ptn0Partition[]>();
    }

    /**
     Defines the structure type UnmapPartitionsInputData. This is input structure for unmapPartitions operation
                
    <br>
    
    @see PartitionManagement
    */
    public static class UnmapPartitionsInputData
    {
        /**
                         list of owning partitions objects to be unmapped.
                        */
        public Ptn0Partition[] owningPartitions = new Ptn0Partition[0];
        /**
                         list of target partitions.
                        */
        public Ptn0Partition[] targetPartitions = new Ptn0Partition[0];
        /**
         * This is null by default. owningPartitions and targetPartitions are separate arrays with
         * no field pairing them by index. unmapPartitions returns only ServiceData, so outcomes
         * are reported there rather than in a per-entry structure.
         */
        public Mdl0ApplicationModel appModelReference = null;
    }

    /**
    Returns the mapped partitions for the given owning partitions.
    */
    @InputParam(names = {"operationInput"} )
    public PartitionManagement.GetMappedPartitionsResponse getMappedPartitions( PartitionManagement.GetMappedPartitionsInputData[] getMappedPartitionsInputData);

    /**
    Returns owning partitions for given target partitions.
    */
    @InputParam(names = {"operationInput"} )
    public PartitionManagement.GetOwningPartitionsResponse getOwningPartitions( PartitionManagement.GetOwningPartitionsInputData[] getOwningPartitionsInputData);

    /**
    Unmaps given partitions from the owning partitions
    */
    @InputParam(names = {"operationInput"} )
    public ServiceData unmapPartitions( PartitionManagement.UnmapPartitionsInputData[] unmapPartitionsInputData);

}
