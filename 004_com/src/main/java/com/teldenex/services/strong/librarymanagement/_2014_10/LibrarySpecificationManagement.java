package com.teldenex.services.strong.librarymanagement._2014_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Lbr0ActionDefinition;
import com.teamcenter.soa.client.model.strong.Lbr0ActionSet;
import com.teamcenter.soa.client.model.strong.Lbr0ApplicationData;
import com.teamcenter.soa.client.model.strong.Lbr0HierarchyNode;
import com.teamcenter.soa.client.model.strong.Lbr0Library;
import com.teamcenter.soa.client.model.strong.Lbr0Specification;
import com.teamcenter.soa.client.model.strong.Lbr0SpecificationRule;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The Library Specification Management service contains operations on Specification, SpecificationRule, ActionSet, Action Definition and Application Data objects.
 */
@XMLNamespace(value="http://teldenex.com/Schemas/LibraryManagement/2014-10/LibrarySpecificationManagement")
public interface LibrarySpecificationManagement 
{

	/**
	 * Creates action sets on existing specifications. ActionSetInfo.appDatas takes
	 * Lbr0ApplicationData objects that already exist, so run createApplicationData first when new
	 * application data is needed.
	 */
	@InputParam(names = "actionSetInputs")
	CreateActionSetsResponse createActionSets(CreateActionSetsIn[] actionSetInputs);

	/**
	 * Creates one Lbr0ApplicationData per input. Outputs carry the specification and no clientID,
	 * so two inputs on the same specification are not told apart by that field.
	 */
	@InputParam(names = "appDataInputs")
	CreateApplicationDataResponse createApplicationData(CreateApplicationDataIn[] appDataInputs);

	/**
	 * Outputs carry the specification and no clientID. Several rules created on one specification
	 * are therefore told apart only by the returned rule objects.
	 */
	@InputParam(names = "specRulesInputs")
	CreateSpecificationRulesResponse createSpecificationRules(CreateSpecificationRulesIn[] specRulesInputs);

	/**
	 * Builds each specification together with its rules, action sets and application data from one
	 * SpecificationInfo. What was created comes back in SpecificationsOutputInfo.
	 */
	@InputParam(names = "createSpecInputs")
	CreateSpecificationsResponse createSpecifications(CreateSpecificationsIn[] createSpecInputs);

	/**
	 * Filters use LibrarySpecificationManagement.FilterExpression. It is a separate type from
	 * LibrarySearch.FilterExpression with the same fields, and the two are not interchangeable.
	 */
	@InputParam(names = "actionSetInputs")
	GetActionSetsInfoResponse getActionSetsInfo(GetActionSetsInfoIn[] actionSetInputs);

	/**
	 * Returns application data per specification, filtered by appDataExprs, which starts as an
	 * empty array.
	 */
	@InputParam(names = "appDataInputs")
	GetApplicationDataResponse getApplicationData(GetApplicationDataIn[] appDataInputs);

	/**
	 * Reads post placement data for a source node. The returned GenericPostPlacementData is the
	 * same type setGenericPostPlacementData takes, so records can be read, changed and written
	 * back.
	 */
	@InputParam(names = "genPPDataInputs")
	GetPostPlacementDataResponse getGenericPostPlacementData(GenericPostPlacementDataIn[] genPPDataInputs);

	/**
	 * Returns the rules of each specification, filtered by ruleExprs.
	 */
	@InputParam(names = "specRulesInputs")
	GetSpecificationRulesResponse getSpecificationRules(GetSpecificationRulesIn[] specRulesInputs);

	/**
	 * configContext is a single argument applied to every entry of getSpecsInputs, not one per
	 * input. The names are listed in parameter order.
	 */
	@InputParam(names = {"getSpecsInputs", "configContext"})
	GetSpecificationsResponse getSpecifications(GetSpecificationsIn[] getSpecsInputs, ConfigurationContext configContext);

	/**
	 * Each output pairs one source element with its matching elements.
	 */
	@InputParam(names = "genPPInputs")
	SearchGenericPostPlacementPartsResp searchGenericPostPlacementParts(SearchGenericPostPlacementsIn[] genPPInputs);

	/**
	 * Each output repeats the specification and library of its input alongside the matching
	 * elements.
	 */
	@InputParam(names = "searchPPInputs")
	SearchPostPartsForCompConnsResp searchPostPartsForCompConns(SearchPostPartsForCompConnsIn[] searchPPInputs);

	/**
	 * Takes the type getGenericPostPlacementData returns, and reports results only through
	 * ServiceData.
	 */
	@InputParam(names = "genPPDatas")
	ServiceData setGenericPostPlacementData(GenericPostPlacementData[] genPPDatas);

