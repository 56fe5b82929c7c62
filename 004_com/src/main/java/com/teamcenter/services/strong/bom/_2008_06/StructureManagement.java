package com.teamcenter.services.strong.bom._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
            <br>The StructureManagement service provides operations for performing BOMlines manipulations.
         <br/>
     
 */
@XMLNamespace("http://teamcenter.com/Schemas/Bom/2008-06/StructureManagement")
public interface StructureManagement
{

    
    /**
     * Each BaselineInput yields a BaselineOutput with the same clientID. When dryrun is true,
     * check the output's dryrun flag and dryrunLogTicket rather than expecting a baselineItemRev.
     */
    @InputParam(names={"inputs"})
    public BaselineResponse createBaseline(BaselineInput[] inputs);


    /**
     * Each AddOrUpdateChildrenToParentLineInfo works under its parentLine. Results for items come
     * back in itemLines and results for itemElements in itemelementLines, not in one shared array.
     * Correlate them by the clientId given on each ItemLineInfo or ItemElementLineInfo.
     */
    @InputParam(names={"inputs"})
    public AddOrUpdateChildrenToParentLineResponse addOrUpdateChildrenToParentLine(AddOrUpdateChildrenToParentLineInfo[] inputs);


    /**
     * Takes the child lines to remove, not their parents. The response carries only serviceData,
     * which returns the modified parent line for each removed line along with diagnostic messages
     * about how many were removed.
     */
    @InputParam(names={"bomlines"})
    public RemoveChildrenFromParentLineResponse removeChildrenFromParentLine(BOMLine[] bomlines);


    /* ***************************************************
    * A structure that makes up the input for the addOrUpdateChildrenToParentLine() operation methods.
    */
    public static class AddOrUpdateChildrenToParentLineInfo
    {
            
            
            /**
                        <br>Existing parent BOMline under which to create a child BOMline.
                     <br/>
                 
             <br><b>Type:</b><br/>BOMLine<br/>
             */
             public BOMLine parentLine = null;
            
            
            /**
                        <br>Name of the occurrence view type to create the child BOMline in. Valid values for this parameter are
                    Plant BOP and Engineer. Specifying a null for this parameter will cause "Engineer" to be used as a default.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String viewType = "";
            
            
             /**
              * Child item lines to add or update. An entry with a null bomline creates a new child
              * under parentLine, and an entry with an existing bomline updates that line. The
              * default empty array means no item lines are requested.
              */
             public ItemLineInfo[] items = new ItemLineInfo[0];
            
            
             /**
              * Item element lines, handled like items but keyed on itemElementline instead of
              * bomline. An empty array adds or updates no item element lines.
              */
             public ItemElementLineInfo[] itemElements = new ItemElementLineInfo[0];
            
     }
     /* ***************************************************
    * This structure contains the actual output for BOMline information, new or modified.
    */
    public static class AddOrUpdateChildrenToParentLineResponse
    {
            
            
             /**
              * Results for the items input, each carrying the clientId of its ItemLineInfo. The
              * bomline may be new or may already have existed, so do not assume every returned
              * line was created by this call.
              */
             public BOMLinesOutput[] itemLines = new BOMLinesOutput[0];
            
            
             /**
              * Results for the itemElements input, kept apart from itemLines. Look them up by the
              * clientId of each ItemElementLineInfo.
              */
             public BOMLinesOutput[] itemelementLines = new BOMLinesOutput[0];
            
