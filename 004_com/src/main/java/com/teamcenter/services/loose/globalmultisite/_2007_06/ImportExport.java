package com.teamcenter.services.loose.globalmultisite._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Binds these operations and structures to the 2007-06 ImportExport schema namespace.
 */
@XMLNamespace(value="http://teamcenter.com/Schemas/GlobalMultiSite/2007-06/ImportExport")
public interface ImportExport
{



	/**
	 * Every create-or-update operation takes an array, so several rules can be sent in one
	 * request; each entry creates a new object when its ...ToUpdate field is null, or updates the
	 * given object when it is set.
	 */
	@InputParam(names = { "inputs" })
	public CreateOrUpdateActionRuleResponse                                       createOrUpdateActionRules( CreateOrUpdateActionRuleInputData[] inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public CreateOrUpdateClosureRuleResponse                                       createOrUpdateClosureRules( CreateOrUpdateClosureRuleInputData[] inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public CreateOrUpdateFilterRuleResponse                                       createOrUpdateFilterRules( CreateOrUpdateFilterRuleInputData[] inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public CreateOrUpdatePropertySetRuleResponse                                       createOrUpdatePropertySets( CreateOrUpdatePropertySetInputData[] inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public CreateOrUpdateTransferModeResponse                                       createOrUpdateTransferModes( CreateOrUpdateTransferModeInputData[] inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public CreateOrUpdateTransferOptionSetResponse                                       createOrUpdateTransferOptionSets( CreateOrUpdateTransferOptionSetInputData[] inputs )
									throws ServiceException;
	
	/**
	 * The five rule queries take one GetPLMXMLRuleInputData rather than an array, so each call
	 * runs a single query.
	 */
	@InputParam(names = { "inputs" })
	public GetActionRulesResponse                                       getActionRules( GetPLMXMLRuleInputData inputs )
									throws ServiceException;
	
	/**
	 * The names list is empty because the operation takes no arguments.
	 */
	@InputParam(names = { } )
	public GetAllTransferOptionSetsResponse                                       getAllTransferOptionSets()
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public GetAvailableTransferOptionSetsResponse                                       getAvailableTransferOptionSets( GetAvailableTransferOptionSetsInputData inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public GetClosureRulesResponse                                       getClosureRules( GetPLMXMLRuleInputData inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public GetFilterRulesResponse                                       getFilterRules( GetPLMXMLRuleInputData inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public GetPropertySetsResponse                                       getPropertySets( GetPLMXMLRuleInputData inputs )
									throws ServiceException;
	
	@InputParam(names = { "inputs" })
	public GetTransferModesResponse                                       getTransferModes( GetPLMXMLRuleInputData inputs )
									throws ServiceException;
	
	/**
	 * The annotation lists names in the same order as the Java parameters; adding, removing or
	 * reordering a parameter means changing both.
	 */
	@InputParam(names = { "fmsTicket", "optionSetTag", "optionNamesAndValues", "sessionOptionAndValues" })
	public RequestImportFromOfflinePackageResponse                                       requestImportFromOfflinePackage( java.lang.String fmsTicket, ModelObject optionSetTag, NamesAndValue[] optionNamesAndValues, NamesAndValue[] sessionOptionAndValues )
									throws ServiceException;
	
	
	public static class CreateOrUpdateActionRuleInputData
	{
		public String name = ""; // Name of the ActionRule
		public String description = ""; // Description for the ActionRule
		public String scope = ""; // Scope of the ActionRule (can take only Global or system)
		public String schemaFormat = ""; // Schema Format of the ActionRule
		public String actionLocation = ""; // Action Location of the ActionRule
		public String actionName = ""; // ActionName for the ActionRule
		public ModelObject actionRuleToUpdate = null; // ActionRule that will be updated with the passed attributes values
	}
	
	/**
	 * In every response, the object array starts empty rather than null, while serviceData has no
	 * initializer and stays null until filled.
	 */
	public static class CreateOrUpdateActionRuleResponse
	{
		public ModelObject[] actionRuleObjects = new ModelObject[0]; // If the object creation or update is successful for the corresponding input, this contains the new or modified object
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * comments, depth and clauses are parallel: entry i of each describes the same clause, so the
	 * three arrays should be kept the same length. closureRuleToUpdate defaults to null, which
	 * asks for a new rule.
	 */
	public static class CreateOrUpdateClosureRuleInputData
	{
		public String name = ""; // Name of the ClosureRule
		public String description = ""; // Description for the ClosureRule
		public String scope = ""; // Scope of the ClosureRule (can take only Global or system)
		public String schemaFormat = ""; // Schema Format of the Closure Rule
		public String[] comments = new String[0]; // List of comments for each value or clause in the Clauses 
		public int[] depth = new int[0]; // List of depth value corresponds to each value or clause in the Clauses 
		public String[] clauses = new String[0]; // List of clauses for the Closure Rule
		public ModelObject closureRuleToUpdate = null; // ClosureRule that will be updated with the passed attributes values
	}
	
	public static class CreateOrUpdateClosureRuleResponse
	{
		public ModelObject[] closureRuleObjects = new ModelObject[0]; // If the object creation or update is successful for the corresponding input, this contains the new or modified object
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * clauses defaults to an empty array; filterRuleToUpdate defaults to null, which asks for a
	 * new filter rule.
	 */
	public static class CreateOrUpdateFilterRuleInputData
	{
		public String name = ""; // Name of the FilterRule
		public String description = ""; // Description for the FilterRule
		public String scope = ""; // Scope of the FilterRule (can take only Global or system)
		public String schemaFormat = ""; // Schema Format of the FilterRule
		public String[] clauses = new String[0]; // Clauses value for the FilterRule
		public ModelObject filterRuleToUpdate = null; // FilterRule that will be updated with the attributes values passed in the Inputs
	}
	
	public static class CreateOrUpdateFilterRuleResponse
	{
		public ModelObject[] filterRuleObjects = new ModelObject[0]; // If the object creation or update is successful for the corresponding input, this contains the new or modified object
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * Unlike the other rule inputs, this structure has no schemaFormat field.
	 */
	public static class CreateOrUpdatePropertySetInputData
	{
		public String name = ""; // Name of the PropertySetRule
		public String description = ""; // Description for the PropertySet
		public String scope = ""; // Scope of the PropertySet
		public String[] clauses = new String[0]; // Clauses for the PropertySet
		public ModelObject propertySetToUpdate = null; // propertySet that will be updated with the attributes values passed in the Inputs
	}
	
	public static class CreateOrUpdatePropertySetRuleResponse
	{
		public ModelObject[] propertySetObjects = new ModelObject[0]; // If the object creation or update is successful for the corresponding input, this contains the new or modified object
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * Input that represents the Transfer Mode
	 */
	public static class CreateOrUpdateTransferModeInputData
	{
		public String name = ""; // Name for the TransferMode Object
		public String description = ""; // Description for the TransferMode Object
		public String contextString = ""; // Context String for the TransferMode
		public String direction = ""; // Direction for the TransferMode
		public String schemaFormat = ""; // SchemaFormat for the Transfer Mode
		public boolean isIncremental; // Whether the Transfer Mode is Incremental or not
		public boolean isMultiSite; // Whether the Transfer Mode is multiSite or not
		public ModelObject closurerule = null; // associated closureRule to the tranferMode
		public ModelObject filter = null; // associated filterRule to the tranferMode
		public ModelObject propertyset = null; // associated propertySet to the tranferMode
		public ModelObject[] xsltFiles = new ModelObject[0]; // associated xmlformRelation (XSLT files) to the tranferMode
		public ModelObject[] configObjs = new ModelObject[0]; // associated tag List (ModelObjects for PropertyConfig or ProcedureSequence Objects)to the tranferMode
		public ModelObject[] actionList = new ModelObject[0]; // associated actionRule to the tranferMode
		public ModelObject tmToUpdate = null; // tranferMode that will be updated with the passed attributes values
	}
	
	public static class CreateOrUpdateTransferModeResponse
	{
		public ModelObject[] transferModeObjects = new ModelObject[0]; // If the object creation or update is successful for the corresponding input, this contains the new or modified object
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * This structure represents the basic options for a TC data export/import or Teamcenter
	 * <br>
	 * to/from Teamcenter data transfer
	 */
	public static class CreateOrUpdateTransferOptionSetInputData
	{
		public String name = ""; // Name of the OptionSet
		public String description = ""; // Description for the OptionSet
		public boolean publiclyVisible; // similarToGeneralApplicability (for plmxml scope Global or System)
		public ModelObject siteId = null; // Site of the OptionSet
		public ModelObject transfermode = null; // transfermode for the OptionSet
		public OptionInputData[] options = new OptionInputData[0]; // List of options for the OptionSet
		public ModelObject optionSetObjectToModify = null; // Existing optionset object to be modified 
	}
	
	public static class CreateOrUpdateTransferOptionSetResponse
	{
		public ModelObject[] transferOptionSets = new ModelObject[0]; // If the object creation or update is successful for the corresponding input, this contains the new or modified object
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * Returned information containing requested queried Action Rule
	 */
	public static class GetActionRulesResponse
	{
		public ModelObject[] actionRuleObjects = new ModelObject[0]; // If the step is successful, this contains the list of ActionRuleObjects that satisfies the criteria got from the provided Input.
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * Returned information containing requested queried Transfer Option Set
	 */
	public static class GetAllTransferOptionSetsResponse
	{
		public ModelObject[] optionSetObjects = new ModelObject[0]; // If the step is successful, this contains all the available TransferOptionSets in the Database Set.
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * Input for querying the available Transfer Option Sets
	 */
	public static class GetAvailableTransferOptionSetsInputData
	{
		public ModelObject user = null; // User as input to the service for which the TransferOs needs to be returned
		public ModelObject group = null; // Group as input to the service for which the TransferOs needs to be returned
		public ModelObject role = null; // Role as input to the service for which the TransferOs needs to be returned
		public ModelObject[] site = new ModelObject[0]; // List of Sites as input to the service for which the TransferOs needs to have to be returned for the currently logged in Site.
		public boolean isPush;
		public boolean isExport;
	}
	
	public static class GetAvailableTransferOptionSetsResponse
	{
		public ModelObject[] optionSetObjects = new ModelObject[0]; // If the step is successful, this contains all the available TransferOptionSets for the Currently logged in User/Group/Role/Site that is in the session.
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	public static class GetClosureRulesResponse
	{
		public ModelObject[] closureRuleObjects = new ModelObject[0]; // If the step is successful, this contains the list of closureRuleObjects that satisfies the criteria got from the provided Input.
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	public static class GetFilterRulesResponse
	{
		public ModelObject[] filterRuleObjects = new ModelObject[0]; // If the step is successful, this contains the list of filterRuleObjects that satisfies the criteria got from the provided Input.
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * Shared query input for the action, closure, filter, property-set and transfer-mode lookups;
	 * both fields default to empty strings.
	 */
	public static class GetPLMXMLRuleInputData
	{
		public String scope = ""; // Scope of the PLM Rule like Global/System
		public String schemaFormat = ""; // Schema Format of the PLM XML Rule.
	}
	
	public static class GetPropertySetsResponse
	{
		public ModelObject[] propertySetObjects = new ModelObject[0]; // If the step is successful, this contains the list of PropertySetObjects that satisfies the criteria got from the provided Input.
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	public static class GetTransferModesResponse
	{
		public ModelObject[] transferModeObjects = new ModelObject[0]; // If the step is successful, this contains the list of TransferOMode Objects that satisfies the criteria got from the provided Input.
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * msgId defaults to an empty string rather than null.
	 */
	public static class RequestImportFromOfflinePackageResponse
	{
		public java.lang.String msgId = ""; // Message ID of the newly created RequestDisposition object corresponding to the results of the service invocation.
		public ServiceData serviceData; // Contains the Partial errors created during the failure cases of the service
	}
	
	/**
	 * One name and value pair, used for both the option list and the session list of
	 * requestImportFromOfflinePackage.
	 */
	public static class NamesAndValue
	{
		public String name = ""; // Name
		public String value = ""; // Value
	}
	
	/**
	 * readOnlyFlag defaults to false, so an option is editable unless the caller sets it.
	 */
	public static class OptionInputData
	{
		public String realName = ""; // Real Name (internal Tag name) of the option
		public String displayName = ""; // Display(Preference) Name associated to the option
		public String description = ""; // Description of the option
		public String groupName = ""; // Group Name of the option
		public String defaultValue = ""; // Default Value of the option
		public boolean readOnlyFlag; // Whether the option is Readonly
	}
	
}
