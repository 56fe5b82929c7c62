/*
 * Declares a client-side service for product configurator work: option families and values,
 * include, exclude and default rules, variant rule creation, expression display strings, product
 * validation and a paged object search. In each method's @InputParam, the names pair by position
 * with its parameters, so a wire name can differ from the Java one. The nested static classes are
 * plain public-field holders passed into and out of those methods. A search starts with
 * executeSearch, whose SearchResponse holds a searchCursor of the kind that fetchNextSearchResults
 * and stopSearch take. Every class whose name ends in Response has a serviceData field with no
 * initializer, so it is null until set.
 */
package com.galbedex.services.internal.loose.configurator._2014_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2014-06/ConfiguratorManagement")
public interface ConfiguratorManagement
{
    /**
     * Unlike most calls here this one declares no ServiceException, and the wire name "revRule"
     * pairs with the Java parameter revision.
     */
    @Deprecated
    @InputParam(names={"rules","revRule"})
    public CreateUpdateVariantRulesResponse createUpdateVariantRules(VariantRuleInput[] inputs, ModelObject revision);

    /**
     * The returned SearchResponse carries found objects, a column-wise result table, counts of
     * objects and rows done and estimated left, and a searchCursor for further calls.
     */
    @InputParam(names={"searchRecipe","searchOptions"})
    public SearchResponse executeSearch(SearchRecipe searchRecipe, SearchOptions options) throws ServiceException;

    /**
     * The wire name "loadCount" pairs with the parameter count, and the cursor is the same kind of
     * object as the searchCursor held in SearchResponse.
     */
    @InputParam(names={"searchCursor","loadCount"})
    public SearchResponse fetchNextSearchResults(ModelObject searchCursor, int count) throws ServiceException;

    /**
     * Returns a bare ServiceData with no typed result; FilterCriteria can narrow by group, family
     * and value, each given as string ids, as objects, or both.
     */
    @InputParam(names={"context","filterCriteria"})
    public ServiceData getDefaultRules(ModelObject object, FilterCriteria criteria) throws ServiceException;

    /**
     * Takes the same context and criteria as getDefaultRules plus a severities array, the same
     * three inputs that getIncludeRules takes.
     */
    @InputParam(names={"context","filterCriteria","severities"})
    public ServiceData getExcludeRules(ModelObject object, FilterCriteria criteria, String[] severities) throws ServiceException;

    @InputParam(names={"context"})
    public GetFamilyGroupResponse getFamilyGroups(ModelObject object) throws ServiceException;

    @InputParam(names={"context","filterCriteria","severities"})
    public ServiceData getIncludeRules(ModelObject object, FilterCriteria criteria, String[] severities) throws ServiceException;

    /**
     * The wire name "leafLevelOnly" pairs with the boolean leaf.
     */
    @InputParam(names={"context","leafLevelOnly"})
    public ServiceData getModelsForProduct(ModelObject object, boolean leaf) throws ServiceException;

    /**
     * The two booleans pair with "otherFamilies" and "unavailableFamilies"; results come as
     * GroupAndFamilies entries, each a family group with a map from family to associated objects.
     */
    @InputParam(names={"context","groups","otherFamilies","unavailableFamilies"})
    public GetOptionFamiliesResponse getOptionFamilies(ModelObject object, ModelObject[] groups, boolean other, boolean unavailable) throws ServiceException;

    /**
     * The boolean pairs with "unavailableValues"; results come as a single map in
     * GetOptionValuesResponse, keyed by value object.
     */
    @InputParam(names={"context","groups","families","unavailableValues"})
    public GetOptionValuesResponse getOptionValues(ModelObject object, ModelObject[] groups, ModelObject[] families, boolean unavailable) throws ServiceException;

    @Deprecated
    @InputParam(names={"inputs"})
    public GetProductDefaultsResponse getProductDefaults(ProductDefaultsInput[] inputs) throws ServiceException;

