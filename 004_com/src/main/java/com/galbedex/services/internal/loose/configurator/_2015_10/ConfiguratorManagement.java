/*
 * Declares a configurator service contract and the nested expression model that other interfaces
 * here reuse, such as ApplicationConfigExpression in the model-option and overlap operations.
 * Expressions nest from the outside in. A BusinessObjectConfigExpression ties a target object to
 * ApplicationConfigExpressions, each of which holds ConfigExpressionSets, then ConfigExpressions,
 * ConfigSubExpressions and ConfigExpressionGroups, down to ConfigExpressionTerms with their
 * RangeExpressions. Seven operations pass these structs to convert, default, validate, read and
 * write variant expressions, list revision rules and report available variability. Most responses
 * pair a ServiceData with an output array, and constructors set strings to "", arrays to empty and
 * ModelObject fields to null.
 */
package com.galbedex.services.internal.loose.configurator._2015_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace(value = "http://galbedex.com/Schemas/Internal/Configurator/2015-10/ConfiguratorManagement")
public interface ConfiguratorManagement {

    static class ConfigExprWithDisplayString
    {
        public ConfigExprWithDisplayString()
        {
            configExprDisplayString = "";
        }

        public String configExprDisplayString;
    }

    /**
     * ApplConfigExprWithDisplayString holds an array of these, and each of these holds an array of
     * display-string holders, so display text sits two levels below each converted expression.
     */
    static class ConfigExpressionSetInfo
    {
        public ConfigExpressionSetInfo()
        {
            configExprsWithDisplayString = new ConfiguratorManagement.ConfigExprWithDisplayString[0];
        }

        public ConfiguratorManagement.ConfigExprWithDisplayString[] configExprsWithDisplayString;
    }

    /**
     * The constructor builds a default ApplicationConfigExpression, so applConfigExpr is non-null
     * on a new instance, next to an empty display string and an empty set-info array.
     */
    static class ApplConfigExprWithDisplayString
    {
        public ApplConfigExprWithDisplayString()
        {
            applConfigExpr = new ConfiguratorManagement.ApplicationConfigExpression();
            applConfigExprDisplayString = "";
            configExprSetsInfo = new ConfiguratorManagement.ConfigExpressionSetInfo[0];
        }

        public ConfiguratorManagement.ApplicationConfigExpression applConfigExpr;
        public String applConfigExprDisplayString;
        public ConfiguratorManagement.ConfigExpressionSetInfo[] configExprSetsInfo;
    }

    static class ConvertVariantExpressionOutput
    {
        public ConvertVariantExpressionOutput()
        {
            clientId = "";
            applConfigExprsWithDisplayString = new ConfiguratorManagement.ApplConfigExprWithDisplayString[0];
        }

        /**
         * Same name and type as the clientId on ConvertVariantExpressionInput; both start as empty
         * strings.
         */
        public String clientId;
        public ConfiguratorManagement.ApplConfigExprWithDisplayString[] applConfigExprsWithDisplayString;
    }

    static class ConvertVariantExpressionsResponse
    {
        public ConvertVariantExpressionsResponse()
        {
            outputs = new ConfiguratorManagement.ConvertVariantExpressionOutput[0];
        }

        /**
         * The constructor leaves this null; only outputs is pre-filled.
         */
        public ServiceData serviceData;
        public ConfiguratorManagement.ConvertVariantExpressionOutput[] outputs;
    }

    static class ConvertVariantExpressionInput
    {
        public ConvertVariantExpressionInput()
        {
            clientId = "";
            exprsToConvert = new ConfiguratorManagement.ApplicationConfigExpression[0];
            context = null;
        }

        public String clientId;
        public ConfiguratorManagement.ApplicationConfigExpression[] exprsToConvert;
        public ModelObject context;
        /**
         * An int with no constructor value, so it starts at 0 unless the caller sets it.
         */
        public int expressionFormat;
    }

