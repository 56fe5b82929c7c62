/*
 * Declares the service calls that create, read and link library specifications and their parts.
 * Those parts are specification rules, action sets with action definitions, application data,
 * generic post-placement data and interface constraint data. Create calls take arrays of input
 * records that each name a specification, or a library for createSpecifications. Their response
 * output records also carry a specification or library field next to the created objects. Most
 * read calls take a specification or library plus an array of FilterExpression records. Nested
 * info records let one createSpecifications input describe rules, action sets and application data
 * together, and the output records follow the same nesting.
 */
package com.teldenex.services.loose.librarymanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://teldenex.com/Schemas/LibraryManagement/2014-10/LibrarySpecificationManagement")
public abstract interface LibrarySpecificationManagement
{

  //LibrarySpecificationManagementService
  @InputParam(names = {"actionSetInputs"})
  public abstract CreateActionSetsResponse createActionSets(LibrarySpecificationManagement.CreateActionSetsIn[] actionSetInputs);

  /**
   * Each CreateApplicationDataIn pairs a specification with one ApplicationDataInfo; each output
   * record holds a specification and the created application data object.
   */
  @InputParam(names = {"appDataInputs"})
  public abstract CreateApplicationDataResponse createApplicationData(LibrarySpecificationManagement.CreateApplicationDataIn[] appDataInputs);

  /**
   * Adds one SpecificationRuleInfo per input record to the given specification object; rules can
   * also be nested in SpecificationInfo when calling createSpecifications.
   */
  @InputParam(names = {"specRulesInputs"})
  public abstract CreateSpecificationRulesResponse createSpecificationRules(LibrarySpecificationManagement.CreateSpecificationRulesIn[] specRulesInputs);

  /**
   * Each input gives a library and a SpecificationInfo; the response wraps each result in a
   * CreateSpecificationsOutput that holds a library field and a SpecificationsOutputInfo.
   */
  @InputParam(names = {"createSpecInputs"})
  public abstract CreateSpecificationsResponse createSpecifications(LibrarySpecificationManagement.CreateSpecificationsIn[] createSpecInputs);

  /**
   * Each input filters one specification's action sets through actionSetExprs; the output lists
   * action definitions and application data as ModelObjects, not as the Info records used for
   * creation.
   */
  @InputParam(names = {"actionSetInputs"})
  public abstract GetActionSetsInfoResponse getActionSetsInfo(LibrarySpecificationManagement.GetActionSetsInfoIn[] actionSetInputs);

  @InputParam(names = {"appDataInputs"})
  public abstract GetApplicationDataResponse getApplicationData(LibrarySpecificationManagement.GetApplicationDataIn[] appDataInputs);

  /**
   * Each input names a specification and a source node; the response returns
   * GenericPostPlacementData records, the same type that setGenericPostPlacementData accepts.
   */
  @InputParam(names = {"genPPDataInputs"})
  public abstract GetPostPlacementDataResponse getGenericPostPlacementData(LibrarySpecificationManagement.GenericPostPlacementDataIn[] genPPDataInputs);

  @InputParam(names = {"specRulesInputs"})
  public abstract GetSpecificationRulesResponse getSpecificationRules(LibrarySpecificationManagement.GetSpecificationRulesIn[] specRulesInputs);

  @InputParam(names = {"getSpecsInputs", "configContext"})
  public abstract LibrarySpecificationManagement.GetSpecificationsResponse getSpecifications(LibrarySpecificationManagement.GetSpecificationsIn[] getSpecsInputs, ModelObject configContext);

  /**
   * Each input names a specification, a library and a library element; each output pairs one
   * source library element with an array of matching elements.
   */
  @InputParam(names = {"genPPInputs"})
  public abstract LibrarySpecificationManagement.SearchGenericPostPlacementPartsResp searchGenericPostPlacementParts(LibrarySpecificationManagement.SearchGenericPostPlacementsIn[] genPPInputs);

  /**
   * Searches by source and target connection type strings rather than by a library element; each
   * output returns the found library elements alongside a specification and a library.
   */
  @InputParam(names = {"searchPPInputs"})
  public abstract LibrarySpecificationManagement.SearchPostPartsForCompConnsResp searchPostPartsForCompConns(LibrarySpecificationManagement.SearchPostPartsForCompConnsIn[] searchPPInputs);