	/**
	 * overwriteExistingData, which defaults to false, selects whether existing constraint data is
	 * overwritten. The outcome comes back only in ServiceData.
	 */
	@InputParam(names = "interfaceConstraintInputs")
	ServiceData setInterfaceConstraintData(InterfaceConstraintDataInput[] interfaceConstraintInputs);

	/**
	 * Attaches one specification to all the listed libraries in one call. The outcome is only in
	 * the returned ServiceData.
	 */
	@InputParam(names = {"specification", "libraries"})
	ServiceData attachSpecificationToLibraries(Lbr0Specification specification, Lbr0Library[] libraries);

	/**
	 * The reverse of attachSpecificationToLibraries, with the same argument shape and the same
	 * ServiceData-only result.
	 */
	@InputParam(names = {"specification", "libraries"})
	ServiceData detachSpecificationFromLibraries(Lbr0Specification specification, Lbr0Library[] libraries);

	/**
	 * Takes the specifications directly. Each output names its specification and carries that
	 * specification's constraint data.
	 */
	@InputParam(names = "specifications")
	InterfaceConstraintDataResponse getInterfaceConstraintData(Lbr0Specification[] specifications);

	/**
	 * Following data structure defines Specification ActionDefinition Info to be provided.
	 */
	public static class ActionDefinitionInfo 
	{
	
		/**
		 * ID of the newly created Lbr0ActionDefinition object.
		 */
		public String                                       actionDefId;
	
		/**
		 * Name of the newly created Lbr0ActionDefinition object.
		 */
		public String                                       actionDefName;
	
		/**
		 * Description of the newly created Lbr0ActionDefinition object.
		 */
		public String                                       actionDefDesc;
	
		/**
		 * Action definition type of the newly created Lbr0ActionDefinition object.
		 */
		public String                                       actionDefType;
	
		/**
		 * Quantity for the action definition.
		 */
		public int                                          quantity;
	
		/**
		 * Specification Rules Info for the action definition.
		 */
		public LibrarySpecificationManagement.SpecificationRuleInfo[]  specRulesInfo;
	
		/**
		 * quantity starts at 0 and specRulesInfo starts empty. The rule infos use the same
		 * SpecificationRuleInfo type as createSpecificationRules.
		 */
		public ActionDefinitionInfo()
		{
			actionDefId = "";
			actionDefName = "";
			actionDefDesc = "";
			actionDefType = "";
			quantity = 0;
			specRulesInfo = new LibrarySpecificationManagement.SpecificationRuleInfo[0];
		}
	}

	/**
	 * Following data structure defines Lbr0ActionSet Information to be provided.
	 */
	public static class ActionSetInfo 
	{
	
		/**
		 * ID of the newly created Lbr0ActionSet object.
		 */
		public String                                       actionSetId;
	
		/**
		 * Name of the newly created Lbr0ActionSet object.
		 */
		public String                                       actionSetName;
	
		/**
		 * Description of the newly created Lbr0ActionSet object.
		 */
		public String                                       actionSetDesc;
	
		/**
		 * Type of the newly created Lbr0ActionSet object.
		 */
		public String                                       actionSetType;
	
		/**
		 * Connection type for the source part of the action definition. This is an optional argument.
		 */
		public String                                       srcConnectionType;
	
		/**
		 * Connection type for the target part of the action definition. This is an optional argument.
		 */
		public String                                       trgtConnectionType;
	
		/**
		 * List of Action definitions information to be associated to the newly created Action Set.
		 */
		public LibrarySpecificationManagement.ActionDefinitionInfo[]   actionDefInfos;
	
		/**
		 * List of Lbr0ApplicationData objects to be set as application data on the Action Set. Such objects can be created with the 'createApplicationData' operation.
		 */
		public Lbr0ApplicationData[]                        appDatas;
	
		/**
		 * The connection types are optional and start empty. actionDefInfos and appDatas also
		 * start empty.
		 */
		public ActionSetInfo()
		{
			actionSetId = "";
			actionSetName = "";
			actionSetDesc = "";
			actionSetType = "";
			srcConnectionType = "";
			trgtConnectionType = "";
			actionDefInfos = new LibrarySpecificationManagement.ActionDefinitionInfo[0];
			appDatas = new Lbr0ApplicationData[0];
		}
	}

	/**
	 * Following data structure defines the Lbr0ApplicationData object information to be provided
	 */
	public static class ApplicationDataInfo 
	{
	
		/**
		 * ID of the Lbr0ApplicationData object.
		 */
		public String                                       appDataId;
	
		/**
		 * Name of the Lbr0ApplicationData object.
		 */
		public String                                       appDataName;
	
		/**
		 * Description of the Lbr0ApplicationData object.
		 */
		public String                                       appDataDesc;
	
		/**
		 * Whether the Lbr0ApplicationData object is global rather than local to a specification.
		 */
		public boolean                                      isGlobal;
	
		/**
		 * The relation name of Lbr0ApplicationData object.
		 */
		public String                                       appDataReason;
	