    /**
     * Takes the product both as objects (productItem, revRule) and as two UID strings; the
     * response starts with a non-null VariantInfo.
     */
    @InputParam(names={"productItem","revRule","productModelUID","productItemUID"})
    public GetVariantCacheInfoResponse getVariantCache(ModelObject object, ModelObject revision, String productModelUID, String productItemUID) throws ServiceException;

    /**
     * Like createUpdateVariantRules, this call declares no ServiceException.
     */
    @InputParam(names={"inputs","revRule"})
    public GetDisplayStringResponse getVariantExpressionDisplayStrings(ConfigExpressionDisplayStringInput[] inputs, ModelObject revision);

    /**
     * Takes the same kind of cursor as fetchNextSearchResults and gives back only a ServiceData.
     */
    @InputParam(names={"searchCursor"})
    public ServiceData stopSearch(ModelObject searchCursor) throws ServiceException;

    @Deprecated
    @InputParam(names={"inputs"})
    public ValidateProductConfigurationResponse validateProductConfiguration(ValidateProductConfigInput[] inputs) throws ServiceException;

    /**
     * Ties configuration expressions to one target object; product defaults and validation use it
     * both in their inputs and in their outputs.
     */
    public static class BusinessObjectConfigExpression
    {
        public String clientId = "";
        public ModelObject targetObject = null;
        public ConfigExpression[] expressions = new ConfigExpression[0];
    }

    /**
     * Root of a nested expression: a formula string plus subExpressions, each of which holds
     * groups of terms, and each term may carry its own range expressions.
     */
    public static class ConfigExpression
    {
        public String clientId = "";
        public int expressionType;
        public String formula = "";
        public ConfigSubExpression[] subExpressions = new ConfigSubExpression[0];
    }

    public static class ConfigExpressionDisplayStringInput
    {
        public String clientId = "";
        public ConfigExpression[] expressions = new ConfigExpression[0];
    }

    public static class ConfigExpressionDisplayStringOutput
    {
        public String clientId = "";
        public String[] expressionStrings = new String[0];
    }

    public static class ConfigExpressionGroup
    {
        public String groupName = "";
        public ConfigExpressionTerm[] terms = new ConfigExpressionTerm[0];
    }

    /**
     * One condition on a family, which may be named by namespace and ID strings or by the family
     * object, with an operatorCode applied to valueText, a value object or rangeExpressions.
     */
    public static class ConfigExpressionTerm
    {
        public String familyNamespace = "";
        public String familyID = "";
        public int operatorCode;
        public String valueText = "";
        public RangeExpression[] rangeExpressions = new RangeExpression[0];
        public ModelObject family = null;
        public ModelObject value = null;
    }

    public static class ConfigSubExpression
    {
        public ConfigExpressionGroup[] expressionGroups = new ConfigExpressionGroup[0];
    }

    /**
     * Holds three expressions (modelDesignator, applicability, restriction), each with its own
     * option list, plus ruleOptions, a free-text comment and type and severity strings.
     */
    public static class ConfiguratorConstraint
    {
        public Expression modelDesignator = new Expression();
        public Expression applicability = new Expression();
        public Expression restriction = new Expression();
        public String comment = "";
        public VariantOption[] modelOptions = new VariantOption[0];
        public VariantOption[] applicabilityOptions = new VariantOption[0];
        public VariantOption[] restrictionOptions = new VariantOption[0];
        public VariantOption[] ruleOptions = new VariantOption[0];
        public String constraintType = "";
        public String constraintSeverity = "";
    }

