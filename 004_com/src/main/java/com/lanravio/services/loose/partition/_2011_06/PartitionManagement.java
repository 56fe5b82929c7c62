/*
 * Declares the client-side contract for a partition management service as an interface. Its
 * methods each take an array of input holders and return either a response holder or a bare
 * ServiceData, and the plain data holders those calls carry sit alongside them. The XMLNamespace
 * annotation ties the interface to one schema namespace, and each InputParam annotation gives a
 * name for the method's parameter. Every holder constructor sets object references to null,
 * strings to empty strings, and arrays and maps to empty instances, so on a fresh holder only
 * object references and serviceData start null. Primitive fields are never set by the constructors
 * and start at Java's defaults of zero or false.
 */
package com.lanravio.services.loose.partition._2011_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://lanravio.com/Schemas/Partition/2011-06/PartitionManagement")
public interface PartitionManagement
{
    /**
     * Holds one error as a numeric code with message and level strings. A fresh instance reads as
     * code 0 with both strings empty rather than null. FailedMemberErrorStruct here and the clone
     * error holder in the 2013-05 PartitionManagement namespace both embed this type.
     */
    public static class ErrorValuesStruct
    {
               public ErrorValuesStruct(){
                               code=0;
                               message="";
                               level="";
               }
               public int code;
               public String  message;
               public String  level;
    }
    /**
     * Pairs a member object with its error. The constructor builds a fresh ErrorValuesStruct, so
     * errorVal is never null on a new instance, while member starts null. UpdateMembersOutputInfo
     * returns an array of these in memberErrorVector.
     */
    public static class FailedMemberErrorStruct
    {
               public FailedMemberErrorStruct(){
                               member=null;
                               errorVal=new com.lanravio.services.loose.partition._2011_06.PartitionManagement.ErrorValuesStruct();
               }
               public ModelObject member;
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.ErrorValuesStruct errorVal;
    }
    /**
     * One getChildren request. The constructor does not set maxLevelCount or maxChildCount, so
     * both stay 0 unless the caller assigns them; what a limit of 0 means is left to the service,
     * not decided here.
     */
    public static class GetChildrenInputInfo
    {
               public GetChildrenInputInfo(){
                               configurationContext=null;
                               parentPartition=null;
               }
               public ModelObject configurationContext;
               public ModelObject parentPartition;
               public int maxLevelCount;
               public int maxChildCount;
    }
    /**
     * parentChildMap maps each ModelObject key to an array of ModelObjects and starts as an empty
     * HashMap, so entries can be put without a null check. expandedLevelCount and
     * childPartitionListTruncated are not set by the constructor and read 0 and false until
     * filled.
     */
    public static class GetChildrenOutputInfo
    {
               public GetChildrenOutputInfo(){

                               parentChildMap=new HashMap<ModelObject, ModelObject[]>();
               }
               public Map<ModelObject, ModelObject[]> parentChildMap;
               public int expandedLevelCount;
               public boolean childPartitionListTruncated;
    }
    /**
     * output starts as an empty array rather than null, so a loop over a fresh response runs zero
     * times. serviceData is not set and stays null until assigned.
     */
    public static class GetChildrenResponse
    {
               public GetChildrenResponse(){
                               output=new GetChildrenOutputInfo[0];
               }
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetChildrenOutputInfo[] output;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    /**
     * contentPersistenceMode starts as an empty string with no allowed values fixed in this code.
     * isGraphicDataToBeLoaded is not set by the constructor and so defaults to false.
     */
    public static class GetMembersInputInfo
    {
               public GetMembersInputInfo(){
                               configurationContext=null;
                               partition=null;
                               contentPersistenceMode="";
               }
               public ModelObject configurationContext;
               public ModelObject partition;
               public String  contentPersistenceMode;
               public boolean isGraphicDataToBeLoaded;
    }
    /**
     * Carries inputPartition beside membersList; membersList starts as an empty array, not null.
     */
    public static class GetMembersOutputInfo
    {
               public GetMembersOutputInfo(){
                               inputPartition=null;
                               membersList=new ModelObject[0];
               }
               public ModelObject inputPartition;
               public ModelObject[] membersList;
    }
    public static class GetMembersResponse
    {
               public GetMembersResponse(){
                               output=new GetMembersOutputInfo[0];
               }
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetMembersOutputInfo[] output;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    /**
     * Has the same shape as GetChildrenInputInfo, with childPartition and maxParentCount in place
     * of parentPartition and maxChildCount. Both int limits default to 0 because the constructor
     * leaves them alone.
     */
    public static class GetParentsInputInfo
    {
               public GetParentsInputInfo(){
                               configurationContext=null;
                               childPartition=null;
               }
               public ModelObject configurationContext;
               public ModelObject childPartition;
               public int maxLevelCount;
               public int maxParentCount;
    }
    /**
     * childParentMap starts as an empty HashMap of ModelObject keys to ModelObject arrays.
     * expandedLevelCount and parentPartitionListTruncated default to 0 and false.
     */
    public static class GetParentsOutputInfo
    {
               public GetParentsOutputInfo(){
                               childParentMap=new HashMap<ModelObject, ModelObject[]>();
               }
               public Map<ModelObject, ModelObject[]> childParentMap;
               public int expandedLevelCount;
               public boolean parentPartitionListTruncated;
    }
    public static class GetParentsResponse
    {
               public GetParentsResponse(){
                               output=new GetParentsOutputInfo[0];
               }
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetParentsOutputInfo[] output;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    /**
     * maxPartitionCount is not set by the constructor and is 0 unless assigned. The three object
     * references start null.
     */
    public static class GetPartitionsInputInfo
    {
               public GetPartitionsInputInfo(){
                               configurationContext=null;
                               modelCntxt=null;
                               partitionScheme=null;
               }
               public ModelObject configurationContext;
               public ModelObject modelCntxt;
               public ModelObject partitionScheme;
               public int maxPartitionCount;
    }
    /**
     * partitions starts empty and isListTruncated defaults to false until the holder is filled.
     */
    public static class GetPartitionsOutputInfo
    {
               public GetPartitionsOutputInfo(){
                               paritionScheme=null;
                               partitions=new ModelObject[0];
               }
               public ModelObject paritionScheme;
               public ModelObject[] partitions;
               public boolean isListTruncated;
    }
    public static class GetPartitionsResponse
    {
               public GetPartitionsResponse(){
                               output=new GetPartitionsOutputInfo[0];
               }
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetPartitionsOutputInfo[] output;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    /**
     * getSchemesInModel takes plain ModelObject inputs rather than an input holder. Each of these
     * outputs pairs a model reference with a partitionSchemes array that starts empty.
     */
    public static class GetSchemesInModelOutputInfo
    {
               public GetSchemesInModelOutputInfo(){
                               model=null;
                               partitionSchemes=new ModelObject[0];
               }
               public ModelObject model;
               public ModelObject[] partitionSchemes;
    }
    public static class GetSchemesInModelResponse
    {
               public GetSchemesInModelResponse(){
                               output=new GetSchemesInModelOutputInfo[0];
               }
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetSchemesInModelOutputInfo[] output;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    /**
     * Takes the same three references as GetPartitionsInputInfo but has no count limit field.
     */
    public static class GetTopLevelPartitionsInputInfo
    {
               public GetTopLevelPartitionsInputInfo(){
                               configurationContext=null;
                               modelCntxt=null;
                               partitionScheme=null;
               }
               public ModelObject configurationContext;
               public ModelObject modelCntxt;
               public ModelObject partitionScheme;
    }
    public static class GetTopLevelPartitionsOutputInfo
    {
               public GetTopLevelPartitionsOutputInfo(){
                               paritionScheme=null;
                               topLevelPartitions=new ModelObject[0];
               }
               public ModelObject paritionScheme;
               public ModelObject[] topLevelPartitions;
    }
    public static class GetTopLevelPartitionsResponse
    {
               public GetTopLevelPartitionsResponse(){
                               output=new GetTopLevelPartitionsOutputInfo[0];
               }
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.GetTopLevelPartitionsOutputInfo[] output;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    /**
     * persistDynamicMembers returns only ServiceData, so this input has no matching output holder.
     */
    public static class PersistDynamicMembersInputInfo
    {
               public PersistDynamicMembersInputInfo(){
                               configurationContext=null;
                               partition=null;
               }
               public ModelObject configurationContext;
               public ModelObject partition;
    }
    /**
     * opCode is a plain string whose values are not checked here. isParent is not set by the
     * constructor and defaults to false, and partitionList starts empty.
     */
    public static class UpdateChildrenOrParentsInputInfo
    {
               public UpdateChildrenOrParentsInputInfo(){
                               partition=null;
                               partitionList=new ModelObject[0];
                               opCode="";
               }
               public ModelObject partition;
               public ModelObject[] partitionList;
               public String  opCode;
               public boolean isParent;
    }
    /**
     * Every field is set by the constructor: both strings are empty, membersList is an empty array
     * and both references are null.
     */
    public static class UpdateMembersInputInfo
    {
               public UpdateMembersInputInfo(){
                               inputPartition=null;
                               membersList=new ModelObject[0];
                               opCode="";
                               contentPersistenceMode="";
                               configurationContext=null;
               }
               public ModelObject inputPartition;
               public ModelObject[] membersList;
               public String  opCode;
               public String  contentPersistenceMode;
               public ModelObject configurationContext;
    }
    /**
     * A fresh instance has an empty memberErrorVector rather than null, so it can be looped over
     * without a check.
     */
    public static class UpdateMembersOutputInfo
    {
               public UpdateMembersOutputInfo(){
                               memberErrorVector=new com.lanravio.services.loose.partition._2011_06.PartitionManagement.FailedMemberErrorStruct[0];
                               inputPartition=null;
               }
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.FailedMemberErrorStruct[] memberErrorVector;
               public ModelObject inputPartition;
    }
    public static class UpdateMembersResponse
    {
               public UpdateMembersResponse(){
                               output=new UpdateMembersOutputInfo[0];
               }
               public com.teamcenter.soa.client.model.ServiceData serviceData;
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.UpdateMembersOutputInfo[] output;
    }
    /**
     * All four references start null, and the constructor sets no other field.
     */
    public static class WherePartitionedInputInfo
    {
               public WherePartitionedInputInfo(){
                               configurationContext=null;
                               modelContext=null;
                               partitionScheme=null;
                               partitionable=null;
               }
               public ModelObject configurationContext;
               public ModelObject modelContext;
               public ModelObject partitionScheme;
               public ModelObject partitionable;
    }
    /**
     * partitions starts as an empty array, and partitionable starts null.
     */
    public static class WherePartitionedOutputInfo
    {
               public WherePartitionedOutputInfo(){
                               partitionable=null;
                               partitions=new ModelObject[0];
               }
               public ModelObject partitionable;
               public ModelObject[] partitions;
    }
    public static class WherePartitionedResponse
    {
               public WherePartitionedResponse(){
                               output=new WherePartitionedOutputInfo[0];
               }
               public com.lanravio.services.loose.partition._2011_06.PartitionManagement.WherePartitionedOutputInfo[] output;
               public com.teamcenter.soa.client.model.ServiceData serviceData;
    }
    /**
     * This method is deprecated, as are getMembers, getParents and wherePartitioned. It takes an
     * array of requests and declares ServiceException as a checked exception that callers must
     * catch or pass on.
     */
    @Deprecated
    public @InputParam(names="inputs") 
    GetChildrenResponse getChildren(GetChildrenInputInfo[] inputs)
               throws ServiceException;
    @Deprecated
    public @InputParam(names="inputs") 
    GetMembersResponse getMembers(GetMembersInputInfo[] inputs)
               throws ServiceException;
    @Deprecated
    public @InputParam(names="inputs") 
    GetParentsResponse getParents(GetParentsInputInfo[] inputs)
               throws ServiceException;
    /**
     * This method declares no checked ServiceException, unlike the other methods that take an
     * input array in this interface.
     */
    public @InputParam(names="input") 
    GetPartitionsResponse getPartitions(GetPartitionsInputInfo[] inputs);
    /**
     * Takes the model objects directly instead of input holders.
     */
    public @InputParam(names="inputs") 
    GetSchemesInModelResponse getSchemesInModel(ModelObject[] inputs)
               throws ServiceException;
    public @InputParam(names="inputs") 
    GetTopLevelPartitionsResponse getTopLevelPartitions(GetTopLevelPartitionsInputInfo[] inputs)
               throws ServiceException;
    /**
     * Returns only ServiceData, as updateChildrenOrParents also does, so any result comes back
     * through that object alone.
     */
    public @InputParam(names="inputs") 
    ServiceData persistDynamicMembers(PersistDynamicMembersInputInfo[] inputs)
               throws ServiceException;
    public @InputParam(names="inputs") 
    ServiceData updateChildrenOrParents(UpdateChildrenOrParentsInputInfo[] inputs)
               throws ServiceException;
    public @InputParam(names="inputs") 
    UpdateMembersResponse updateMembers(UpdateMembersInputInfo[] inputs)
               throws ServiceException;
    @Deprecated
    public @InputParam(names="inputs") 
    WherePartitionedResponse wherePartitioned(WherePartitionedInputInfo[] inputs)
               throws ServiceException;

    /**
     * Members of an interface are implicitly public and static, so this class needs no outer
     * instance even without the static keyword. It declares no fields and only the default
     * constructor.
     */
    public class ClonePartitionsInputInfo
    {
    }

    /**
     * Like the class above, it is implicitly static and has no fields, so it carries no data.
     */
    public class ClonePartitionsResponse
    {
    }
}