		/**
		 * Additional properties for the Lbr0ApplicationData object.
		 */
		public EntryValuePair[]                             appDataEntries;
	
		/**
		 * isGlobal starts false. appDataEntries is an array of EntryValuePair rather than a map,
		 * so it keeps order and does not itself stop a name from repeating.
		 */
		public ApplicationDataInfo()
		{
			appDataId = "";
			appDataName = "";
			appDataDesc = "";
			isGlobal = false;
			appDataReason = "";
			appDataEntries = new LibrarySpecificationManagement.EntryValuePair[0];
		}
	}

	/**
	 * Result for one action definition: the definition plus the rules created from its
	 * specRulesInfo.
	 */
	public static class CreateActionDefinitionOutput 
	{
	
		/**
		 * Newly Created Lbr0ActionDefinition object
		 */
		public Lbr0ActionDefinition                         actionDefinition;
	
		/**
		 * Newly created Lbr0SpecificationRule objects
		 */
		public Lbr0SpecificationRule[]                      specRules;
	
		public CreateActionDefinitionOutput()
		{
			actionDefinition = null;
			specRules = new Lbr0SpecificationRule[0];
		}
	}

	/**
	 * This structure represents one output of the create ActionSet operation.
	 */
	public static class CreateActionSetOutput 
	{
	
		/**
		 * The 'Lbr0Specification' object on which the create ActionSet API is invoked.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Newly Created Lbr0ActionSet object
		 */
		public Lbr0ActionSet                                actionSet;
	
		/**
		 * Output response of Create Action Definition operation. This is empty if no Action Definitions are created on ActionSet.
		 */
		public LibrarySpecificationManagement.CreateActionDefinitionOutput[]  actionDefinitionOutputs;
	
		public CreateActionSetOutput()
		{
			specification = null;
			actionSet = null;
			actionDefinitionOutputs = new LibrarySpecificationManagement.CreateActionDefinitionOutput[0];
		}
	}

	/**
	 * This data structure defines ActionSetInfo to be added to Lbr0Specification object.
	 */
	public static class CreateActionSetsIn 
	{
	
		/**
		 * The 'Lbr0Specification' object on which the action sets need to be created.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * ActionSetInfo to be used to create Lbr0ActionSet object
		 */
		public LibrarySpecificationManagement.ActionSetInfo         actionSetInfo;
	
		/**
		 * actionSetInfo is allocated here, so callers fill its fields in place; specification
		 * starts null.
		 */
		public CreateActionSetsIn()
		{
			specification = null;
			actionSetInfo = new ActionSetInfo();
		}
	}

	/**
	 * This structure represents the actual output of the 'createActionSets' operation.
	 */
	public static class CreateActionSetsResponse 
	{
	
		/**
		 * Array of actual create/update outputs
		 */
		public LibrarySpecificationManagement.CreateActionSetOutput[]            actionSetsOutputs;
	
		/**
		 * Service Data containing references to newly created objects and any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public CreateActionSetsResponse()
		{
			actionSetsOutputs = new LibrarySpecificationManagement.CreateActionSetOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This data structure defines ApplicationData info input for Create Application data operation on Lbr0Specification object.
	 */
	public static class CreateApplicationDataIn 
	{
	
		/**
		 * The 'Lbr0Specification' object on which the application data need to be created.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * ApplicationDataInfo to be used to create Lbr0ApplicationData object
		 */
		public LibrarySpecificationManagement.ApplicationDataInfo   appDataInfo;
	
		public CreateApplicationDataIn()
		{
			specification = null;
			appDataInfo = new ApplicationDataInfo();
		}
	}

	/**
	 * Result for one createApplicationData input, identified by its specification and the new
	 * object.
	 */
	public static class CreateApplicationDataOutput 
	{
	
		/**
		 * The 'Lbr0Specification' object on which the application data is created.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Newly Created Lbr0ApplicationData object
		 */
		public Lbr0ApplicationData                          appDataObject;
	
		public CreateApplicationDataOutput()
		{
			specification = null;
			appDataObject = null;
		}
	}

	/**
	 * This structure represents the output of the create ApplicationData operation.
	 */
	public static class CreateApplicationDataResponse 
	{
	
		/**
		 * Output response of Application data operation.
		 */
		public LibrarySpecificationManagement.CreateApplicationDataOutput[]  appDataOutputs;
	
		/**
		 * Service Data containing references to newly created objects and any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public CreateApplicationDataResponse()
		{
			appDataOutputs = new LibrarySpecificationManagement.CreateApplicationDataOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This data structure defines SpecificationRuleInfo to be added to Lbr0Specification object.
	 */
	public static class CreateSpecificationRulesIn 
	{
	
		/**
		 * The 'Lbr0Specification' object on which the specification rules need to be created.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * SpecificationRule information to be used to create Lbr0SpecificationRule object
		 */
		public LibrarySpecificationManagement.SpecificationRuleInfo specRuleInfo;
	