             /**
              * Carries partial errors for inputs that could not be applied, plus the model objects
              * affected by the operation.
              */
             public ServiceData serviceData = null;
            
     }
     /* ***************************************************
    * The output structure holding a BOMline that was created or updated.
    */
    public static class BOMLinesOutput
    {
            
            
            /**
                        <br>This is an optional user supplied identifier to uniquely identify this BOM line input structure.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String clientId = "";
            
            
            /**
                        <br>BOMLine can be of newly created or previously existed one
                     <br/>
                 
             <br><b>Type:</b><br/>BOMLine<br/>
             */
             public BOMLine bomline = null;
            
     }
     /* ***************************************************
    * This class has the input structure to specify the parameters required to create a baseline.
    */
    public static class BaselineInput
    {
            
            
            /**
                        <br>Whether the baseline is to be created as a dry run.
                     <br/>
                 
             <br><b>Type:</b><br/>boolean<br/>
             */
             public boolean dryrun = false;
            
            
            /**
                        <br>This is an optional user supplied identifier to uniquely identify this BOM line input structure. The
                    returned BOMlineOuput structure will be a pair corresponding to this BaseLineInput input structure. In case
                    of error during creation, this identifier can be used to identify the corresponding error info.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String clientID = "";
            
            
            /**
                        <br>Top line object of the BOMview that the baseline is to be created from. An existing ItemRevision can be
                    used to bind the baseline to. If the both the existing ItemRevision object and the BaseLineItemRev are
                    specified then the existing one is used. In the case where the BaseLineItemRev is null and an existing Item
                    object is specified, then a new ItemRevison will be created.
                     <br/>
                 
             <br><b>Type:</b><br/>ItemRevision<br/>
             */
             public ItemRevision itemRev = null;
            
            
            /**
                        <br>Occurrence view type of the BOM view structure. Null values will cause a default value of view to be
                    used.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String viewType = "";
            
            
            /**
                        <br>The revisionRule to apply to the baseline test.
                     <br/>
                 
             <br><b>Type:</b><br/>RevisionRule<br/>
             */
             public RevisionRule revRule = null;
            
            
            /**
                        <br>If set to true uses exact revisions, if set to false uses Now date revisions.
                     <br/>
                 
             <br><b>Type:</b><br/>boolean<br/>
             */
             public boolean precise = false;
            
            
            /**
                        <br>Release status to be applied to the baseline. This field is ignored if no release status is specified.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String releaseProcess = "";
            
            
            /**
                        <br>Optional string inputs. constructor site string passed to BBSM Call.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String description = "";
            
            
            /**
                        <br>Name of the baseline job to use for creating the baseline.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String baselineJobName = "";
            
            
            /**
                        <br>Description of the baseline job for creating the baseline.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String baselineJobDescription = "";
            
     }
     /* ***************************************************
    * This class represents the baseline output.
    */
    public static class BaselineOutput
    {
            
            
            /**
                        <br>Whether the baseline was created as a dry run.
                     <br/>
                 
             <br><b>Type:</b><br/>boolean<br/>
             */
             public boolean dryrun = false;
            
            
            /**
                        <br>Identifier of the corresponding BaselineInput structure.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String clientID = "";
            
            
            /**
                        <br>The ItemRevision of the created baseline.
                     <br/>
                 
             <br><b>Type:</b><br/>ItemRevision<br/>
             */
             public ItemRevision baselineItemRev = null;
            
            
            /**
                        <br>Dry Run Log Ticket that is returned during successful Baseline creation
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String dryrunLogTicket = "";
            
     }
     /* ***************************************************
    * This class represents the output.
    */
    public static class BaselineResponse
    {
            
            
             /**
              * One entry per BaselineInput. The key field here is spelled clientID, unlike the
              * clientId used by the BOM line structures in this interface, so any code that copies
              * the key between them must map the name.
              */
             public BaselineOutput[] output = new BaselineOutput[0];
            