    /**
     * Property values for a new object, split into one map per value type and keyed by property
     * name; single integers use BigInteger while integer arrays use int[]. compoundCreateInput
     * maps a name to further CreateInput arrays, so inputs can nest to any depth.
     */
    public static class CreateInput
    {
        public String boName = "";
        public Map<String,String> stringProps = new HashMap<String,String>();
        public Map<String,String[]> stringArrayProps = new HashMap<String,String[]>();
        public Map<String,Boolean> boolProps = new HashMap<String,Boolean>();
        public Map<String,boolean[]> boolArrayProps = new HashMap<String,boolean[]>();
        public Map<String,Calendar> dateProps = new HashMap<String,Calendar>();
        public Map<String,Calendar[]> dateArrayProps = new HashMap<String,Calendar[]>();
        public Map<String,BigInteger> intProps = new HashMap<String,BigInteger>();
        public Map<String,int[]> intArrayProps = new HashMap<String,int[]>();
        public Map<String,Double> doubleProps = new HashMap<String,Double>();
        public Map<String,double[]> doubleArrayProps = new HashMap<String,double[]>();
        public Map<String,Float> floatProps = new HashMap<String,Float>();
        public Map<String,float[]> floatArrayProps = new HashMap<String,float[]>();
        public Map<String,ModelObject> objectProps = new HashMap<String,ModelObject>();
        public Map<String,ModelObject[]> objectArrayProps = new HashMap<String,ModelObject[]>();
        public Map<String,CreateInput[]> compoundCreateInput = new HashMap<String,CreateInput[]>();
    }

    public static class CreateUpdateVariantRulesResponse
    {
        public VariantRuleOutput[] ruleOutputs = new VariantRuleOutput[0];
        public ServiceData serviceData;
    }

    /**
     * variantMode is a bare int, and values maps a string key to a VariantOption.
     */
    public static class DeclaredFamily
    {
        public VariantOption family = new VariantOption();
        public Expression valueRange = new Expression();
        public Map<String,VariantOption> values = new HashMap<String,VariantOption>();
        public int variantMode;
    }

    /**
     * An int id plus lines of text; VariantInfo, DeclaredFamily and ConfiguratorConstraint all
     * refer to expressions in this form.
     */
    public static class Expression
    {
        public int id;
        public String[] asTextExpression = new String[0];
    }

    public static class ExpressionGroupInput
    {
        public String clientId = "";
        public String searchOperator = "";
        public String[] expressionIds = new String[0];
        public Map<String,String[]> settings = new HashMap<String,String[]>();
    }

    public static class ExpressionJoinCondition
    {
        public int left;
        public int operatorCode;
        public int right;
    }

    /**
     * Repeats the four fields of ExpressionGroupInput and adds joinConditions, each made of left,
     * operatorCode and right ints.
     */
    public static class ExpressionJoinInput
    {
        public String clientId = "";
        public String searchOperator = "";
        public String[] expressionIds = new String[0];
        public Map<String,String[]> settings = new HashMap<String,String[]>();
        public ExpressionJoinCondition[] joinConditions = new ExpressionJoinCondition[0];
    }

    public static class FamilyFilters
    {
        public String[] familyIDs = new String[0];
        public ModelObject[] families = new ModelObject[0];
    }

    /**
     * includeUnreferencedRules is false unless set, and the three filters start empty, never null.
     */
    public static class FilterCriteria
    {
        public GroupFilters groupFilters = new GroupFilters();
        public FamilyFilters familyFilters = new FamilyFilters();
        public ValueFilters valueFilters = new ValueFilters();
        public boolean includeUnreferencedRules;
    }

    public static class GetDisplayStringResponse
    {
        public ConfigExpressionDisplayStringOutput[] displayStrings = new ConfigExpressionDisplayStringOutput[0];
        public ServiceData serviceData;
    }

    /**
     * Maps each group object to its allocation objects, with ModelObject keys in a HashMap.
     */
    public static class GetFamilyGroupResponse
    {
        public Map<ModelObject,ModelObject[]> groupAndAllocation = new HashMap<ModelObject,ModelObject[]>();
        public ServiceData serviceData;
    }

    public static class GetOptionFamiliesResponse
    {
        public GroupAndFamilies[] groupAndFamilies = new GroupAndFamilies[0];
        public ServiceData serviceData;
    }

    public static class GetOptionValuesResponse
    {
        public Map<ModelObject,ModelObject[]> valueAndAssocations = new HashMap<ModelObject,ModelObject[]>();
        public ServiceData serviceData;
    }

    public static class GetProductDefaultsResponse
    {
        public BusinessObjectConfigExpression[] expressionsWithDefaults = new BusinessObjectConfigExpression[0];
        public ServiceData serviceData;
    }