		/**
		 * specRuleInfo is allocated here together with its two SearchAttribute criteria, so none
		 * of them start null.
		 */
		public CreateSpecificationRulesIn()
		{
			specification = null;
			specRuleInfo = new SpecificationRuleInfo();
		}
	}

	/**
	 * Result for one createSpecificationRules input.
	 */
	public static class CreateSpecificationRulesOutput 
	{
	
		/**
		 * A reference to the 'Lbr0Specification' object on which the create Specification Rule API is invoked
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * The newly created Lbr0SpecificationRule
		 */
		public Lbr0SpecificationRule                        specRule;
	
		public CreateSpecificationRulesOutput()
		{
			specification = null;
			specRule = null;
		}
	}

	/**
	 * This structure represents the output response of Create Specification Rule operation.
	 */
	public static class CreateSpecificationRulesResponse 
	{
	
		/**
		 * Array of actual create/update outputs
		 */
		public LibrarySpecificationManagement.CreateSpecificationRulesOutput[] specRulesOutputs;
	
		/**
		 * Service Data containing references to newly created objects and any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public CreateSpecificationRulesResponse()
		{
			specRulesOutputs = new LibrarySpecificationManagement.CreateSpecificationRulesOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This data structure defines Lbr0Specification and related objects information to be added on Lbr0Library object.
	 */
	public static class CreateSpecificationsIn 
	{
	
		/**
		 * Library object on which the specification object and related objects are to be created.
		 */
		public Lbr0Library                                  library;
	
		/**
		 * Data for the specification to create under library, including its rules, action sets and
		 * application data.
		 */
		public LibrarySpecificationManagement.SpecificationInfo       specInput;
	
		/**
		 * specInput is allocated here so its fields can be filled in place.
		 */
		public CreateSpecificationsIn()
		{
			library = null;
			specInput = new SpecificationInfo();
		}
	}

	/**
	 * Result for one createSpecifications input, paired with its input by library.
	 */
	public static class CreateSpecificationsOutput 
	{
	
		/**
		 *  A reference to the 'Lbr0Library' object on which the create specification object is invoked
		 */
		public Lbr0Library                                  library;
	
		/**
		 * The specification created for library and the objects created with it.
		 */
		public LibrarySpecificationManagement.SpecificationsOutputInfo specOutputInfo;
	
		public CreateSpecificationsOutput()
		{
			library = null;
			specOutputInfo = new SpecificationsOutputInfo();
		}
	}

	/**
	 * This structure represents the output response of Create Specifications operation.
	 */
	public static class CreateSpecificationsResponse 
	{
	
		/**
		 * Array of actual create Specifications outputs
		 */
		public LibrarySpecificationManagement.CreateSpecificationsOutput[]   specsOutput;
	
		/**
		 * Service Data containing references to newly created objects and any plain objects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public CreateSpecificationsResponse()
		{
			specsOutput = new LibrarySpecificationManagement.CreateSpecificationsOutput[0];
			serviceData = null;
		}
	}

	/**
	 * A name/value pair of strings; both start empty.
	 */
	public static class EntryValuePair 
	{
	
		/**
		 * Data Entry name
		 */
		public String                                       dataEntry;
	
		/**
		 * Data Entry value
		 */
		public String                                       dataValue;
	
		public EntryValuePair()
		{
			dataEntry = "";
			dataValue = "";
		}
	}

	/**
	 * This structure defines the generic way to define a filter to be used to search for any objects.
	 */
	public static class FilterExpression 
	{
	
		/**
		 * Name of the Property
		 */
		public String                                       propertyName;
	
		/**
		 * Filter value(Ex. "*") to search for a property in a set of input objects.
		 */
		public String                                       expression;
	
		public FilterExpression()
		{
			propertyName = "";
			expression = "";
		}
	}

	/**
	 * One post placement record. It is returned by getGenericPostPlacementData and taken by
	 * setGenericPostPlacementData. Its node fields are typed ModelObject, not Lbr0HierarchyNode.
	 */
	public static class GenericPostPlacementData 
	{
	
		/**
		 *  Lbr0Specification object to be used for filtering/validating the post placement elements.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 *  The source library node.
		 */
		public ModelObject                           sourceLibraryNode;
	
		/**
		 * The target library node associated to the source library node.
		 */
		public ModelObject                           targetLibraryNode;
	
		/**
		 * Possible quantity of target post placement part(s).
		 */
		public int                                          quantity;
	
		/**
		 * The list of attribute expressions used for getting the generic post placement parts.
		 */
		public LibrarySpecificationManagement.FilterExpression[]              genPPAttrExprs;
	