             /**
              * Partial errors for baselines that failed; check it even when output is non-empty.
              */
             public ServiceData serviceData = null;
            
     }
     /* ***************************************************
    * A structure that makes up the input for the addOrUpdateChildrenToParentLine operation methods.
    */
    public static class ItemElementLineInfo
    {
            
            
            /**
                        <br>This is an optional user supplied identifier to uniquely identify this Item element input structure.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String clientId = "";
            
            
            /**
                        <br>ModelObject of the itemElement that is created or modified. This can be of type from the
                    "ItemElementType_Settings" group of the BMF business object constants such as AdminData, ContextData,
                    ContentData, ProcessData or InfoData.
                     <br/>
                 
             <br><b>Type:</b><br/>ModelObject<br/>
             */
             public ModelObject itemElement = null;
            
            
            /**
                        <br> Name of the occurrence type to be used on the child BOMLine. When creating a BOMLine inputs occType
                    should be used. In case of refreshing the existing BOMLine  and occType is to be changed, Use occType ".".
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String occType = "";
            
            
            /**
                        <br>Existing BOM line object representing the item element line. This field is required input for modifying
                    an exiting BOMline. The parentLine input in AddOrUpdateChildrenToParentLineInfo must be BOMWindow or
                    ArrangementBOMLine and this parameter must have a value of null when wanting to create a new BOM line.  For
                    creating BOMview as output the my AddOrUpdateChildrenToParentLineInfo.parentline should be BOMVIew.
                     <br/>
                 
             <br><b>Type:</b><br/>BOMLine<br/>
             */
             public BOMLine itemElementline = null;
            
            
            /**
                        <br>This parameter is a list of property name to value mapping that specifies properties to be set on a
                    created or modified BOMline. Note that any BOMline property can be set, including readonly property such as
                    occurrence_name.  This can be used for operations like refresh of structure only. This will pass Updated flag
                    mapping as per the above descriptions for expected behavior of the operation.
                     <br/>
                 
             <br><b>Type:</b><br/>Map<br/>
             */
             public Map<String, String> itemElementLineProperties = new HashMap<String, String>();
            
     }
     /* ***************************************************
    * A structure that makes up the input for the addOrUpdateChildrenToParentLineInfo operation methods.
    */
    public static class ItemLineInfo
    {
            
            
            /**
                        <br>This is an optional user supplied identifier to uniquely identify this Item input structure.
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String clientId = "";
            
            
            /**
                        <br>ModelObject of the item that is created or modified. This an be a single item or an ItemRevision
                     <br/>
                 
             <br><b>Type:</b><br/>ModelObject<br/>
             */
             public ModelObject item = null;
            
            
            /**
                        <br>Very similar to the Item field. A null value and a non null item will ensure that the item will be
                    expanded to its current item revision. If the user specifies itemRev and a null item, then there will be no
                    creation of a new item revision if the latest revision is different from the input revision.
                     <br/>
                 
             <br><b>Type:</b><br/>ModelObject<br/>
             */
             public ModelObject itemRev = null;
            
            
            /**
                        <br> Name of the occurrence type to be used on the child BOMLine. When creating a BOMLine this parameter
                    should be used. In case of refreshing the existing BOMLine  and occType is to be changed, Use occType ".".
                     <br/>
                 
             <br><b>Type:</b><br/>String<br/>
             */
             public String occType = "";
            
            
            /**
                        <br>Existing BOM line object representing the item line. This field is required input for modifying an
                    exiting BOMline. The parentLine input in AddOrUpdateChildrenToParentLineInfo must be BOMWindow or
                    ArrangementBOMLine and this parameter must have a value of null when wanting to create a new BOM line. For
                    creating BOMview as output the my AddOrUpdateChildrenToParentLineInfo.parentline should be BOMVIew.
                     <br/>
                 
             <br><b>Type:</b><br/>BOMLine<br/>
             */
             public BOMLine bomline = null;
            
            
            /**
                        <br>This parameter is a list of property name to value mapping that specifies properties to be set on a
                    created or modified BOMline. Note that any BOMline property can be set, including readonly property such as
                    occurrence_name. This can be used for operations like refresh of structure only. This will pass Updated flag
                    mapping as per the above descriptions for expected behavior of the operation.   e.g. "bl_quantity"->"4"
                     <br/>
                 
             <br><b>Type:</b><br/>Map<br/>
             */
             public Map<String, String> itemLineProperties = new HashMap<String, String>();
            
     }
     /* ***************************************************
    * This structure contains diagnostic information about removeChildrenFromParentLine operation  and the
    * ServiceData.  The ServiceData will return the modified parent BomLine for each item BomLine. The service data will also contain diagnostic messages informing how many
    * were successfully removed.
    */
    public static class RemoveChildrenFromParentLineResponse
    {
            
            /**
                         A ServiceData is a holder for conveying information that occurs during the execution of the operation. This can either be a set of diagnostic messages, a set of
                    model object returned by a call, or a set of deleted objects or a set of partial errors caused by the
                    operation's arguments.
                     <br/>
                 
             <br><b>Type:</b><br/>ServiceData<br/>
             */
             public ServiceData serviceData = null;
            
     }
}