    public static class GetVariantCacheInfoResponse
    {
        public VariantInfo variantInfo = new VariantInfo();
        public ServiceData serviceData;
    }

    public static class GroupAndFamilies
    {
        public ModelObject familyGroup = null;
        public Map<ModelObject,ModelObject[]> familyAndAssociation = new HashMap<ModelObject,ModelObject[]>();
    }

    public static class GroupFilters
    {
        public String[] groupIDs = new String[0];
        public ModelObject[] groups = new ModelObject[0];
    }

    public static class ObjectReferenceInput
    {
        public String clientId = "";
        public ModelObject[] objects = new ModelObject[0];
        public SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0];
    }

    /**
     * applyDefaults is an int, not a boolean, and is 0 unless set; context stays null until given.
     */
    public static class ProductDefaultsInput
    {
        public int applyDefaults;
        public BusinessObjectConfigExpression[] expressionsToUpdate = new BusinessObjectConfigExpression[0];
        public ModelObject[] families = new ModelObject[0];
        public ModelObject context = null;
    }

    public static class RangeExpression
    {
        public int operatorCode;
        public String valueText = "";
    }

    public static class ResultTypeInput
    {
        public String clientId = "";
        public String[] searchResultObjectTypes = new String[0];
        public SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0];
        public SearchPredicateParameters[] predicateClauseParameters = new SearchPredicateParameters[0];
    }

    public static class SavedQueryExpressionInput
    {
        public String clientId = "";
        public String[] entries = new String[0];
        public String[] values = new String[0];
        public ModelObject savedQuery = null;
        public SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0];
    }

    /**
     * Gathers every kind of search input a recipe can hold. Each entry type carries a client id,
     * spelled clientID in TraversalExpressionInput, and several also list resultColumns for the
     * table to return.
     */
    public static class SearchExpressionInput
    {
        public TraversalExpressionInput[] traversals = new TraversalExpressionInput[0];
        public ObjectReferenceInput[] excludeObjects = new ObjectReferenceInput[0];
        public ObjectReferenceInput[] includeObjects = new ObjectReferenceInput[0];
        public SavedQueryExpressionInput[] savedQueries = new SavedQueryExpressionInput[0];
        public ExpressionGroupInput[] expressionGroups = new ExpressionGroupInput[0];
        public ExpressionJoinInput[] expressionJoins = new ExpressionJoinInput[0];
        public ResultTypeInput[] resultTypes = new ResultTypeInput[0];
    }

    /**
     * defaultLoadCount is 0 unless set; sortAttributes and sortOrder are separate string arrays.
     */
    public static class SearchOptions
    {
        public int defaultLoadCount;
        public String[] sortAttributes = new String[0];
        public String[] sortOrder = new String[0];
    }

    public static class SearchPredicateParameters
    {
        public String attribute = "";
        public ModelObject[] valueObjects = new ModelObject[0];
        public int predicateOperator;
    }

    /**
     * configuratorPerspective and variantCriteria stay null unless set, while
     * rootExpressionInputClientId is a plain string beside the expression inputs' own client ids.
     */
    public static class SearchRecipe
    {
        public ModelObject configuratorPerspective = null;
        public Map<String,String[]> settings = new HashMap<String,String[]>();
        public SearchExpressionInput searchExpression = new SearchExpressionInput();
        public String rootExpressionInputClientId = "";
        public ModelObject variantCriteria = null;
    }

    /**
     * The four counters default to 0, and searchCursor is null until a result fills it.
     */
    public static class SearchResponse
    {
        public int objectsDone;
        public int rowsDone;
        public int estimatedObjectsLeft;
        public int estimatedRowsLeft;
        public ModelObject[] foundObjects = new ModelObject[0];
        public SearchResultTable searchResultTable = new SearchResultTable();
        public ModelObject searchCursor = null;
        public ServiceData serviceData;
    }

    /**
     * Holds results column-wise: one map per data type, each keyed by a string and holding that
     * column's values as an array.
     */
    public static class SearchResultTable
    {
        public Map<String,ModelObject[]> objectColumns = new HashMap<String,ModelObject[]>();
        public Map<String,String[]> stringColumns = new HashMap<String,String[]>();
        public Map<String,int[]> intColumns = new HashMap<String,int[]>();
        public Map<String,double[]> doubleColumns = new HashMap<String,double[]>();
        public Map<String,boolean[]> logicalColumns = new HashMap<String,boolean[]>();
        public Map<String,Calendar[]> dateColumns = new HashMap<String,Calendar[]>();
    }

    /**
     * index and dataType are ints that default to 0; attribute and alias are separate strings.
     */
    public static class SearchResultTableColumn
    {
        public int index;
        public String attribute = "";
        public String alias = "";
        public int dataType;
    }

    /**
     * The id field here is clientID, not clientId as in the other input types; optionNames and
     * optionValues are separate arrays.
     */
    public static class TraversalExpressionInput
    {
        public String clientID = "";
        public ModelObject transferOptionsSet = null;
        public String[] optionNames = new String[0];
        public String[] optionValues = new String[0];
        public SearchResultTableColumn[] resultColumns = new SearchResultTableColumn[0];
    }

    /**
     * applyConstraints is an int that is 0 unless set, like applyDefaults in ProductDefaultsInput.
     */
    public static class ValidateProductConfigInput
    {
        public int applyConstraints;
        public BusinessObjectConfigExpression[] expressionsToValidate = new BusinessObjectConfigExpression[0];
        public ModelObject context = null;
    }

    /**
     * Pairs the expression as returned after validation with the violations found for it.
     */
    public static class ValidateProductConfigOutput
    {
        public BusinessObjectConfigExpression updatedExpression = new BusinessObjectConfigExpression();
        public Violation[] violations = new Violation[0];
    }

    public static class ValidateProductConfigurationResponse
    {
        public ServiceData serviceData;
        public ValidateProductConfigOutput[] outputs = new ValidateProductConfigOutput[0];
    }

    public static class ValueFilters
    {
        public String[] valueIDs = new String[0];
        public ModelObject[] values = new ModelObject[0];
    }

    /**
     * lastUpdate is the only reference field here with no initializer, so it is null until set.
     * familyHash maps a string to one DeclaredFamily, while familyNameHash maps a string to an
     * array of them.
     */
    public static class VariantInfo
    {
        public Calendar lastUpdate;
        public VariantOption[] variantOption = new VariantOption[0];
        public Expression[] validValueRanges = new Expression[0];
        public Expression[] defaultConditions = new Expression[0];
        public Expression[] defaultExpressions = new Expression[0];
        public ConfiguratorConstraint[] ruleChecks = new ConfiguratorConstraint[0];
        public Map<String,DeclaredFamily> familyHash = new HashMap<String,DeclaredFamily>();
        public Map<String,DeclaredFamily[]> familyNameHash = new HashMap<String,DeclaredFamily[]>();
        public Expression ruleCheckExpressions = new Expression();
    }

    public static class VariantOption
    {
        public String optionNamespace = "";
        public String name = "";
        public String description = "";
        public String tag = "";
        public String valueDataType = "";
        public String uom = "";
    }

    /**
     * saveRule is false unless set; ruleToUpdate and referenceObject start null, and creInputs
     * starts as an empty CreateInput.
     */
    public static class VariantRuleInput
    {
        public ConfigExpression[] expressions = new ConfigExpression[0];
        public boolean saveRule;
        public ModelObject ruleToUpdate = null;
        public CreateInput creInputs = new CreateInput();
        public String relationName = "";
        public ModelObject referenceObject = null;
    }

    /**
     * index is an int that defaults to 0, returned beside the rule object and its expressions.
     */
    public static class VariantRuleOutput
    {
        public int index;
        public ModelObject ruleObject = null;
        public ConfigExpression[] variantExpression = new ConfigExpression[0];
    }

    /**
     * Each violation names the broken rule as a ConfigExpression, with message and severity as
     * plain strings.
     */
    public static class Violation
    {
        public String message = "";
        public String severity = "";
        public ConfigExpression violatedRule = new ConfigExpression();
    }
}