    /**
     * Takes an array of inputs and returns one response for all of them; it declares no checked
     * exception.
     */
    @InputParam(names = {"inputs"})
    public ConfiguratorManagement.ConvertVariantExpressionsResponse convertVariantExpressions(ConfiguratorManagement.ConvertVariantExpressionInput[] inputs);

    static class GetProductDefaultsConfigOutput
    {
        public GetProductDefaultsConfigOutput()
        {
            expressionWithDefaults = new ConfiguratorManagement.BusinessObjectConfigExpression();
            criteriaStatus = "";
            requiredFamilies = new ModelObject[0];
        }

        /**
         * Pre-built by the constructor, so it is non-null even before a result is assigned;
         * requiredFamilies likewise starts as an empty array.
         */
        public ConfiguratorManagement.BusinessObjectConfigExpression expressionWithDefaults;
        public String criteriaStatus;
        public ModelObject[] requiredFamilies;
    }

    static class GetProductDefaultsResponse
    {
        public GetProductDefaultsResponse()
        {
            outputs = new ConfiguratorManagement.GetProductDefaultsConfigOutput[0];
        }

        public ServiceData serviceData;
        public ConfiguratorManagement.GetProductDefaultsConfigOutput[] outputs;
    }

    static class ProductDefaultsInput
    {
        public ProductDefaultsInput()
        {
            expressionsToUpdate = new ConfiguratorManagement.BusinessObjectConfigExpression[0];
            families = new ModelObject[0];
            context = null;
        }

        /**
         * An int rather than a boolean, starting at 0 unless set; the arrays below start empty and
         * context starts null.
         */
        public int applyDefaults;
        public ConfiguratorManagement.BusinessObjectConfigExpression[] expressionsToUpdate;
        public ModelObject[] families;
        public ModelObject context;
    }

    /**
     * The only operation in this interface that declares ServiceException.
     */
    @InputParam(names = {"inputs"})
    public ConfiguratorManagement.GetProductDefaultsResponse getProductDefaults(ConfiguratorManagement.ProductDefaultsInput[] inputs) throws ServiceException;

    static class GetRevisionRulesResponse
    {
        public GetRevisionRulesResponse()
        {
            applicableRevisionRules = new ModelObject[0];
        }

        public ServiceData serviceData;
        public ModelObject[] applicableRevisionRules;
    }

    /**
     * The empty names list matches the method's empty parameter list.
     */
    @InputParam(names = {})
    public ConfiguratorManagement.GetRevisionRulesResponse getRevRulesForConfiguratorContext();

    static class GetVariantExpressionsResponse
    {
        public GetVariantExpressionsResponse()
        {
            configObjectExpressions = new ConfiguratorManagement.BusinessObjectConfigExpression[0];
        }

        public ServiceData serviceData;
        public ConfiguratorManagement.BusinessObjectConfigExpression[] configObjectExpressions;
    }

    /**
     * One revisionRule applies to all targetObjects; each returned BusinessObjectConfigExpression
     * carries its own targetObject field.
     */
    @InputParam(names = {"targetObjects", "revisionRule"})
    public ConfiguratorManagement.GetVariantExpressionsResponse getVariantExpressions(ModelObject[] targetObjects, ModelObject revisionRule);

    static class SetVariantExpressionInput
    {
        public SetVariantExpressionInput()
        {
            businessObjectExpressions = new ConfiguratorManagement.BusinessObjectConfigExpression[0];
            revisionRule = null;
        }

        public ConfiguratorManagement.BusinessObjectConfigExpression[] businessObjectExpressions;
        public ModelObject revisionRule;
        /**
         * A boolean with no constructor value, so it starts false.
         */
        public boolean saveExpressions;
    }

    /**
     * revisionRule is passed here and also sits inside each SetVariantExpressionInput; the result
     * is a bare ServiceData rather than a response struct.
     */
    @InputParam(names = {"inputs", "revisionRule"})
    public ServiceData setVariantExpressions(ConfiguratorManagement.SetVariantExpressionInput[] inputs, ModelObject revisionRule);

