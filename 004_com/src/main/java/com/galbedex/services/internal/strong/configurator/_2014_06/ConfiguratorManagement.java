package com.galbedex.services.internal.strong.configurator._2014_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsAllocation;
import com.teamcenter.soa.client.model.strong.Cfg0AbsAssociation;
import com.teamcenter.soa.client.model.strong.Cfg0AbsFamily;
import com.teamcenter.soa.client.model.strong.Cfg0AbsFamilyGroup;
import com.teamcenter.soa.client.model.strong.Cfg0AbsOptionFamily;
import com.teamcenter.soa.client.model.strong.Cfg0AbsOptionValue;
import com.teamcenter.soa.client.model.strong.Cfg0AbsValue;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.client.model.strong.Cfg0SearchCursor;
import com.teamcenter.soa.client.model.strong.ImanQuery;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.client.model.strong.POM_object;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.client.model.strong.TransferOptionSet;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Map;

/**
 * Configurator management service operations and their data structures.
 */
@XMLNamespace(value="http://galbedex.com/Schemas/Internal/Configurator/2014-06/ConfiguratorManagement")
public interface ConfiguratorManagement
{

    /**
    * ConfigExpressionDisplayStringInput
    * Arguments (Optional) :
    * String clientId = ""
    * ConfigExpression[] expressions = new ConfigExpression[0]
    */
    class ConfigExpressionDisplayStringInput
    {
        public java.lang.String clientId = "";
        /**
         * Each instance gets its own zero-length array, so a loop over it runs zero times when
         * nothing was set. The field is public, so a caller can still assign null.
         */
        public ConfigExpression[] expressions = new ConfigExpression[0];

    }

    /**
    * RangeExpression
    * Arguments (Optional) :
    * int operatorCode
    * String valueText = ""
    */
    class RangeExpression
    {
        /**
         * This is a primitive int with the Java default of 0, so an unset code and an explicit 0
         * cannot be told apart.
         */
        public int operatorCode;
        public java.lang.String valueText = "";

    }

    /**
    * createUpdateVariantRules
    * Creates or updates Variant Rule(s).
    *
    * Arguments (Required) :
    * VariantRuleInput[] rules
    * RevisionRule revRule
    */
    @Deprecated
    @InputParam(names={"rules", "revRule"})
    CreateUpdateVariantRulesResponse createUpdateVariantRules( VariantRuleInput[] rules, RevisionRule revRule );

    /**
    * SearchResultTableColumn
    * Arguments (Optional) :
    * int index
    * String attribute = ""
    * String alias = ""
    * int dataType
    */
    class SearchResultTableColumn
    {
        /**
         * This starts at 0 in every new column, so two columns built without setting it both
         * report index 0.
         */
        public int index;
        public java.lang.String attribute = "";
        public java.lang.String alias = "";
        /**
         * This is an int that starts at 0.
         */
        public int dataType;

    }

    /**
    * SearchPredicateParameters
    * Arguments (Optional) :
    * String attribute = ""
    * POM_object[] valueObjects = new POM_object[0]
    * int predicateOperator
    */
    class SearchPredicateParameters
    {
        public java.lang.String attribute = "";
        /**
         * This starts empty, with no value objects.
         */
        public POM_object[] valueObjects = new POM_object[0];
        public int predicateOperator;

    }

    /**
    * Expression
    * Arguments (Optional) :
    * int id
    * String[] asTextExpression = new String[0]
    */
    class Expression
    {
        /**
         * Every new Expression starts with id 0, so ids are not distinct until assigned.
         */
        public int id;
        public java.lang.String[] asTextExpression = new String[0];

    }

    /**
    * VariantRuleOutput
    * Arguments (Optional) :
    * int index
    * POM_object ruleObject = null
    * ConfigExpression[] variantExpression = new ConfigExpression[0]
    */
    class VariantRuleOutput
    {
        public int index;
        /**
         * This is null by default, unlike the array below it, so check it before dereferencing.
         */
        public POM_object ruleObject = null;
        public ConfigExpression[] variantExpression = new ConfigExpression[0];

    }

    /**
    * SearchResultTable
    * Arguments (Optional) :
    * Map<java.lang.String,ModelObject[]> objectColumns = new java.util.HashMap<java.lang.String,ModelObject[]>()
    * Map<java.lang.String,java.lang.String[]> stringColumns = new java.util.HashMap<java.lang.String,java.lang.String[]>()
    * Map<java.lang.String,int[]> intColumns = new java.util.HashMap<java.lang.String,int[]>()
    * Map<java.lang.String,double[]> doubleColumns = new java.util.HashMap<java.lang.String,double[]>()
    * Map<java.lang.String,boolean[]> logicalColumns = new java.util.HashMap<java.lang.String,boolean[]>()
    * Map<java.lang.String,java.util.Calendar[]> dateColumns = new java.util.HashMap<java.lang.String,java.util.Calendar[]>()
    */
    class SearchResultTable
    {
        /**
         * Each column kind has its own map keyed by String. These are HashMaps, so iterating their
         * keys gives an undefined order that can differ from insertion order.
         */
        public Map<java.lang.String,ModelObject[]> objectColumns = new java.util.HashMap<java.lang.String,ModelObject[]>();
        public Map<java.lang.String,java.lang.String[]> stringColumns = new java.util.HashMap<java.lang.String,java.lang.String[]>();
        /**
         * The int cells are primitive and cannot be null, unlike the elements of objectColumns and
         * stringColumns.
         */
        public Map<java.lang.String,int[]> intColumns = new java.util.HashMap<java.lang.String,int[]>();
        public Map<java.lang.String,double[]> doubleColumns = new java.util.HashMap<java.lang.String,double[]>();
        /**
         * The boolean cells are primitive and cannot be null.
         */
        public Map<java.lang.String,boolean[]> logicalColumns = new java.util.HashMap<java.lang.String,boolean[]>();
        /**
         * The Calendar cells are objects and may be null.
         */
        public Map<java.lang.String,java.util.Calendar[]> dateColumns = new java.util.HashMap<java.lang.String,java.util.Calendar[]>();

    }