  /**
   * Writes post-placement records and returns only ServiceData, so there is no per-record output
   * array to inspect.
   */
  @InputParam(names = {"genPPDatas"})
  public abstract ServiceData setGenericPostPlacementData(LibrarySpecificationManagement.GenericPostPlacementData[] genPPDatas);
  
  /**
   * The fully qualified parameter type resolves to this interface's own nested
   * InterfaceConstraintDataInput.
   */
  @InputParam(names = {"interfaceConstraintInputs"})
  public abstract ServiceData setInterfaceConstraintData(com.teldenex.services.loose.librarymanagement._2014_10.LibrarySpecificationManagement.InterfaceConstraintDataInput[] interfaceConstraintInputs);
  
  /**
   * Attaches one specification to many libraries per call; detachSpecificationFromLibraries takes
   * the same pair of parameters.
   */
  @InputParam(names = {"specification", "libraries"})
  public abstract ServiceData attachSpecificationToLibraries(ModelObject specification, ModelObject[] libraries);

  @InputParam(names = {"specification", "libraries"})
  public abstract ServiceData detachSpecificationFromLibraries(ModelObject specification, ModelObject[] libraries);
  
  /**
   * Takes specification objects directly, with no filter records; results come back as
   * InterfaceConstraintDataOutput records that reuse the InterfaceConstraintData type used for
   * writing.
   */
  @InputParam(names = {"specifications"})
  public abstract com.teldenex.services.loose.librarymanagement._2014_10.LibrarySpecificationManagement.InterfaceConstraintDataResponse getInterfaceConstraintData(ModelObject[] specifications);

  //Data Types
  public static class ActionDefinitionInfo
  {

    public String actionDefId = "";
    public String actionDefName = "";
    public String actionDefDesc = "";
    public String actionDefType = "";
    /**
     * quantity is a primitive int and is 0 when the caller leaves it unset.
     */
    public int quantity;
    /**
     * Rules nested under an action definition use the same SpecificationRuleInfo type as top-level
     * specification rules.
     */
    public LibrarySpecificationManagement.SpecificationRuleInfo[] specRulesInfo = new LibrarySpecificationManagement.SpecificationRuleInfo[0];
  }

  public static class ActionSetInfo
  {

    public String actionSetId = "";
    public String actionSetName = "";
    public String actionSetDesc = "";
    public String actionSetType = "";
    /**
     * Source and target connection types are plain strings; SearchPostPartsForCompConnsIn carries
     * the same kind of string pair as its search keys.
     */
    public String srcConnectionType = "";
    public String trgtConnectionType = "";
    public LibrarySpecificationManagement.ActionDefinitionInfo[] actionDefInfos = new LibrarySpecificationManagement.ActionDefinitionInfo[0];
    /**
     * Application data here is referenced as ModelObjects, unlike the nested rules and
     * definitions, which are described by Info records.
     */
    public ModelObject[] appDatas = new ModelObject[0];
  }

  public static class ApplicationDataInfo
  {

    public String appDataId = "";
    public String appDataName = "";
    public String appDataDesc = "";
    public boolean isGlobal;
    public String appDataReason = "";
    /**
     * Entries are string pairs in an array, so two pairs with the same dataEntry are kept side by
     * side rather than merged as a map would.
     */
    public LibrarySpecificationManagement.EntryValuePair[] appDataEntries = new LibrarySpecificationManagement.EntryValuePair[0];
  }

  public static class CreateActionDefinitionOutput
  {

    public ModelObject actionDefinition = null;
    /**
     * Output counterpart of ActionDefinitionInfo.specRulesInfo, holding rule objects instead of
     * rule descriptions.
     */
    public ModelObject[] specRules = new ModelObject[0];
  }

  public static class CreateActionSetOutput
  {

    public ModelObject specification = null;
    public ModelObject actionSet = null;
    public LibrarySpecificationManagement.CreateActionDefinitionOutput[] actionDefinitionOutputs = new LibrarySpecificationManagement.CreateActionDefinitionOutput[0];
  }

  public static class CreateActionSetsIn
  {

    public ModelObject specification = null;
    /**
     * Starts as a new ActionSetInfo, so its nested arrays are already non-null when a caller fills
     * in fields.
     */
    public LibrarySpecificationManagement.ActionSetInfo actionSetInfo = new LibrarySpecificationManagement.ActionSetInfo();
  }