    /**
     * violatedRule starts as a default expression and configuratorWSO as null; message and
     * severity are free strings that start empty.
     */
    static class Violation
    {
        public Violation()
        {
            message = "";
            severity = "";
            violatedRule = new ConfiguratorManagement.ApplicationConfigExpression();
            configuratorWSO = null;
        }

        public String message;
        public String severity;
        public ConfiguratorManagement.ApplicationConfigExpression violatedRule;
        public ModelObject configuratorWSO;
    }

    static class ValidateProductConfigOutput
    {
        public ValidateProductConfigOutput()
        {
            // Every field is pre-filled, so updatedExpression, violations and requiredFamilies can
            // be read without null checks before a result is assigned.
            updatedExpression = new ConfiguratorManagement.BusinessObjectConfigExpression();
            violations = new ConfiguratorManagement.Violation[0];
            criteriaStatus = "";
            requiredFamilies = new ModelObject[0];
        }

        public ConfiguratorManagement.BusinessObjectConfigExpression updatedExpression;
        public ConfiguratorManagement.Violation[] violations;
        public String criteriaStatus;
        public ModelObject[] requiredFamilies;
    }

    static class ValidateProductConfigurationResponse
    {
        public ValidateProductConfigurationResponse()
        {
            outputs = new ConfiguratorManagement.ValidateProductConfigOutput[0];
        }

        public ServiceData serviceData;
        public ConfiguratorManagement.ValidateProductConfigOutput[] outputs;
    }

    static class ValidateProductConfigInput
    {
        public ValidateProductConfigInput()
        {
            expressionsToValidate = new ConfiguratorManagement.BusinessObjectConfigExpression[0];
            context = null;
        }

        /**
         * An int starting at 0 unless set, matching applyConstraints on
         * AvailableProductVariabilityInput.
         */
        public int applyConstraints;
        public ConfiguratorManagement.BusinessObjectConfigExpression[] expressionsToValidate;
        public ModelObject context;
    }

    @InputParam(names = {"inputs"})
    public ConfiguratorManagement.ValidateProductConfigurationResponse validateProductConfiguration(ConfiguratorManagement.ValidateProductConfigInput[] inputs);

    /**
     * A term can name its family as a ModelObject or as familyID plus familyNamespace text, and
     * its value as a ModelObject or valueText; operatorCode is an int starting at 0.
     */
    static class ConfigExpressionTerm
    {
        public ConfigExpressionTerm()
        {
            family = null;
            familyID = "";
            familyNamespace = "";
            rangeExpressions = new ConfiguratorManagement.RangeExpression[0];
            value = null;
            valueText = "";
            selectionClass = "";
        }

        public ModelObject family;
        public String familyID;
        public String familyNamespace;
        public int operatorCode;
        public ConfiguratorManagement.RangeExpression[] rangeExpressions;
        public ModelObject value;
        public String valueText;
        public String selectionClass;
    }

    /**
     * Groups terms under a name and a context object; the context starts null and the terms array
     * starts empty.
     */
    static class ConfigExpressionGroup
    {
        public ConfigExpressionGroup()
        {
            context = null;
            groupName = "";
            terms = new ConfiguratorManagement.ConfigExpressionTerm[0];
        }

        public ModelObject context;
        public String groupName;
        public ConfiguratorManagement.ConfigExpressionTerm[] terms;
    }

    static class ConfigSubExpression
    {
        public ConfigSubExpression()
        {
            expressionGroups = new ConfiguratorManagement.ConfigExpressionGroup[0];
        }

        public ConfiguratorManagement.ConfigExpressionGroup[] expressionGroups;
    }

    /**
     * Holds both a formula string and structured subExpressions; expressionType is an int starting
     * at 0.
     */
    static class ConfigExpression
    {
        public ConfigExpression()
        {
            clientID = "";
            formula = "";
            subExpressions = new ConfiguratorManagement.ConfigSubExpression[0];
        }