    /**
    * getVariantExpressionDisplayStrings
    * Get the display string for Variant Expression.
    *
    * Arguments (Required) :
    * ConfigExpressionDisplayStringInput[] inputs
    * RevisionRule revRule
    */
    @InputParam(names={"inputs", "revRule"})
    GetDisplayStringResponse getVariantExpressionDisplayStrings( ConfigExpressionDisplayStringInput[] inputs, RevisionRule revRule );

    /**
    * GroupFilters
    * Arguments (Optional) :
    * String[] groupIDs = new String[0]
    * Cfg0AbsFamilyGroup[] groups = new Cfg0AbsFamilyGroup[0]
    */
    class GroupFilters
    {
        public java.lang.String[] groupIDs = new String[0];
        public Cfg0AbsFamilyGroup[] groups = new Cfg0AbsFamilyGroup[0];

    }

    /**
    * BusinessObjectConfigExpression
    * Arguments (Optional) :
    * String clientId = ""
    * POM_object targetObject = null
    * ConfigExpression[] expressions = new ConfigExpression[0]
    */
    class BusinessObjectConfigExpression
    {
        public java.lang.String clientId = "";
        /**
         * This is null by default.
         */
        public POM_object targetObject = null;
        public ConfigExpression[] expressions = new ConfigExpression[0];

    }

    /**
    * SearchExpressionInput
    * Arguments (Optional) :
    * TraversalExpressionInput[] traversals = new TraversalExpressionInput[0]
    * ObjectReferenceInput[] excludeObjects = new ObjectReferenceInput[0]
    * ObjectReferenceInput[] includeObjects = new ObjectReferenceInput[0]
    * SavedQueryExpressionInput[] savedQueries = new SavedQueryExpressionInput[0]
    * ExpressionGroupInput[] expressionGroups = new ExpressionGroupInput[0]
    * ExpressionJoinInput[] expressionJoins = new ExpressionJoinInput[0]
    * ResultTypeInput[] resultTypes = new ResultTypeInput[0]
    */
    class SearchExpressionInput
    {
        /**
         * With nothing set, a search expression has no traversals, objects, queries, groups, joins
         * or result types.
         */
        public TraversalExpressionInput[] traversals = new TraversalExpressionInput[0];
        public ObjectReferenceInput[] excludeObjects = new ObjectReferenceInput[0];
        public ObjectReferenceInput[] includeObjects = new ObjectReferenceInput[0];
        public SavedQueryExpressionInput[] savedQueries = new SavedQueryExpressionInput[0];
        public ExpressionGroupInput[] expressionGroups = new ExpressionGroupInput[0];
        public ExpressionJoinInput[] expressionJoins = new ExpressionJoinInput[0];
        public ResultTypeInput[] resultTypes = new ResultTypeInput[0];

    }

    /**
    * GroupAndFamilies
    * Arguments (Optional) :
    * Cfg0AbsFamilyGroup familyGroup = null
    * Map<Cfg0AbsOptionFamily,Cfg0AbsAssociation[]> familyAndAssociation = new java.util.HashMap<Cfg0AbsOptionFamily,Cfg0AbsAssociation[]>()
    */
    class GroupAndFamilies
    {
        /**
         * This is null by default, while the map below it starts empty.
         */
        public Cfg0AbsFamilyGroup familyGroup = null;
        /**
         * Keys are model objects held in a HashMap, so lookup depends on the key class's equals
         * and hashCode, and iteration order is undefined.
         */
        public Map<Cfg0AbsOptionFamily,Cfg0AbsAssociation[]> familyAndAssociation = new java.util.HashMap<Cfg0AbsOptionFamily,Cfg0AbsAssociation[]>();

    }

    /**
    * executeSearch
    * Executes a search described by the supplied recipe.
    *
    * Arguments (Required) :
    * SearchRecipe searchRecipe
    * SearchOptions searchOptions
    */
    @InputParam(names={"searchRecipe", "searchOptions"})
    SearchResponse executeSearch( SearchRecipe searchRecipe, SearchOptions searchOptions )
        throws ServiceException;