  public static class CreateActionSetsResponse
  {

    public LibrarySpecificationManagement.CreateActionSetOutput[] actionSetsOutputs = new LibrarySpecificationManagement.CreateActionSetOutput[0];
    public ServiceData serviceData;

    public CreateActionSetsResponse()
    {
    }
  }

  public static class CreateApplicationDataIn
  {

    public ModelObject specification = null;
    public LibrarySpecificationManagement.ApplicationDataInfo appDataInfo = new LibrarySpecificationManagement.ApplicationDataInfo();
  }

  public static class CreateApplicationDataOutput
  {

    public ModelObject specification = null;
    public ModelObject appDataObject = null;
  }

  public static class CreateApplicationDataResponse
  {

    public LibrarySpecificationManagement.CreateApplicationDataOutput[] appDataOutputs = new LibrarySpecificationManagement.CreateApplicationDataOutput[0];
    public ServiceData serviceData;

    public CreateApplicationDataResponse()
    {
    }
  }

  public static class CreateSpecificationRulesIn
  {

    public ModelObject specification = null;
    public LibrarySpecificationManagement.SpecificationRuleInfo specRuleInfo = new LibrarySpecificationManagement.SpecificationRuleInfo();
  }

  public static class CreateSpecificationRulesOutput
  {

    public ModelObject specification = null;
    public ModelObject specRule = null;
  }

  public static class CreateSpecificationRulesResponse
  {

    public LibrarySpecificationManagement.CreateSpecificationRulesOutput[] specRulesOutputs = new LibrarySpecificationManagement.CreateSpecificationRulesOutput[0];
    public ServiceData serviceData;

    public CreateSpecificationRulesResponse()
    {
    }
  }

  public static class CreateSpecificationsIn
  {

    public ModelObject library = null;
    /**
     * specInput defaults to a new SpecificationInfo, whose arrays and additionalProps map also
     * start empty.
     */
    public LibrarySpecificationManagement.SpecificationInfo specInput = new LibrarySpecificationManagement.SpecificationInfo();
  }

  public static class CreateSpecificationsOutput
  {

    public ModelObject library = null;
    public LibrarySpecificationManagement.SpecificationsOutputInfo specOutputInfo = new LibrarySpecificationManagement.SpecificationsOutputInfo();
  }

  public static class CreateSpecificationsResponse
  {

    public LibrarySpecificationManagement.CreateSpecificationsOutput[] specsOutput = new LibrarySpecificationManagement.CreateSpecificationsOutput[0];
    public ServiceData serviceData;

    public CreateSpecificationsResponse()
    {
    }
  }

  public static class EntryValuePair
  {

    public String dataEntry = "";
    public String dataValue = "";
  }

  /**
   * Used by the filtering read inputs for action sets, application data, rules and specifications,
   * and by GenericPostPlacementData for its attribute expressions.
   */
  public static class FilterExpression
  {

    public String propertyName = "";
    public String expression = "";
  }

  public static class GenericPostPlacementData
  {

    public ModelObject specification = null;
    public ModelObject sourceLibraryNode = null;
    public ModelObject targetLibraryNode = null;
    /**
     * quantity defaults to 0; one record links a source library node to a target library node
     * under a single specification.
     */
    public int quantity;
    public LibrarySpecificationManagement.FilterExpression[] genPPAttrExprs = new LibrarySpecificationManagement.FilterExpression[0];
  }

  public static class GenericPostPlacementDataIn
  {

    public ModelObject specification = null;
    /**
     * Narrower than GenericPostPlacementData: it names only a specification and a source node,
     * with no target node, quantity or expressions.
     */
    public ModelObject sourceNode = null;
  }

  public static class GetActionSetsInfoIn
  {

    public ModelObject specification = null;
    public LibrarySpecificationManagement.FilterExpression[] actionSetExprs = new LibrarySpecificationManagement.FilterExpression[0];
  }

  public static class GetActionSetsInfoOutput
  {

    public ModelObject specification = null;
    public ModelObject actionSet = null;
    /**
     * Read output reports action definitions and application data as object references, not as the
     * ActionDefinitionInfo and ApplicationDataInfo records used on input.
     */
    public ModelObject[] actionDefs = new ModelObject[0];
    public ModelObject[] appDatas = new ModelObject[0];
  }

