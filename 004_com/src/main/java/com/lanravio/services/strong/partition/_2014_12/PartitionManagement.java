package com.lanravio.services.strong.partition._2014_12;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
    Partition management operations for cloning, realized partitions, reparenting and fetching children and members of partitions.
    */
@XMLNamespace("http://lanravio.com/Schemas/Partition/2014-12/PartitionManagement")
public interface PartitionManagement
{
    /**
    Clones partitions using the given realized partition input.
    */
    @InputParam(names = {"inputVector"} )
    public com.lanravio.services.strong.partition._2013_05.PartitionManagement.ClonePartitionsResponse clonePartitions( com.lanravio.services.strong.partition._2013_05.PartitionManagement.CreateOrUpdateRealizedPartitionsInputInfo[] inputVector)
                throws ServiceException;

    /**
     * This identifies a partition by text, not by a Ptn0Partition reference. It pairs a
     * partitionID with its partitionSchemeType and its modelID with its modelType. All four fields
     * start as empty strings rather than null, and this type does not check them. It is the
     * element type of GetRealizedPartitionsInputData.partitionIdentifiersList.
     */
    public static class PartitionIdentifier
    {
        /**
                        Contains the partitionId
                        */
        public String partitionID = "";
        /**
                        Contains the partition scheme type name
                        */
        public String partitionSchemeType = "";
        /**
                        Contains the model reference id/ model id
                        */
        public String modelID = "";
        /**
                        Contains the model type.
                        */
        public String modelType = "";
    }

    /**
    This service can be used to get the list of realized partitions as per the specified partitions identifiers and
                configuration context.
    */
    @InputParam(names = {"operationInput"} )
    public PartitionManagement.GetRealizedPartitionsResponse getRealizedPartitions( PartitionManagement.GetRealizedPartitionsInputData[] getRealizedPartitionsInputData);

    /**
     * getRealizedPartitions takes an array of these, and the parameter is listed under the name
     * "operationInput", not the Java parameter name. Each entry carries its own identifiers,
     * configuration context and allowed model types. configurationContext is null by default and
     * allowedAppModelTypesList is an empty array. The answer comes back as template-to-realized
     * partition maps in GetRealizedPartitionsResponse.
     */
    public static class GetRealizedPartitionsInputData
    {
        /**
                        Contains the partitionIdentifiers 
                        */
        public PartitionManagement.PartitionIdentifier[] partitionIdentifiersList = new PartitionManagement.PartitionIdentifier[0];
        /**
                        Model context which contains the revision/variant rule
                        */
        public ConfigurationContext configurationContext = null;
        /**
                        Allowed application model types of which realized partitions are fetched.
                        */
        public String[] allowedAppModelTypesList = new String[0];
    }

    /**
    This service can be used to reparent the child partitions from the source parent partition under the target parent partition.
    */
    @InputParam(names = {"inputs"} )
    public com.lanravio.services.strong.partition._2011_06.PartitionManagement.UpdateMembersResponse reparentPartition( PartitionManagement.PartitionReparentingInputInfo[] inputs)
                throws ServiceException;

    /**
    Structure containing the input data required by reparentPartition.
                
    */
    public static class PartitionReparentingInputInfo
    {
        /**
                        Target Parent Partition.
                        */
        public Ptn0Partition targetParentPartition = null;
        /**
                        Source Parent Partition.
                        */
        public Ptn0Partition sourceParentPartition = null;
        /**
                        An array of Child Partitions as input.
                        */
        public Ptn0Partition[] childPartitions = new Ptn0Partition[0];
        /**
                        Operation Code as input.
                        */
        public String opCode = "";
    }

    /**
    Response of getRealizedPartitions.
                
    <br>
    
    @see PartitionMapStruct
    */
    public static class GetRealizedPartitionsResponse
    {
        /**
                        Contains the maps of template partitions to their corresponding realized partitions
                        */
        public PartitionManagement.PartitionMapStruct[] listPartitionMapStructs = new PartitionManagement.PartitionMapStruct[0];
        /**
                        Returns service data for the request.
                        */
        public ServiceData serviceData;
    }

    /**
    Container class to hold a partition and its corresponding realized partitions
                
    <br>
    
    @see PartitionManagement
    */
    public static class PartitionMapStruct
    {
        /**
                        Contains the map of partition as key and its list of realized partition objects as value
                        */
        public Map<Ptn0Partition, Ptn0Partition[]> templatePartitionToRealizedPartitionsMap = new HashMap<Ptn0Partition, Ptn0Partition[]>();
    }

    /**
    This service can be used to fetch the members of the given partitions in the given configuration context.
    */
    @InputParam(names = {"inputs"} )
    public com.lanravio.services.strong.partition._2011_06.PartitionManagement.GetMembersResponse getMembers( PartitionManagement.GetMembersBulkInputInfo[] inputs)
                throws ServiceException;

    /**
     * This is the element type of the getMembers input array, and each entry carries its own
     * configuration context. contentPersistenceMode is a free string defaulting to empty, so this
     * type does not restrict its values. isGraphicDataToBeLoaded defaults to false, and
     * configurationContext is null until set. The result type comes from the _2011_06 package.
     */
    public static class GetMembersBulkInputInfo
    {
        /**
                        Configuration Context details.
                        */
        public ConfigurationContext configurationContext = null;
        /**
                        List containing the partitions.
                        */
        public Ptn0Partition[] partitions = new Ptn0Partition[0];
        /**
                        Partition element internal content persistence mode.
                        */
        public String contentPersistenceMode = "";
        /**
                        Whether graphic data is to be loaded to the model object.
                        */
        public boolean isGraphicDataToBeLoaded;
    }

    /**
    This service can be used to fetch the child partitions of the given parent partitions in the given configuration context.
    */
    @InputParam(names = {"inputs"} )
    public com.lanravio.services.strong.partition._2011_06.PartitionManagement.GetChildrenResponse getChildren( PartitionManagement.GetChildrenBulkInputInfo[] inputs)
                throws ServiceException;

    /**
    Container class getChildren API.
                
    <br>
    
    @see PartitionManagement
    */
    public static class GetChildrenBulkInputInfo
    {
        /**
                        Configuration Context details.
                        */
        public ConfigurationContext configurationContext = null;
        /**
                        Vector containing the parent partitions.
                        */
        public Ptn0Partition[] parentPartitions = new Ptn0Partition[0];
        /**
                        Number of levels to be loaded starting from the input partition.
                        */
        public int maxLevelCount;
        /**
                        Maximum number of child partitions to be fetched
                        */
        public int maxChildCount;
    }

}
