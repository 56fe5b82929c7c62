package com.lanravio.services.loose.partition._2014_12;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds every operation and structure in this interface to the 2014-12 schema namespace, matching
 * the package name; each dated package carries its own namespace.
 */
@XMLNamespace(value="http://lanravio.com/Schemas/Partition/2014-12/PartitionManagement")
public interface PartitionManagement
{
    /**
     * This operation returns the realized partition information from template partitions for a given partition scheme and model.
     */
    @InputParam(names={"operationInput"})
    public GetRealizedPartitionsResponse getRealizedPartitions(
        GetRealizedPartitionsInputData[] operationInput );

    /**
     * All four fields start as empty strings, so an unset field is never null unless null is
     * assigned.
     */
    public static class PartitionIdentifier
    {
        public String partitionID = "";
        public String partitionSchemeType = "";
        public String modelID = "";
        public String modelType = "";
    }

    public static class GetRealizedPartitionsInputData
    {
        // The partition identifier data for the source partitions.
        public PartitionIdentifier[] partitionIdentifiersList = new PartitionIdentifier[0];
        // The configuration context used to find the target partitions for an input source partition.
        public ModelObject configurationContext = null;
        // The types of application models whose template partitions are searched.
        public String[] allowedAppModelTypesList = new String[0];
    }

    /**
     * A HashMap keyed by ModelObject: lookups rely on ModelObject equality, a key put twice keeps
     * only its last value, and iteration order is not defined.
     */
    public static class PartitionMapStruct
    {
        // Maps each template partition to the partitions realized from it.
        public java.util.Map<ModelObject, ModelObject[]> templatePartitionToRealizedPartitionsMap = new HashMap<ModelObject, ModelObject[]>();
    }

    /**
     * serviceData has no initializer and stays null until assigned, while listPartitionMapStructs
     * starts as an empty array.
     */
    public static class GetRealizedPartitionsResponse
    {
        public PartitionMapStruct[] listPartitionMapStructs = new PartitionMapStruct[0];
        // Basic Service Data
        public ServiceData serviceData;
    }

	/**
	 * This operation is used for reparenting partitions.
	 */
    @InputParam(names={"inputs"})
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.UpdateMembersResponse reparentPartition(
        PartitionReparentingInputInfo[] inputs )
        throws ServiceException;

    /**
     * reparentPartition returns the 2011-06 UpdateMembersResponse, so this input type is the only
     * part of that operation defined in this version.
     */
    public static class PartitionReparentingInputInfo
    {
        public ModelObject targetParentPartition = null;
        public ModelObject sourceParentPartition = null;
        public ModelObject[] childPartitions = new ModelObject[0];
        // Operation code for the reparenting.
        public String opCode = "";
    }

	/**
	 * This operation is used to clone partitions.
	 */
    @InputParam(names={"inputVector"})
    public com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsResponse clonePartitions(
        com.lanravio.services.loose.partition._2013_05.PartitionManagement.CreateOrUpdateRealizedPartitionsInputInfo[] inputVector )
        throws ServiceException;

	/**
	 * This operation returns a list of the objects that are members in a partition.
	 */
    @InputParam(names={"inputs"})
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersResponse getMembers(
        GetMembersBulkInputInfo[] inputs )
        throws ServiceException;

    /**
     * The array and string fields start empty and the flag starts false, so none of them is null
     * by default.
     */
    public static class GetMembersBulkInputInfo
    {
        public ModelObject configurationContext = null;
        public ModelObject[] partitions = new ModelObject[0];
        public String contentPersistenceMode = "";
        // If true, the graphics data will be loaded in the ModelObject for a member.
        public boolean isGraphicDataToBeLoaded = false;
    }

	/**
	 * This operation returns a list of the child partitions for given parent partitions.
	 */
    @InputParam(names={"inputs"})
    public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenResponse getChildren(
        GetChildrenBulkInputInfo[] inputs )
        throws ServiceException;

    /**
     * maxLevelCount and maxChildCount both default to 0 when not set.
     */
    public static class GetChildrenBulkInputInfo
    {
        public ModelObject configurationContext = null;
        public ModelObject[] parentPartitions = new ModelObject[0];        
        // Number of levels of partitions to be expanded for each of the given parent partitions, starting from the input parent partition.
        public int maxLevelCount = 0;
        // The maximum number of children partitions to be returned from the operation.
        public int maxChildCount = 0;
    }

    public class ClonePartitionsResponse
    {
    }

    public class GetChildrenResponse
    {
    }

    public class GetMembersResponse
    {
    }
}
