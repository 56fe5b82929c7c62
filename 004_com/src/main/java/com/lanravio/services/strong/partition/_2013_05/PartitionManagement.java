package com.lanravio.services.strong.partition._2013_05;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.client.model.strong.Ptn0PartitionScheme;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.VariantRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
    Partition management operations for cloning partitions and creating or updating realized partitions.
                 */
@XMLNamespace("http://lanravio.com/Schemas/Partition/2013-05/PartitionManagement")
public interface PartitionManagement
{
    /**
    This helps with StringBooleanMap which represents input or output option parameters
    */
    public static class StringBoolMapStruct
    {
        /**
         * Options are keyed by name with Boolean values in a HashMap. Iteration order is not
         * fixed, and a value may be null, which throws NullPointerException when unboxed to
         * boolean. The map starts empty, not null. This type is used as an array in the 2013_05
         * input structures and as a single value in the 2015_10 GetMappedPartitionsInputData, so a
         * change here reaches all of them.
         */
        public Map<String, Boolean> boolMap = new HashMap<String, Boolean>();
    }

    /**
    This structure represents the structure of the information to be provided for cloning of partitions
    */
    public static class ClonePartitionsInputInfo
    {
        /**
                        The model reference from which the clone has to be performed
                        */
        public Mdl0ApplicationModel sourceModel = null;
        /**
                        The source schemes whose partitions are cloned
                        */
        public Ptn0PartitionScheme[] sourceSchemes = new Ptn0PartitionScheme[0];
        /**
                        Options provided to execute the particular operation.
                        */
        public StringBoolMapStruct[] inputOptions = new StringBoolMapStruct[0];
        /**
                        The target model reference in which the partitions have to be cloned
                        */
        public Mdl0ApplicationModel targetModel = null;
    }

    /**
    This structure represents the response while the cloning of partition is executed.
    
    <br>
    
    @see ClonePartitionsFailedObjsErrorStruct
    */
    public static class ClonePartitionsOutputInfo
    {
        /**
                        The model reference from which the clone has to be performed
                        */
        public Mdl0ApplicationModel sourceModel = null;
        /**
                        The partitions failed due to various errors
                        */
        public ClonePartitionsFailedObjsErrorStruct[] failedPartitions = new ClonePartitionsFailedObjsErrorStruct[0];
    }

    /**
    @deprecated Use {@link #createOrUpdateRealizedPartitions(CreateOrUpdateRealizedPartitionsInputInfo[])} instead.
                */
    @Deprecated
    @InputParam(names = {"inputs"} )
    public PartitionManagement.ClonePartitionsResponse clonePartitions( PartitionManagement.ClonePartitionsInputInfo[] inputs)
                throws ServiceException;

    /**
    This response represents the errors which had occured during the clone operation
    */
    public static class ClonePartitionsFailedObjsErrorStruct
    {
        /**
                        Scheme of the source partition
                        */
        public Ptn0PartitionScheme sourceScheme = null;
        /**
                        Source partition to be cloned
                        */
        public Ptn0Partition sourcePartition = null;
        /**
         * This starts as a new instance, so it is never null by default. Its type comes from the
         * _2011_06 package, so this 2013_05 structure changes whenever that one does. Together
         * with sourceScheme and sourcePartition, it tells which partition failed and why.
         */
        public com.lanravio.services.strong.partition._2011_06.PartitionManagement.ErrorValuesStruct errorValue = new com.lanravio.services.strong.partition._2011_06.PartitionManagement.ErrorValuesStruct();
    }

    /**
    This represents the structure of the parameters to be provided for the creation of realized partitions
    */
    public static class CreateOrUpdateRealizedPartitionsInputInfo
    {
        /**
                        Model context
                        */
        public Mdl0ApplicationModel targetModel = null;
        /**
                        Options provided to execute the particular operation.
                        */
        public StringBoolMapStruct[] inputOptions = new StringBoolMapStruct[0];
        /**
                        Revision rule
                        */
        public RevisionRule revRule = null;
        /**
                        Variant rule
                        */
        public VariantRule varRule = null;
        /**
                        Source model
                        */
        public Mdl0ApplicationModel sourceModel = null;
        /**
                        Source schemes
                        */
        public Ptn0PartitionScheme[] sourceSchemes = new Ptn0PartitionScheme[0];
        /**
                        Create realized partitions for the specific partitions.
                        */
        public Ptn0Partition[] sourcePartitions = new Ptn0Partition[0];
    }

    /**
    This structure represents the response while the cloning of partitions is executed.
    
    <br>
    
    @see ClonePartitionsFailedObjsErrorStruct
    */
    public static class ClonePartitionsResponse
    {
        /**
         * There is no initializer, so this is null on a new instance while output starts as an
         * empty array. The 2014_12 clonePartitions returns this same type, so changing it affects
         * both that operation and the deprecated one here.
         */
        public ServiceData serviceData;
        /**
                        Clone output per source model
                        */
        public ClonePartitionsOutputInfo[] output = new ClonePartitionsOutputInfo[0];
    }

    /**
    Creates or updates the realized partitions of the target model for the given source model, schemes and partitions.
    */
    @InputParam(names = {"inputs"} )
    public ServiceData createOrUpdateRealizedPartitions( PartitionManagement.CreateOrUpdateRealizedPartitionsInputInfo[] inputs)
                throws ServiceException;

}
