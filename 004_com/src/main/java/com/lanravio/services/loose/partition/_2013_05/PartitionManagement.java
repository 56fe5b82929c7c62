/*
 * Declares two partition calls that take a source model and a target model: one clones partitions
 * and the other creates or updates realized partitions. Each call takes an array of input holders.
 * Options travel as StringBoolMapStruct entries that map option names to Boolean flags. Clone
 * failures come back as ClonePartitionsFailedObjsErrorStruct entries, which reuse
 * ErrorValuesStruct from the 2011-06 PartitionManagement namespace. Constructors set references to
 * null, and set arrays, maps and the nested error holder to empty instances.
 */
package com.lanravio.services.loose.partition._2013_05;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://lanravio.com/Schemas/Partition/2013-05/PartitionManagement")
public interface PartitionManagement
{
    /**
     * errorValue is built fresh in the constructor, so it reads as code 0 with empty strings
     * rather than null. sourceScheme and sourcePartition start null.
     */
    public static class ClonePartitionsFailedObjsErrorStruct
    {
               public ClonePartitionsFailedObjsErrorStruct(){
                               sourceScheme=null;
                               sourcePartition=null;
                               errorValue=new com.lanravio.services.loose.partition._2011_06.PartitionManagement.ErrorValuesStruct();
               }
               public ModelObject sourceScheme;
               public ModelObject sourcePartition;
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.ErrorValuesStruct errorValue;
    }
    /**
     * inputOptions starts as an empty array, so no option maps are passed unless the caller adds
     * StringBoolMapStruct entries. sourceSchemes also starts empty, and both model references
     * start null.
     */
    public static class ClonePartitionsInputInfo
    {
               public ClonePartitionsInputInfo(){
                               sourceModel=null;
                               sourceSchemes=new ModelObject[0];
                               inputOptions=new com.lanravio.services.loose.partition._2013_05.PartitionManagement.StringBoolMapStruct[0];
                               targetModel=null;
               }
               public ModelObject sourceModel;
               public ModelObject[] sourceSchemes;
               public com.lanravio.services.loose.partition._2013_05.PartitionManagement.StringBoolMapStruct[] inputOptions;
               public ModelObject targetModel;
    }
    /**
     * failedPartitions starts as an empty array, so a fresh output reads as having no failures.
     */
    public static class ClonePartitionsOutputInfo
    {
               public ClonePartitionsOutputInfo(){
                               sourceModel=null;
                               failedPartitions=new com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsFailedObjsErrorStruct[0];
               }
               public ModelObject sourceModel;
               public com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsFailedObjsErrorStruct[] failedPartitions;
    }
    public static class ClonePartitionsResponse
    {
               public ClonePartitionsResponse(){
                               output=new com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsOutputInfo[0];
               }
               public com.teamcenter.soa.client.model.ServiceData serviceData;
               public com.lanravio.services.loose.partition._2013_05.PartitionManagement.ClonePartitionsOutputInfo[] output;
    }
    /**
     * Carries revRule and varRule references alongside the source and target models. All four
     * references start null, and the three arrays start empty.
     */
    public static class CreateOrUpdateRealizedPartitionsInputInfo
    {
               public CreateOrUpdateRealizedPartitionsInputInfo(){
                               targetModel=null;
                               inputOptions=new com.lanravio.services.loose.partition._2013_05.PartitionManagement.StringBoolMapStruct[0];
                               revRule=null;
                               varRule=null;
                               sourceModel=null;
                               sourceSchemes=new ModelObject[0];
                               sourcePartitions=new ModelObject[0];
               }
               public ModelObject targetModel;
               public com.lanravio.services.loose.partition._2013_05.PartitionManagement.StringBoolMapStruct[] inputOptions;
               public ModelObject revRule;
               public ModelObject varRule;
               public ModelObject sourceModel;
               public ModelObject[] sourceSchemes;
               public ModelObject[] sourcePartitions;
    }
    /**
     * boolMap maps String keys to boxed Boolean values. Because it is a HashMap, get on an absent
     * key returns null, not false, so unboxing that result straight into a boolean would throw
     * NullPointerException.
     */
    public static class StringBoolMapStruct
    {
               public StringBoolMapStruct(){
                               boolMap=new HashMap<String, Boolean>();
               }
               public Map<String, Boolean> boolMap;
    }
    /**
     * This method is deprecated and declares ServiceException. Per-input failures come back inside
     * the response rather than as that exception.
     */
    @Deprecated
    public @InputParam(names="inputs") 
    ClonePartitionsResponse clonePartitions(ClonePartitionsInputInfo[] inputs)
               throws ServiceException;
    /**
     * Returns only ServiceData, with no output holder for each input.
     */
    public @InputParam(names="inputs") 
    ServiceData createOrUpdateRealizedPartitions(CreateOrUpdateRealizedPartitionsInputInfo[] inputs)
               throws ServiceException;
}