  public static class GetActionSetsInfoResponse
  {

    public LibrarySpecificationManagement.GetActionSetsInfoOutput[] actionSetOutputs = new LibrarySpecificationManagement.GetActionSetsInfoOutput[0];
    public ServiceData serviceData;

    public GetActionSetsInfoResponse()
    {
    }
  }

  public static class GetApplicationDataIn
  {

    public ModelObject specification = null;
    public LibrarySpecificationManagement.FilterExpression[] appDataExprs = new LibrarySpecificationManagement.FilterExpression[0];
  }

  public static class GetApplicationDataOutput
  {

    public ModelObject specification = null;
    public ModelObject[] appDataObjects = new ModelObject[0];
  }

  public static class GetApplicationDataResponse
  {

    public LibrarySpecificationManagement.GetApplicationDataOutput[] appDataOutputs = new LibrarySpecificationManagement.GetApplicationDataOutput[0];
    public ServiceData serviceData;

    public GetApplicationDataResponse()
    {
    }
  }

  public static class GetPostPlacementDataResponse
  {

    public LibrarySpecificationManagement.GenericPostPlacementData[] genPPDatas = new LibrarySpecificationManagement.GenericPostPlacementData[0];
    public ServiceData serviceData;

    public GetPostPlacementDataResponse()
    {
    }
  }

  public static class GetSpecificationRulesIn
  {

    public ModelObject specification = null;
    public LibrarySpecificationManagement.FilterExpression[] ruleExprs = new LibrarySpecificationManagement.FilterExpression[0];
  }

  public static class GetSpecificationRulesOutput
  {

    public ModelObject specification = null;
    public ModelObject[] specRules = new ModelObject[0];
  }

  public static class GetSpecificationRulesResponse
  {

    public LibrarySpecificationManagement.GetSpecificationRulesOutput[] specRulesOutputs = new LibrarySpecificationManagement.GetSpecificationRulesOutput[0];
    public ServiceData serviceData;

    public GetSpecificationRulesResponse()
    {
    }
  }

  public static class GetSpecificationsIn
  {

    public ModelObject library = null;
    public LibrarySpecificationManagement.FilterExpression[] specExprs = new LibrarySpecificationManagement.FilterExpression[0];
  }

  public static class GetSpecificationsOutput
  {

    public ModelObject library = null;
    public ModelObject[] specifications = new ModelObject[0];
  }

  public static class GetSpecificationsResponse
  {

    public LibrarySpecificationManagement.GetSpecificationsOutput[] specOutputs = new LibrarySpecificationManagement.GetSpecificationsOutput[0];
    public ServiceData serviceData;

    public GetSpecificationsResponse()
    {
    }
  }

  public static class InterfaceConstraintData
  {

    public String sourceAttributeId = "";
    /**
     * Links a source attribute id to a destination attribute id, with the compatible values held
     * as EntryValuePair records.
     */
    public String destAttributeId = "";
    public LibrarySpecificationManagement.EntryValuePair[] compatibleConstraintValues = new LibrarySpecificationManagement.EntryValuePair[0];

  }

  public static class InterfaceConstraintDataInput
  {

    public ModelObject specification = null;
    /**
     * Explicitly set to false, the same value an unset boolean field would get.
     */
    public boolean overwriteExistingData = false;
    public LibrarySpecificationManagement.InterfaceConstraintData[] interfaceConstraintDatas = new LibrarySpecificationManagement.InterfaceConstraintData[0];
  }

  public static class InterfaceConstraintDataOutput
  {

    public ModelObject specification = null;
    public LibrarySpecificationManagement.InterfaceConstraintData[] interfaceConstraintDatas = new LibrarySpecificationManagement.InterfaceConstraintData[0];
  }

  public static class InterfaceConstraintDataResponse
  {

    public ServiceData serviceData;
    public LibrarySpecificationManagement.InterfaceConstraintDataOutput[] interfaceConstraintDataOutputs = new LibrarySpecificationManagement.InterfaceConstraintDataOutput[0];
  }

  public static class SearchAttribute
  {