		/**
		 * quantity starts at 0 and genPPAttrExprs starts empty.
		 */
		public GenericPostPlacementData()
		{
			specification = null;
			sourceLibraryNode = null;
			targetLibraryNode = null;
			quantity = 0;
			genPPAttrExprs = new LibrarySpecificationManagement.FilterExpression[0];
		}
	}

	/**
	 * Input to getGenericPostPlacementData. sourceNode is typed Lbr0HierarchyNode here, unlike the
	 * ModelObject node fields in GenericPostPlacementData.
	 */
	public static class GenericPostPlacementDataIn 
	{
	
		/**
		 *  Lbr0Specification object to be used as context
		 */
		public Lbr0Specification                            specification;
	
		/**
		 *  The source library node to be searched in for getting the generic post placement data.
		 */
		public Lbr0HierarchyNode                            sourceNode;
	
		public GenericPostPlacementDataIn()
		{
			specification = null;
			sourceNode = null;
		}
	}

	/**
	 * This structure represents one input of the 'getActionSetsInfo' operation.
	 */
	public static class GetActionSetsInfoIn 
	{
	
		/**
		 *  The 'Lbr0Specification' object reference to be used to filter returned actionSets
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * The list of filter expressions used to filter the returned actionSets.
		 */
		public LibrarySpecificationManagement.FilterExpression[]              actionSetExprs;
	
		public GetActionSetsInfoIn()
		{
			specification = null;
			actionSetExprs = new LibrarySpecificationManagement.FilterExpression[0];
		}
	}

	/**
	 * One action set found for a specification, with its action definitions and application data.
	 */
	public static class GetActionSetsInfoOutput 
	{
	
		/**
		 *  The 'Lbr0Specification' object which is associated as in-context to the returned action set.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Lbr0ActionSet object.
		 */
		public Lbr0ActionSet                                actionSet;
	
		/**
		 * Lbr0ActionDefinition objects of the action set.
		 */
		public Lbr0ActionDefinition[]                       actionDefs;
	
		/**
		 * Lbr0ApplicationData objects associated to ActionSet object.
		 */
		public Lbr0ApplicationData[]                        appDatas;
	
		public GetActionSetsInfoOutput()
		{
			specification = null;
			actionSet = null;
			actionDefs = new Lbr0ActionDefinition[0];
			appDatas = new Lbr0ApplicationData[0];
		}
	}

	/**
	 * Result of getActionSetsInfo; actionSetOutputs starts empty and serviceData null.
	 */
	public static class GetActionSetsInfoResponse 
	{
	