    /**
    * ObjectReferenceInput
    * Arguments (Optional) :
    * String clientId = ""
    * POM_object[] objects = new POM_object[0]
    * SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0]
    */
    class ObjectReferenceInput
    {
        public java.lang.String clientId = "";
        public POM_object[] objects = new POM_object[0];
        public SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0];

    }

    /**
    * stopSearch
    * Request to stop and closes an active search. Search is assigned to a Cfg0SearchCursor
    *
    * Arguments (Required) :
    * Cfg0SearchCursor searchCursor
    */
    @InputParam(names={"searchCursor"})
    ServiceData stopSearch( Cfg0SearchCursor searchCursor )
        throws ServiceException;

    /**
    * DeclaredFamily
    * Arguments (Optional) :
    * VariantOption family
    * Expression valueRange
    * Map<String,VariantOption> values = new java.util.HashMap<String,VariantOption>()
    * int variantMode
    */
    class DeclaredFamily
    {
        /**
         * This starts as a new VariantOption, so family.name can be read without a null check.
         * Because the field is public, assigning null to it removes that guarantee.
         */
        public VariantOption family = new VariantOption();
        /**
         * valueRange is also constructed per instance and starts with id 0 and no text.
         */
        public Expression valueRange = new Expression();
        /**
         * Values are keyed by String, one VariantOption per key, and a repeated key replaces the
         * earlier entry.
         */
        public Map<java.lang.String,VariantOption> values = new java.util.HashMap<java.lang.String,VariantOption>();
        public int variantMode;

    }

    /**
    * GetVariantCacheInfoResponse
    * Arguments (Optional) :
    * VariantInfo variantInfo
    */
    class GetVariantCacheInfoResponse
    {
        /**
         * This starts as a new VariantInfo whose arrays and maps are empty.
         */
        public VariantInfo variantInfo = new VariantInfo();
        /**
         * This field has no initializer, so it is null on a newly built response. Every other
         * field here starts non-null.
         */
        public ServiceData serviceData;

    }

    /**
    * ConfigExpressionTerm
    * Arguments (Optional) :
    * String familyNamespace = ""
    * String familyID = ""
    * int operatorCode
    * String valueText = ""
    * RangeExpression[] rangeExpressions = new RangeExpression[0]
    * Cfg0AbsFamily family = null
    * Cfg0AbsValue value = null
    */
    class ConfigExpressionTerm
    {
        public java.lang.String familyNamespace = "";
        public java.lang.String familyID = "";
        /**
         * This defaults to 0, like the code in RangeExpression, so an unset value cannot be told
         * apart from 0.
         */
        public int operatorCode;
        public java.lang.String valueText = "";
        /**
         * This is an array, so one term can carry several ranges. It starts empty.
         */
        public RangeExpression[] rangeExpressions = new RangeExpression[0];
        /**
         * Both object references in the term start as null, while the text fields start as empty
         * strings.
         */
        public Cfg0AbsFamily family = null;
        public Cfg0AbsValue value = null;

    }

    /**
    * ConfiguratorConstraint
    * Arguments (Optional) :
    * Expression modelDesignator
    * Expression applicability
    * Expression restriction
    * String comment = ""
    * VariantOption[] modelOptions = new VariantOption[0]
    * VariantOption[] applicabilityOptions = new VariantOption[0]
    * VariantOption[] restrictionOptions = new VariantOption[0]
    * VariantOption[] ruleOptions = new VariantOption[0]
    * String constraintType = ""
    * String constraintSeverity = ""
    */
    class ConfiguratorConstraint
    {
        /**
         * All three Expressions are constructed per instance, so two constraints never share one.
         */
        public Expression modelDesignator = new Expression();
        public Expression applicability = new Expression();
        public Expression restriction = new Expression();
        public java.lang.String comment = "";
        public VariantOption[] modelOptions = new VariantOption[0];
        public VariantOption[] applicabilityOptions = new VariantOption[0];
        public VariantOption[] restrictionOptions = new VariantOption[0];
        public VariantOption[] ruleOptions = new VariantOption[0];
        public java.lang.String constraintType = "";
        public java.lang.String constraintSeverity = "";

    }

    /**
    * ProductDefaultsInput
    * Arguments (Optional) :
    * int applyDefaults
    * BusinessObjectConfigExpression[] expressionsToUpdate = new BusinessObjectConfigExpression[0]
    * Cfg0AbsFamily[] families = new Cfg0AbsFamily[0]
    * Cfg0ConfiguratorPerspective context = null
    */
    class ProductDefaultsInput
    {
        /**
         * This is an int, not a boolean, and starts at 0.
         */
        public int applyDefaults;
        public BusinessObjectConfigExpression[] expressionsToUpdate = new BusinessObjectConfigExpression[0];
        public Cfg0AbsFamily[] families = new Cfg0AbsFamily[0];
        /**
         * This is null by default.
         */
        public Cfg0ConfiguratorPerspective context = null;

    }

    /**
    * SearchResponse
    * Arguments (Optional) :
    * int objectsDone
    * int rowsDone
    * int estimatedObjectsLeft
    * int estimatedRowsLeft
    * POM_object[] foundObjects = new POM_object[0]
    * SearchResultTable searchResultTable = new SearchResultTable()
    * Cfg0SearchCursor searchCursor = null
    */
    class SearchResponse
    {
        public int objectsDone;
        public int rowsDone;
        public int estimatedObjectsLeft;
        public int estimatedRowsLeft;
        public POM_object[] foundObjects = new POM_object[0];
        /**
         * This starts as a table whose six maps are all empty.
         */
        public SearchResultTable searchResultTable = new SearchResultTable();
        /**
         * This is null by default.
         */
        public Cfg0SearchCursor searchCursor = null;
        /**
         * This has no initializer, so it is null until assigned, unlike the other object fields in
         * this response.
         */
        public ServiceData serviceData;

    }

    /**
    * ExpressionJoinInput
    * Arguments (Optional) :
    * String clientId = ""
    * String searchOperator = ""
    * String[] expressionIds = new String[0]
    * Map<String,String[]> settings = new java.util.HashMap<String,String[]>()
    * ExpressionJoinCondition[] joinConditions = new ExpressionJoinCondition[0]
    */
    class ExpressionJoinInput
    {
        public java.lang.String clientId = "";
        public java.lang.String searchOperator = "";
        public java.lang.String[] expressionIds = new String[0];
        /**
         * Each setting maps to a String array, so one key can carry several values.
         */
        public Map<java.lang.String,java.lang.String[]> settings = new java.util.HashMap<java.lang.String,java.lang.String[]>();
        public ExpressionJoinCondition[] joinConditions = new ExpressionJoinCondition[0];

    }

    /**
    * getVariantCache
    * Get the Variant Cache information.
    *
    * Arguments (Required) :
    * ItemRevision productItem
    * RevisionRule revRule
    * String productModelUID = ""
    * String productItemUID = ""
    */
    @InputParam(names={"productItem", "revRule", "productModelUID", "productItemUID"})
    GetVariantCacheInfoResponse getVariantCache( ItemRevision productItem, RevisionRule revRule, java.lang.String productModelUID, java.lang.String productItemUID )
        throws ServiceException;

    /**
    * GetOptionFamiliesResponse
    * Arguments (Optional) :
    * GroupAndFamilies[] groupAndFamilies = new GroupAndFamilies[0]
    */
    class GetOptionFamiliesResponse
    {
        public GroupAndFamilies[] groupAndFamilies = new GroupAndFamilies[0];
        /**
         * This has no initializer and stays null until assigned.
         */
        public ServiceData serviceData;

    }

    /**
    * ConfigExpressionDisplayStringOutput
    * Arguments (Optional) :
    * String clientId = ""
    * String[] expressionStrings = new String[0]
    */
    class ConfigExpressionDisplayStringOutput
    {
        public java.lang.String clientId = "";
        public java.lang.String[] expressionStrings = new String[0];

    }

    /**
    * SavedQueryExpressionInput
    * Arguments (Optional) :
    * String clientId = ""
    * String[] entries = new String[0]
    * String[] values = new String[0]
    * ImanQuery savedQuery = null
    * SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0]
    */
    class SavedQueryExpressionInput
    {
        public java.lang.String clientId = "";
        public java.lang.String[] entries = new String[0];
        public java.lang.String[] values = new String[0];
        /**
         * This is null by default.
         */
        public ImanQuery savedQuery = null;
        public SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0];

    }

    /**
    * FilterCriteria
    * Arguments (Optional) :
    * GroupFilters groupFilters
    * FamilyFilters familyFilters
    * ValueFilters valueFilters
    * boolean includeUnreferencedRules = false
    */
    class FilterCriteria
    {
        /**
         * All three filter objects are created per instance and begin with empty arrays.
         */
        public GroupFilters groupFilters = new GroupFilters();
        public FamilyFilters familyFilters = new FamilyFilters();
        public ValueFilters valueFilters = new ValueFilters();
        /**
         * The Java default of false matches the default stated in the header.
         */
        public boolean includeUnreferencedRules;

    }

    /**
    * GetOptionValuesResponse
    * Arguments (Optional) :
    * Map<Cfg0AbsOptionValue,Cfg0AbsAssociation[]> valueAndAssocations = new java.util.HashMap<Cfg0AbsOptionValue,Cfg0AbsAssociation[]>()
    */
    class GetOptionValuesResponse
    {
        /**
         * Keys follow the same HashMap rules as familyAndAssociation in GroupAndFamilies: lookup
         * rests on equals and hashCode, and the order is undefined.
         */
        public Map<Cfg0AbsOptionValue,Cfg0AbsAssociation[]> valueAndAssocations = new java.util.HashMap<Cfg0AbsOptionValue,Cfg0AbsAssociation[]>();
        /**
         * This has no initializer and stays null until assigned.
         */
        public ServiceData serviceData;

    }

    /**
    * FamilyFilters
    * Arguments (Optional) :
    * String[] familyIDs = new String[0]
    * Cfg0AbsOptionFamily[] families = new Cfg0AbsOptionFamily[0]
    */
    class FamilyFilters
    {
        public java.lang.String[] familyIDs = new String[0];
        public Cfg0AbsOptionFamily[] families = new Cfg0AbsOptionFamily[0];

    }

    /**
    * ConfigSubExpression
    * Arguments (Optional) :
    * ConfigExpressionGroup[] expressionGroups = new ConfigExpressionGroup[0]
    */
    class ConfigSubExpression
    {
        public ConfigExpressionGroup[] expressionGroups = new ConfigExpressionGroup[0];

    }

    /**
    * fetchNextSearchResults
    * Get next set of results from search specified with the supplied Cfg0SearchCursor
    *
    * Arguments (Required) :
    * Cfg0SearchCursor searchCursor
    * int loadCount
    */
    @InputParam(names={"searchCursor", "loadCount"})
    SearchResponse fetchNextSearchResults( Cfg0SearchCursor searchCursor, int loadCount )
        throws ServiceException;

    /**
    * ExpressionJoinCondition
    * Arguments (Optional) :
    * int left
    * int operatorCode
    * int right
    */
    class ExpressionJoinCondition
    {
        /**
         * This starts at 0 when not set.
         */
        public int left;
        /**
         * This defaults to 0 and cannot be told apart from an explicit 0.
         */
        public int operatorCode;
        /**
         * This starts at 0 when not set.
         */
        public int right;

    }

    /**
    * getIncludeRules
    * Retrieves the include rules for the supplied context.
    *
    * Arguments (Required) :
    * Cfg0ConfiguratorPerspective context
    * FilterCriteria filterCriteria : Defines the criteria for filtering the rules
    * String[] severities : Severities of the rules to retrieve
    */
    @InputParam(names={"context", "filterCriteria", "severities"})
    ServiceData getIncludeRules( Cfg0ConfiguratorPerspective context, FilterCriteria filterCriteria, java.lang.String[] severities )
        throws ServiceException;

    /**
    * ConfigExpressionGroup
    * Arguments (Optional) :
    * String groupName = ""
    * ConfigExpressionTerm[] terms = new ConfigExpressionTerm[0]
    */
    class ConfigExpressionGroup
    {
        public java.lang.String groupName = "";
        /**
         * This starts with no terms.
         */
        public ConfigExpressionTerm[] terms = new ConfigExpressionTerm[0];

    }

    /**
    * getExcludeRules
    * Retrieves the exclude rules for the supplied context.
    *
    * Arguments (Required) :
    * Cfg0ConfiguratorPerspective context
    * FilterCriteria filterCriteria : Defines the criteria for filtering the rules
    * String[] severities : Severities of the rules to retrieve
    */
    @InputParam(names={"context", "filterCriteria", "severities"})
    ServiceData getExcludeRules( Cfg0ConfiguratorPerspective context, FilterCriteria filterCriteria, java.lang.String[] severities )
        throws ServiceException;

    /**
    * ValueFilters
    * Arguments (Optional) :
    * String[] valueIDs = new String[0]
    * Cfg0AbsOptionValue[] values = new Cfg0AbsOptionValue[0]
    */
    class ValueFilters
    {
        public java.lang.String[] valueIDs = new String[0];
        public Cfg0AbsOptionValue[] values = new Cfg0AbsOptionValue[0];

    }

    /**
    * getFamilyGroups
    * Get list of Option Family Groups in the given Context/Product
    *
    * Arguments (Required) :
    * Cfg0ConfiguratorPerspective context
    */
    @InputParam(names={"context"})
    GetFamilyGroupResponse getFamilyGroups( Cfg0ConfiguratorPerspective context )
        throws ServiceException;

    /**
    * getOptionFamilies
    * Get the Option Families of the given groups in the given Context/Product
    *
    * Arguments (Required) :
    * Cfg0ConfiguratorPerspective context
    * Cfg0AbsFamilyGroup[] groups
    * boolean otherFamilies
    * boolean unavailableFamilies
    */
    @InputParam(names={"context", "groups", "otherFamilies", "unavailableFamilies"})
    GetOptionFamiliesResponse getOptionFamilies( Cfg0ConfiguratorPerspective context, Cfg0AbsFamilyGroup[] groups, boolean otherFamilies, boolean unavailableFamilies )
        throws ServiceException;

    /**
    * getOptionValues
    * Get the Option Values of the given groups and families in the given Context/Product
    *
    * Arguments (Required) :
    * Cfg0ConfiguratorPerspective context
    * Cfg0AbsFamilyGroup[] groups
    * Cfg0AbsOptionFamily[] families
    * boolean unavailableValues
    */
    @InputParam(names={"context", "groups", "families", "unavailableValues"})
    GetOptionValuesResponse getOptionValues( Cfg0ConfiguratorPerspective context, Cfg0AbsFamilyGroup[] groups, Cfg0AbsOptionFamily[] families, boolean unavailableValues )
        throws ServiceException;

    /**
    * VariantRuleInput
    * Arguments (Optional) :
    * ConfigExpression[] expressions = new ConfigExpression[0]
    * boolean saveRule
    * POM_object ruleToUpdate = null
    * CreateInput creInputs
    * String relationName = ""
    * WorkspaceObject referenceObject = null
    */
    class VariantRuleInput
    {
        public ConfigExpression[] expressions = new ConfigExpression[0];
        public boolean saveRule;
        /**
         * This is null by default.
         */
        public POM_object ruleToUpdate = null;
        /**
         * This starts as an empty CreateInput rather than null, so its maps can be filled without
         * constructing it first.
         */
        public CreateInput creInputs = new CreateInput();
        public java.lang.String relationName = "";
        /**
         * This is null by default.
         */
        public WorkspaceObject referenceObject = null;

    }

    /**
    * ConfigExpression
    * Arguments (Required) :
    * String clientId = ""
    * int expressionType
    * String formula = ""
    * ConfigSubExpression[] subExpressions = new ConfigSubExpression[0]
    */
    class ConfigExpression
    {
        public java.lang.String clientId = "";
        /**
         * The header marks this structure Required, yet the field has no initializer and reads 0
         * if never set.
         */
        public int expressionType;
        public java.lang.String formula = "";
        /**
         * Nesting runs from ConfigExpression to ConfigSubExpression, then ConfigExpressionGroup,
         * then ConfigExpressionTerm, then RangeExpression. Each level is an array that starts
         * empty.
         */
        public ConfigSubExpression[] subExpressions = new ConfigSubExpression[0];

    }

    /**
    * validateProductConfiguration
    * Validates the supplied configuration expressions.
    *
    * Arguments (Required) :
    * ValidateProductConfigInput[] inputs
    */
    @Deprecated
    @InputParam(names={"inputs"})
    ValidateProductConfigurationResponse validateProductConfiguration( ValidateProductConfigInput[] inputs )
        throws ServiceException;

    /**
    * Violation
    * Arguments (Optional) :
    * String message = ""
    * String severity = ""
    * ConfigExpression violatedRule
    */
    class Violation
    {
        public java.lang.String message = "";
        public java.lang.String severity = "";
        /**
         * This starts as an empty ConfigExpression, not null.
         */
        public ConfigExpression violatedRule = new ConfigExpression();

    }

    /**
    * ResultTypeInput
    * Arguments (Optional) :
    * String clientId = ""
    * String[] searchResultObjectTypes = new String[0]
    * SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0]
    * SearchPredicateParameters[] predicateClauseParameters = new SearchPredicateParameters[0]
    */
    class ResultTypeInput
    {
        public java.lang.String clientId = "";
        public java.lang.String[] searchResultObjectTypes = new String[0];
        public SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0];
        public SearchPredicateParameters[] predicateClauseParameters = new SearchPredicateParameters[0];

    }

    /**
    * getModelsForProduct
    * Given a context, this operation returns a list of models for a product
    *
    * Arguments (Required) :
    * Cfg0ConfiguratorPerspective context
    * boolean leafLevelOnly = false
    */
    @InputParam(names={"context", "leafLevelOnly"})
    ServiceData getModelsForProduct( Cfg0ConfiguratorPerspective context, boolean leafLevelOnly )
        throws ServiceException;

    /**
    * ExpressionGroupInput
    * Arguments (Optional) :
    * String clientId = ""
    * String searchOperator = ""
    * String[] expressionIds = new String[0]
    * Map<String,String[]> settings = new java.util.HashMap<String,String[]>()
    */
    class ExpressionGroupInput
    {
        public java.lang.String clientId = "";
        public java.lang.String searchOperator = "";
        public java.lang.String[] expressionIds = new String[0];
        /**
         * This has the same shape as settings in ExpressionJoinInput: one key, several values.
         */
        public Map<java.lang.String,java.lang.String[]> settings = new java.util.HashMap<java.lang.String,java.lang.String[]>();

    }

    /**
    * ValidateProductConfigInput
    * Arguments (Optional) :
    * int applyConstraints
    * BusinessObjectConfigExpression[] expressionsToValidate = new BusinessObjectConfigExpression[0]
    * Cfg0ConfiguratorPerspective context = null
    */
    class ValidateProductConfigInput
    {
        /**
         * This is an int, not a boolean, and starts at 0.
         */
        public int applyConstraints;
        public BusinessObjectConfigExpression[] expressionsToValidate = new BusinessObjectConfigExpression[0];
        /**
         * This is null by default.
         */
        public Cfg0ConfiguratorPerspective context = null;

    }

    /**
    * CreateInput
    * Arguments (Optional) :
    * String boName = ""
    * Map<String,String> stringProps = new java.util.HashMap<String,String>()
    * Map<String,String[]> stringArrayProps = new java.util.HashMap<String,String[]>()
    * Map<String,Boolean> boolProps = new java.util.HashMap<String,Boolean>()
    * Map<String,boolean[]> boolArrayProps = new java.util.HashMap<String,boolean[]>()
    * Map<String,java.util.Calendar> dateProps = new java.util.HashMap<String,java.util.Calendar>()
    * Map<String,java.util.Calendar[]> dateArrayProps = new java.util.HashMap<String,java.util.Calendar[]>()
    * Map<String,java.math.BigInteger> intProps = new java.util.HashMap<String,java.math.BigInteger>()
    * Map<String,int[]> intArrayProps = new java.util.HashMap<String,int[]>()
    * Map<String,Double> doubleProps = new java.util.HashMap<String,Double>()
    * Map<String,double[]> doubleArrayProps = new java.util.HashMap<String,double[]>()
    * Map<String,Float> floatProps = new java.util.HashMap<String,Float>()
    * Map<String,float[]> floatArrayProps = new java.util.HashMap<String,float[]>()
    * Map<String,ModelObject> objectProps = new java.util.HashMap<String,ModelObject>()
    * Map<String,ModelObject[]> objectArrayProps = new java.util.HashMap<String,ModelObject[]>()
    * Map<String,CreateInput[]> compoundCreateInput = new java.util.HashMap<String,CreateInput[]>()
    */
    class CreateInput
    {
        /**
         * This starts as an empty string, not null.
         */
        public java.lang.String boName = "";
        /**
         * There is one map per value type, each keyed by property name. A lookup must use the map
         * that matches the property's type, because these maps share no entries.
         */
        public Map<java.lang.String,java.lang.String> stringProps = new java.util.HashMap<java.lang.String,java.lang.String>();
        public Map<java.lang.String,java.lang.String[]> stringArrayProps = new java.util.HashMap<java.lang.String,java.lang.String[]>();
        /**
         * Values are boxed Boolean, so an entry can hold null, and unboxing such an entry into a
         * boolean throws NullPointerException. The elements of boolArrayProps are primitive and
         * can never be null.
         */
        public Map<java.lang.String,Boolean> boolProps = new java.util.HashMap<java.lang.String,Boolean>();
        public Map<java.lang.String,boolean[]> boolArrayProps = new java.util.HashMap<java.lang.String,boolean[]>();
        public Map<java.lang.String,java.util.Calendar> dateProps = new java.util.HashMap<java.lang.String,java.util.Calendar>();
        public Map<java.lang.String,java.util.Calendar[]> dateArrayProps = new java.util.HashMap<java.lang.String,java.util.Calendar[]>();
        /**
         * Single integer values are BigInteger, so they are not bounded by int. The elements of
         * intArrayProps are plain int and must fit in -2147483648 to 2147483647. Moving a value
         * from here to there with intValue() keeps only the low 32 bits, so 2147483648 becomes
         * -2147483648.
         */
        public Map<java.lang.String,java.math.BigInteger> intProps = new java.util.HashMap<java.lang.String,java.math.BigInteger>();
        public Map<java.lang.String,int[]> intArrayProps = new java.util.HashMap<java.lang.String,int[]>();
        /**
         * Values are boxed Double, so the same null rule as boolProps applies when unboxing to
         * double.
         */
        public Map<java.lang.String,Double> doubleProps = new java.util.HashMap<java.lang.String,Double>();
        public Map<java.lang.String,double[]> doubleArrayProps = new java.util.HashMap<java.lang.String,double[]>();
        /**
         * Values are boxed Float and follow the same null rule. A float keeps about seven
         * significant digits, so 0.1f widened to double reads 0.10000000149011612, not 0.1.
         */
        public Map<java.lang.String,Float> floatProps = new java.util.HashMap<java.lang.String,Float>();
        public Map<java.lang.String,float[]> floatArrayProps = new java.util.HashMap<java.lang.String,float[]>();
        public Map<java.lang.String,ModelObject> objectProps = new java.util.HashMap<java.lang.String,ModelObject>();
        public Map<java.lang.String,ModelObject[]> objectArrayProps = new java.util.HashMap<java.lang.String,ModelObject[]>();
        /**
         * Each value is an array of CreateInput, so creation inputs nest to any depth. Code that
         * walks this map has to recurse, and it must not be given a structure that refers back to
         * itself.
         */
        public Map<java.lang.String,CreateInput[]> compoundCreateInput = new java.util.HashMap<java.lang.String,CreateInput[]>();

    }

    /**
    * GetDisplayStringResponse
    * Arguments (Optional) :
    * ConfigExpressionDisplayStringOutput[] displayStrings = new ConfigExpressionDisplayStringOutput[0]
    */
    class GetDisplayStringResponse
    {
        public ConfigExpressionDisplayStringOutput[] displayStrings = new ConfigExpressionDisplayStringOutput[0];
        /**
         * This has no initializer and stays null until assigned.
         */
        public ServiceData serviceData;

    }

    /**
    * getProductDefaults
    * The operation applies Default Variant Values to a context
    *
    * Arguments (Required) :
    * ProductDefaultsInput[] inputs
    */
    @Deprecated
    @InputParam(names={"inputs"})
    GetProductDefaultsResponse getProductDefaults( ProductDefaultsInput[] inputs )
        throws ServiceException;

    /**
    * getDefaultRules
    * Retrieves the default rules specified in the supplied context.
    *
    * Arguments (Required) :
    * Cfg0ConfiguratorPerspective context
    * FilterCriteria filterCriteria : Defines the criteria for filtering the rules
    */
    @InputParam(names={"context", "filterCriteria"})
    ServiceData getDefaultRules( Cfg0ConfiguratorPerspective context, FilterCriteria filterCriteria )
        throws ServiceException;

    /**
    * GetProductDefaultsResponse
    * Arguments (Optional) :
    * BusinessObjectConfigExpression[] expressionsWithDefaults = new BusinessObjectConfigExpression[0]
    */
    class GetProductDefaultsResponse
    {
        public BusinessObjectConfigExpression[] expressionsWithDefaults = new BusinessObjectConfigExpression[0];
        /**
         * This has no initializer and stays null until assigned.
         */
        public ServiceData serviceData;

    }

    /**
    * VariantInfo
    * Arguments (Optional) :
    * Calendar lastUpdate
    * VariantOption[] variantOption = new VariantOption[0]
    * Expression[] validValueRanges = new Expression[0]
    * Expression[] defaultConditions = new Expression[0]
    * Expression[] defaultExpressions = new Expression[0]
    * ConfiguratorConstraint[] ruleChecks = new ConfiguratorConstraint[0]
    * Map<String,DeclaredFamily> familyHash = new java.util.HashMap<String,DeclaredFamily>()
    * Map<String,DeclaredFamily[]> familyNameHash = new java.util.HashMap<String,DeclaredFamily[]>()
    * Expression ruleCheckExpressions
    */
    class VariantInfo
    {
        /**
         * This has no initializer, so it is null by default, while every other field of
         * VariantInfo starts non-null.
         */
        public java.util.Calendar lastUpdate;
        /**
         * All arrays and maps in VariantInfo start empty, not null.
         */
        public VariantOption[] variantOption = new VariantOption[0];
        public Expression[] validValueRanges = new Expression[0];
        public Expression[] defaultConditions = new Expression[0];
        public Expression[] defaultExpressions = new Expression[0];
        public ConfiguratorConstraint[] ruleChecks = new ConfiguratorConstraint[0];
        /**
         * Each key maps to exactly one DeclaredFamily, so putting a second family under an
         * existing key replaces the first.
         */
        public Map<java.lang.String,DeclaredFamily> familyHash = new java.util.HashMap<java.lang.String,DeclaredFamily>();
        /**
         * Unlike familyHash, each key here maps to an array, so several families can share one
         * key.
         */
        public Map<java.lang.String,DeclaredFamily[]> familyNameHash = new java.util.HashMap<java.lang.String,DeclaredFamily[]>();
        public Expression ruleCheckExpressions = new Expression();

    }

    /**
    * GetFamilyGroupResponse
    * Arguments (Optional) :
    * Map<Cfg0AbsFamilyGroup,Cfg0AbsAllocation[]> groupAndAllocation = new java.util.HashMap<Cfg0AbsFamilyGroup,Cfg0AbsAllocation[]>()
    */
    class GetFamilyGroupResponse
    {
        /**
         * Keys follow the same HashMap rules: lookup rests on equals and hashCode, and iteration
         * order is undefined.
         */
        public Map<Cfg0AbsFamilyGroup,Cfg0AbsAllocation[]> groupAndAllocation = new java.util.HashMap<Cfg0AbsFamilyGroup,Cfg0AbsAllocation[]>();
        /**
         * This has no initializer and stays null until assigned.
         */
        public ServiceData serviceData;

    }

    /**
    * ValidateProductConfigOutput
    * Arguments (Optional) :
    * BusinessObjectConfigExpression updatedExpression
    * Violation[] violations = new Violation[0]
    */
    class ValidateProductConfigOutput
    {
        /**
         * This starts as an empty BusinessObjectConfigExpression, not null.
         */
        public BusinessObjectConfigExpression updatedExpression = new BusinessObjectConfigExpression();
        public Violation[] violations = new Violation[0];

    }

    /**
    * SearchRecipe
    * Arguments (Optional) :
    * Cfg0ConfiguratorPerspective configuratorPerspective = null
    * Map<String,String[]> settings = new java.util.HashMap<String,String[]>()
    * SearchExpressionInput searchExpression = new SearchExpressionInput()
    * String rootExpressionInputClientId = ""
    * ModelObject variantCriteria = null
    */
    class SearchRecipe
    {
        /**
         * This is null by default.
         */
        public Cfg0ConfiguratorPerspective configuratorPerspective = null;
        /**
         * This has the same shape as the settings maps in the expression inputs.
         */
        public Map<java.lang.String,java.lang.String[]> settings = new java.util.HashMap<java.lang.String,java.lang.String[]>();
        /**
         * This starts with all seven of its input arrays empty.
         */
        public SearchExpressionInput searchExpression = new SearchExpressionInput();
        public java.lang.String rootExpressionInputClientId = "";
        /**
         * This is null by default.
         */
        public ModelObject variantCriteria = null;

    }

    /**
    * VariantOption
    * Arguments (Optional) :
    * String optionNamespace = ""
    * String name = ""
    * String description = ""
    * String tag = ""
    * String valueDataType = ""
    * String uom = ""
    */
    class VariantOption
    {
        public java.lang.String optionNamespace = "";
        public java.lang.String name = "";
        public java.lang.String description = "";
        public java.lang.String tag = "";
        public java.lang.String valueDataType = "";
        public java.lang.String uom = "";

    }

    /**
    * TraversalExpressionInput
    * Arguments (Optional) :
    * String clientID = ""
    * TransferOptionSet transferOptionsSet = null
    * String[] optionNames = new String[0]
    * String[] optionValues = new String[0]
    * SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0]
    */
    class TraversalExpressionInput
    {
        /**
         * This is spelled clientID here, while the other input types use clientId, so shared code
         * cannot reach both through one field name.
         */
        public java.lang.String clientID = "";
        /**
         * This is null by default.
         */
        public TransferOptionSet transferOptionsSet = null;
        public java.lang.String[] optionNames = new String[0];
        public java.lang.String[] optionValues = new String[0];
        public SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0];

    }

    /**
    * SearchOptions
    * Arguments (Optional) :
    * int defaultLoadCount
    * String[] sortAttributes = new String[0]
    * String[] sortOrder = new String[0]
    */
    class SearchOptions
    {
        /**
         * This starts at 0 when not set.
         */
        public int defaultLoadCount;
        public java.lang.String[] sortAttributes = new String[0];
        public java.lang.String[] sortOrder = new String[0];

    }

    public class CreateUpdateVariantRulesResponse
    {
    }

    public class ValidateProductConfigurationResponse
    {
    }
}