    public String attributeId = "";
    /**
     * Pairs an attribute id with a query string; SpecificationRuleInfo holds one for the source
     * side and one for the target side.
     */
    public String query = "";
  }

  public static class SearchGenericPostPlacementPartsResp
  {

    /**
     * Each output is a SearchPostPlacementPartsOutput, which pairs one source library element with
     * an array of matching elements.
     */
    public LibrarySpecificationManagement.SearchPostPlacementPartsOutput[] genPPPartsOutputs = new LibrarySpecificationManagement.SearchPostPlacementPartsOutput[0];
    public ServiceData serviceData;

    public SearchGenericPostPlacementPartsResp()
    {
    }
  }

  public static class SearchGenericPostPlacementsIn
  {

    public ModelObject specification = null;
    public ModelObject library = null;
    public ModelObject libraryElement = null;
  }

  public static class SearchPostPartsForCompConnsIn
  {

    public ModelObject specification = null;
    public ModelObject library = null;
    public String sourceConnectionType = "";
    public String targetConnectionType = "";
  }

  public static class SearchPostPartsForCompConnsOutput
  {

    public ModelObject specification = null;
    /**
     * libraryElements is an array per output, so one specification and library pair can yield zero
     * or many elements.
     */
    public ModelObject[] libraryElements = new ModelObject[0];
    public ModelObject library = null;
  }

  public static class SearchPostPartsForCompConnsResp
  {

    public LibrarySpecificationManagement.SearchPostPartsForCompConnsOutput[] resultOutputs = new LibrarySpecificationManagement.SearchPostPartsForCompConnsOutput[0];
    public ServiceData serviceData;

    public SearchPostPartsForCompConnsResp()
    {
    }
  }

  public static class SearchPostPlacementPartsOutput
  {

    public ModelObject sourcelibraryElement = null;
    public ModelObject[] matchingLibraryElements = new ModelObject[0];
  }

  public static class SpecificationInfo
  {

    public String specBOTypeName = "";
    public String specId = "";
    public String specName = "";
    public String specDescription = "";
    public String specDiscipline = "";
    /**
     * childRuleOverrideFlag is a primitive boolean and is false unless set.
     */
    public boolean childRuleOverrideFlag;
    public ModelObject[] specAdmins = new ModelObject[0];
    /**
     * Map values are String arrays, so several values can sit under one property name.
     */
    public Map<String, String[]> additionalProps = new HashMap();
    /**
     * These three arrays let one createSpecifications input describe rules, action sets and
     * application data together; SpecificationsOutputInfo returns the created objects in matching
     * groups.
     */
    public LibrarySpecificationManagement.SpecificationRuleInfo[] specRuleInfos = new LibrarySpecificationManagement.SpecificationRuleInfo[0];
    public LibrarySpecificationManagement.ActionSetInfo[] actionSetInfos = new LibrarySpecificationManagement.ActionSetInfo[0];
    public LibrarySpecificationManagement.ApplicationDataInfo[] appDataInfos = new LibrarySpecificationManagement.ApplicationDataInfo[0];
  }

  public static class SpecificationRuleInfo
  {

    public String specRuleId = "";
    public String specRuleName = "";
    public String specRuleDescription = "";
    public String ruleType = "";
    /**
     * libraryNode starts null, while srcFilterCriteria and trgtFilterCriteria start as new
     * SearchAttribute instances with empty strings.
     */
    public ModelObject libraryNode = null;
    public boolean isSpecRuleActive;
    public String ruleSetId = "";
    public LibrarySpecificationManagement.SearchAttribute srcFilterCriteria = new LibrarySpecificationManagement.SearchAttribute();
    public LibrarySpecificationManagement.SearchAttribute trgtFilterCriteria = new LibrarySpecificationManagement.SearchAttribute();
  }

  public static class SpecificationsOutputInfo
  {

    public ModelObject specification = null;
    public ModelObject[] specRules = new ModelObject[0];
    /**
     * Reuses CreateActionSetOutput, the type createActionSets returns, so both calls give action
     * set results the same nested shape of action set, definitions and their rules.
     */
    public LibrarySpecificationManagement.CreateActionSetOutput[] actionSetOutputs = new LibrarySpecificationManagement.CreateActionSetOutput[0];
    public ModelObject[] appDataObjects = new ModelObject[0];
  }
}