		/**
		 * Array of action set outputs
		 */
		public LibrarySpecificationManagement.GetActionSetsInfoOutput[]        actionSetOutputs;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public GetActionSetsInfoResponse()
		{
			actionSetOutputs = new LibrarySpecificationManagement.GetActionSetsInfoOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This structure represents one input of the 'getApplicationData' operation.
	 */
	public static class GetApplicationDataIn 
	{
	
		/**
		 *  The 'Lbr0Specification' object reference to be used to filter returned application data objects
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * The list of filter expressions used to filter the returned application data objects.
		 */
		public LibrarySpecificationManagement.FilterExpression[]              appDataExprs;
	
		public GetApplicationDataIn()
		{
			specification = null;
			appDataExprs = new LibrarySpecificationManagement.FilterExpression[0];
		}
	}

	/**
	 * Application data found for one specification.
	 */
	public static class GetApplicationDataOutput 
	{
	
		/**
		 *  The 'Lbr0Specification' object which is associated as in-context to the returned application data object(s).
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Lbr0ApplicationData objects associated to Specification object.
		 */
		public Lbr0ApplicationData[]                        appDataObjects;
	
		public GetApplicationDataOutput()
		{
			specification = null;
			appDataObjects = new Lbr0ApplicationData[0];
		}
	}

	/**
	 * This structure represents the actual output of the 'getApplicationData' operation.
	 */
	public static class GetApplicationDataResponse 
	{
	
		/**
		 * Array of application data outputs
		 */
		public LibrarySpecificationManagement.GetApplicationDataOutput[]      appDataOutputs;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public GetApplicationDataResponse()
		{
			appDataOutputs = new LibrarySpecificationManagement.GetApplicationDataOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This response object contains generic post placement data information of post placement objects.
	 */
	public static class GetPostPlacementDataResponse 
	{
	
		/**
		 * Array of generic post placement data.
		 */
		public LibrarySpecificationManagement.GenericPostPlacementData[]     genPPDatas;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public GetPostPlacementDataResponse()
		{
			genPPDatas = new LibrarySpecificationManagement.GenericPostPlacementData[0];
			serviceData = null;
		}
	}

	/**
	 * This structure represents one input of the 'getSpecificationRules' operation.
	 */
	public static class GetSpecificationRulesIn 
	{
	
		/**
		 * The 'Lbr0Specification' object whose Specification Rule objects are returned.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Array of filter expressions to be used for Specification Rules retrieval.
		 */
		public LibrarySpecificationManagement.FilterExpression[]              ruleExprs;
	
		public GetSpecificationRulesIn()
		{
			specification = null;
			ruleExprs = new LibrarySpecificationManagement.FilterExpression[0];
		}
	}

	/**
	 * This structure represents one output of the 'getSpecificationRules' operation: the Specification Rule objects of one Specification.
	 */
	public static class GetSpecificationRulesOutput 
	{
	
		/**
		 * The 'Lbr0Specification' object on which Specification Rule objects introspection is made.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Relevant Lbr0SpecificationRule objects which are associated to Lbr0Specification object.
		 */
		public Lbr0SpecificationRule[]                      specRules;
	
		public GetSpecificationRulesOutput()
		{
			specification = null;
			specRules = new Lbr0SpecificationRule[0];
		}
	}

	/**
	 * This structure represents the actual output of the 'getSpecificationRules' operation.
	 */
	public static class GetSpecificationRulesResponse 
	{
	
		/**
		 * Array of GetSpecificationRulesOutput outputs
		 */
		public LibrarySpecificationManagement.GetSpecificationRulesOutput[]   specRulesOutputs;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public GetSpecificationRulesResponse()
		{
			specRulesOutputs = new LibrarySpecificationManagement.GetSpecificationRulesOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This structure represents one input of the 'getSpecifications' operation.
	 */
	public static class GetSpecificationsIn 
	{
	
		/**
		 *  The 'Lbr0Library' object reference to be used to filter returned objects.
		 */
		public Lbr0Library                                  library;
	
		/**
		 * The list of filter expressions used to filter the returned specifications.
		 */
		public LibrarySpecificationManagement.FilterExpression[]              specExprs;
	
		public GetSpecificationsIn()
		{
			library = null;
			specExprs = new LibrarySpecificationManagement.FilterExpression[0];
		}
	}

	/**
	 * This structure represents one output of the 'getSpecifications' operation.
	 */
	public static class GetSpecificationsOutput 
	{
	
		/**
		 *  The 'Lbr0Library' object which is associated as in-context to the returned specification object.
		 */
		public Lbr0Library                                  library;
	
		/**
		 * Most relevant Lbr0Specification objects.
		 */
		public Lbr0Specification[]                          specifications;
	
		public GetSpecificationsOutput()
		{
			library = null;
			specifications = new Lbr0Specification[0];
		}
	}

	/**
	 * This structure represents the actual output of the 'getSpecifications' operation.
	 */
	public static class GetSpecificationsResponse 
	{
	
		/**
		 * Array of Specifications outputs
		 */
		public LibrarySpecificationManagement.GetSpecificationsOutput[]      specOutputs;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public GetSpecificationsResponse()
		{
			specOutputs = new LibrarySpecificationManagement.GetSpecificationsOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This structure represents specification specific constraint input information.
	 */
	public static class InterfaceConstraintData 
	{
	
		/**
		 * Source attribute id.
		 */
		public String                                       sourceAttributeId;
	
		/**
		 * Destination attribute id.
		 */
		public String                                       destAttributeId;
	
		/**
		 * Compatible constraint values to be associated, as entry-value pairs.
		 */
		public EntryValuePair[]                             compatibleConstraintValues;
	
		public InterfaceConstraintData()
		{
			sourceAttributeId = "";
			destAttributeId = "";
			compatibleConstraintValues = new LibrarySpecificationManagement.EntryValuePair[0];
		}
	}

	/**
	 * This structure represent InterfaceConstraintInput input data.
	 */
	public static class InterfaceConstraintDataInput 
	{
	
		/**
		 * 'Lbr0Specification' object on which Interface Constraint data is to be set.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Overwrite existing Interface constraint data information
		 */
		public boolean                                      overwriteExistingData;
	
		/**
		 * Interface constraint data
		 */
		public InterfaceConstraintData[]                    interfaceConstraintDatas;
	
		/**
		 * overwriteExistingData starts false, so existing data is not overwritten unless the
		 * caller sets it.
		 */
		public InterfaceConstraintDataInput()
		{
			specification = null;
			overwriteExistingData = false;
			interfaceConstraintDatas = new LibrarySpecificationManagement.InterfaceConstraintData[0];
		}
	}

	/**
	 * Contains interface constraint data information.
	 */
	public static class InterfaceConstraintDataOutput 
	{
	
		/**
		 * Specification object on which InterfaceConstraintData values are added
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Interface constraint data
		 */
		public InterfaceConstraintData[]                    interfaceConstraintDatas;
	
		public InterfaceConstraintDataOutput()
		{
			specification = null;
			interfaceConstraintDatas = new LibrarySpecificationManagement.InterfaceConstraintData[0];
		}
	}

	/**
	 * The response which contains InterfaceConstraintData outputs.
	 */
	public static class InterfaceConstraintDataResponse 
	{
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		/**
		 * Array of Interface Constraint outputs.
		 */
		public LibrarySpecificationManagement.InterfaceConstraintDataOutput[]          interfaceConstraintDataOutputs;
	
		public InterfaceConstraintDataResponse()
		{
			serviceData = null;
			interfaceConstraintDataOutputs = new LibrarySpecificationManagement.InterfaceConstraintDataOutput[0];
		}
	}

	/**
	 * One attribute filter, used for either the source or the target side of a rule; both strings
	 * start empty.
	 */
	public static class SearchAttribute 
	{
	
		/**
		 * Rule attribute id
		 */
		public String                                       attributeId;
	
		/**
		 * Search expression query
		 */
		public String                                       query;
	
		public SearchAttribute()
		{
			attributeId = "";
			query = "";
		}
	}

	/**
	 * This response object contains generic post placement library element data.
	 */
	public static class SearchGenericPostPlacementPartsResp 
	{
	
		/**
		 * Array of generic post placement search outputs.
		 */
		public LibrarySpecificationManagement.SearchPostPlacementPartsOutput[] genPPPartsOutputs;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public SearchGenericPostPlacementPartsResp()
		{
			genPPPartsOutputs = new LibrarySpecificationManagement.SearchPostPlacementPartsOutput[0];
			serviceData = null;
		}
	}

	/**
	 * This data structure defines one input of the 'searchGenericPostPlacementParts' operation.
	 */
	public static class SearchGenericPostPlacementsIn 
	{
	
		/**
		 *  The 'Lbr0Specification' object on which the generic post placement search is to be made.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Library object in which generic post placement search is to be made.
		 */
		public Lbr0Library                                  library;
	
		/**
		 * Source library element for the search.
		 */
		public ModelObject                           libraryElement;
	
		public SearchGenericPostPlacementsIn()
		{
			specification = null;
			library = null;
			libraryElement = null;
		}
	}

	/**
	 * This structure represents one input of the 'searchPostPartsForCompConns' operation.
	 */
	public static class SearchPostPartsForCompConnsIn 
	{
	
		/**
		 *  The 'Lbr0Specification' object reference which is set as in-context
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Library in which post placement parts are searched.
		 */
		public Lbr0Library                                  library;
	
		/**
		 * The source connection type.
		 */
		public String                                       sourceConnectionType;
	
		/**
		 * The target connection type.
		 */
		public String                                       targetConnectionType;
	
		public SearchPostPartsForCompConnsIn()
		{
			specification = null;
			library = null;
			sourceConnectionType = "";
			targetConnectionType = "";
		}
	}

	/**
	 * Matches for one searchPostPartsForCompConns input, with its specification and library
	 * repeated.
	 */
	public static class SearchPostPartsForCompConnsOutput 
	{
	
		/**
		 *  The 'Lbr0Specification' object which is associated as in-context to the returned post placement object(s).
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Array of matching library elements.
		 */
		public ModelObject[]                                libraryElements;
	
		/**
		 *  The 'Lbr0Library' object in which the search was made.
		 */
		public Lbr0Library                                  library;
	
		public SearchPostPartsForCompConnsOutput()
		{
			specification = null;
			libraryElements = new ModelObject[0];
			library = null;
		}
	}

	/**
	 * Result of searchPostPartsForCompConns, holding one output per input.
	 */
	public static class SearchPostPartsForCompConnsResp 
	{
	
		/**
		 * Response per input.
		 */
		public LibrarySpecificationManagement.SearchPostPartsForCompConnsOutput[]  resultOutputs;
	
		/**
		 * Service Data containing references to any plain ojects if any.
		 */
		public com.teamcenter.soa.client.model.ServiceData         serviceData;
	
		public SearchPostPartsForCompConnsResp()
		{
			resultOutputs = new LibrarySpecificationManagement.SearchPostPartsForCompConnsOutput[0];
			serviceData = null;
		}
	}

	/**
	 * One source element with its matching elements, as found by searchGenericPostPlacementParts.
	 */
	public static class SearchPostPlacementPartsOutput 
	{
	
		/**
		 * Source library element model object.
		 */
		public ModelObject                           sourcelibraryElement;
	
		/**
		 * Matching library elements for the source library element.
		 */
		public ModelObject[]                                matchingLibraryElements;
	
		public SearchPostPlacementPartsOutput()
		{
			sourcelibraryElement = null;
			matchingLibraryElements = new ModelObject[0];
		}
	}

	/**
	 *  This data structure defines Lbr0Specification and its actions sets, specification rules and application data to be created.
	 */
	public static class SpecificationInfo 
	{
	
		/**
		 * Specification type to be newly created.
		 */
		public String                                       specBOTypeName;
	
		/**
		 * Specification Id to be used to create the Specification object.
		 */
		public String                                       specId;
	
		/**
		 * Specification Name to be used to create the Specification object
		 */
		public String                                       specName;
	
		/**
		 * Specification Description to be used to create the Specification object
		 */
		public String                                       specDescription;
	
		/**
		 * Discipline to be used to create the Specification object
		 */
		public String                                       specDiscipline;
	
		/**
		 * Defines whether these rules are overridden by the child library specification objects.
		 */
		public boolean                                      childRuleOverrideFlag;
	
		/**
		 * List of the team members who own this specification.
		 */
		public POM_object[]                                 specAdmins;
	
		/**
		 * Additional property names and values of the specification object.
		 */
		public Map<String,String[]>                         additionalProps;
	
		/**
		 * List of SpecificationRuleInfo to be set on the specification object.
		 */
		public LibrarySpecificationManagement.SpecificationRuleInfo[] specRuleInfos;
	
		/**
		 * List of ActionSetInfo to be set on the specification object.
		 */
		public LibrarySpecificationManagement.ActionSetInfo[]         actionSetInfos;
	
		/**
		 * List of ApplicationDataInfo to be set on the specification object.
		 */
		public LibrarySpecificationManagement.ApplicationDataInfo[]   appDataInfos;
	
		/**
		 * All arrays start empty and additionalProps starts as an empty map. This map is named
		 * additionalProps, unlike additionalProperties in the library structures.
		 * childRuleOverrideFlag starts false.
		 */
		public SpecificationInfo()
		{
			specBOTypeName = "";
			specId = "";
			specName = "";
			specDescription = "";
			specDiscipline = "";
			childRuleOverrideFlag = false;
			specAdmins = new POM_object[0];
			additionalProps = new HashMap<String,String[]>();
			specRuleInfos = new LibrarySpecificationManagement.SpecificationRuleInfo[0];
			actionSetInfos = new LibrarySpecificationManagement.ActionSetInfo[0];
			appDataInfos = new LibrarySpecificationManagement.ApplicationDataInfo[0];
		}
	}

	/**
	 * Following data structure defines Lbr0SpecificationRule Information to be provided.
	 */
	public static class SpecificationRuleInfo 
	{
	
		/**
		 * Specification Rule Id of the newly created Lbr0SpecificationRule object
		 */
		public String                                       specRuleId;
	
		/**
		 * Specification Rule Name of the newly created Lbr0SpecificationRule object.
		 */
		public String                                       specRuleName;
	
		/**
		 * Specification Rule Description of the newly created Lbr0SpecificationRule object
		 */
		public String                                       specRuleDescription;
	
		/**
		 * Rule Type of the newly created Lbr0SpecificationRule object
		 */
		public String                                       ruleType;
	
		/**
		 * Library node the rule applies to.
		 */
		public Lbr0HierarchyNode                            libraryNode;
	
		/**
		 * Whether specification rule is active.
		 */
		public boolean                                      isSpecRuleActive;
	
		/**
		 * Rule Set Id of the newly created Lbr0SpecificationRule object.
		 */
		public String                                       ruleSetId;
	
		/**
		 * Source Filter Criteria of the rule.
		 */
		public LibrarySpecificationManagement.SearchAttribute srcFilterCriteria;
	
		/**
		 * Target Filter Criteria of the rule.
		 */
		public LibrarySpecificationManagement.SearchAttribute trgtFilterCriteria;
	
		/**
		 * srcFilterCriteria and trgtFilterCriteria are allocated here and are not null by default.
		 * isSpecRuleActive starts false and libraryNode starts null.
		 */
		public SpecificationRuleInfo()
		{
			specRuleId = "";
			specRuleName = "";
			specRuleDescription = "";
			ruleType = "";
			libraryNode = null;
			isSpecRuleActive = false;
			ruleSetId = "";
			srcFilterCriteria = new SearchAttribute();
			trgtFilterCriteria = new SearchAttribute();
		}
	}

	/**
	 * What createSpecifications created for one specification.
	 */
	public static class SpecificationsOutputInfo 
	{
	
		/**
		 * The newly created specification.
		 */
		public Lbr0Specification                            specification;
	
		/**
		 * Rules created from the input's specRuleInfos.
		 */
		public Lbr0SpecificationRule[]                      specRules;
	
		/**
		 * One CreateActionSetOutput per action set, the same type createActionSets returns.
		 */
		public LibrarySpecificationManagement.CreateActionSetOutput[] actionSetOutputs;
	
		/**
		 * Application data created from the input's appDataInfos.
		 */
		public Lbr0ApplicationData[]                        appDataObjects;
	
		/**
		 * specification starts null and the arrays start empty.
		 */
		public SpecificationsOutputInfo()
		{
			specification = null;
			specRules = new Lbr0SpecificationRule[0];
			actionSetOutputs = new LibrarySpecificationManagement.CreateActionSetOutput[0];
			appDataObjects = new Lbr0ApplicationData[0];
		}
	}

}