        public String clientID;
        public int expressionType;
        public String formula;
        public ConfiguratorManagement.ConfigSubExpression[] subExpressions;
    }

    static class ConfigExpressionSet
    {
        public ConfigExpressionSet()
        {
            configExpressions = new ConfiguratorManagement.ConfigExpression[0];
        }

        public ConfiguratorManagement.ConfigExpression[] configExpressions;
    }

    /**
     * Ties the expressions to targetObject, which starts null; clientId starts empty.
     */
    static class BusinessObjectConfigExpression
    {
        public BusinessObjectConfigExpression()
        {
            targetObject = null;
            expressions = new ConfiguratorManagement.ApplicationConfigExpression[0];
            clientId = "";
        }

        public ModelObject targetObject;
        public ConfiguratorManagement.ApplicationConfigExpression[] expressions;
        public String clientId;
    }

    /**
     * Each range entry has its own feature, operatorCode and valueText; feature starts null and
     * operatorCode at 0.
     */
    static class RangeExpression
    {
        public RangeExpression()
        {
            feature = null;
            valueText = "";
        }

        public ModelObject feature;
        public int operatorCode;
        public String valueText;
    }

    /**
     * The top of the nested expression tree: a new instance has an empty formula and exprID, an
     * empty configExprSets array and an expressionType of 0.
     */
    static class ApplicationConfigExpression
    {
        public ApplicationConfigExpression()
        {
            formula = "";
            exprID = "";
            configExprSets = new ConfiguratorManagement.ConfigExpressionSet[0];
        }

        public String formula;
        public int expressionType;
        public ConfiguratorManagement.ConfigExpressionSet[] configExprSets;
        public String exprID;
    }

    /**
     * Holds an array of default-value terms, where the AvailableVariability in the deprecated
     * interface holds a single defaultValue term.
     */
    static class AvailableVariability
    {
        public AvailableVariability()
        {
            defaultValues = new ConfiguratorManagement.ConfigExpressionTerm[0];
            availability = new ConfiguratorManagement.ConfigExpressionTerm[0];
        }

        public ConfiguratorManagement.ConfigExpressionTerm[] defaultValues;
        public ConfiguratorManagement.ConfigExpressionTerm[] availability;
    }

    /**
     * Every field except serviceData is pre-filled by the constructor; suggestedSatisfyingExpr is
     * an ApplicationConfigExpression here.
     */
    static class AvailableProductVariabilityOutput
    {
        public AvailableProductVariabilityOutput()
        {
            availabilityExpressions = new ConfiguratorManagement.AvailableVariability[0];
            violations = new ConfiguratorManagement.Violation[0];
            suggestedSatisfyingExpr = new ConfiguratorManagement.ApplicationConfigExpression();
            criteriaStatus = "";
            requiredFamilies = new ModelObject[0];
        }

        public ServiceData serviceData;
        public ConfiguratorManagement.AvailableVariability[] availabilityExpressions;
        public ConfiguratorManagement.Violation[] violations;
        public ConfiguratorManagement.ApplicationConfigExpression suggestedSatisfyingExpr;
        public String criteriaStatus;
        public ModelObject[] requiredFamilies;
    }

    static class AvailableProductVariabilityInput
    {
        public AvailableProductVariabilityInput()
        {
            criteriaExpression = new ConfiguratorManagement.BusinessObjectConfigExpression();
            familiesToTest = new ModelObject[0];
            context = null;
        }

        public ConfiguratorManagement.BusinessObjectConfigExpression criteriaExpression;
        public ModelObject[] familiesToTest;
        public ModelObject context;
        public int applyConstraints;
    }

    /**
     * Takes one input whose criteriaExpression defaults to a new BusinessObjectConfigExpression
     * with a null targetObject; it declares no checked exception.
     */
    @InputParam(names = {"input"})
    public ConfiguratorManagement.AvailableProductVariabilityOutput getAvailableProductVariability(ConfiguratorManagement.AvailableProductVariabilityInput input);
}
