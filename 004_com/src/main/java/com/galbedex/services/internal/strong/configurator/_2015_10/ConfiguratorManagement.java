/*
 * Declares the client contract of a configurator service that reads, writes, validates, defaults,
 * converts and tests variant expressions on business objects. Expressions travel through one
 * nested tree. BusinessObjectConfigExpression ties a target object to ApplicationConfigExpression
 * entries, which hold ConfigExpressionSet arrays of ConfigExpression. Each ConfigExpression's
 * sub-expressions hold ConfigExpressionGroup arrays of ConfigExpressionTerm, and a term may carry
 * RangeExpression bounds. Requests mostly pair that tree with a Cfg0ConfiguratorPerspective and an
 * int flag, while responses pair results with a ServiceData field that constructors leave null.
 * Conversion output mirrors the set-and-expression nesting with a display string at each level.
 */
package com.galbedex.services.internal.strong.configurator._2015_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.Cfg0AbsConfiguratorWSO;
import com.teamcenter.soa.client.model.strong.Cfg0AbsFamily;
import com.teamcenter.soa.client.model.strong.Cfg0AbsValue;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.client.model.strong.RevisionRule;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Member classes declared inside an interface are implicitly public and static, so each one here
 * can be created with new without an enclosing instance.
 */
@XMLNamespace("http://galbedex.com/Schemas/Internal/Configurator/2015-10/ConfiguratorManagement")
public interface ConfiguratorManagement {

    /**
     * Returns the variant expressions set on the given target objects, configured by the given
     * revision rule.
     *
     * @param
     *            targetObject: the objects whose expressions are read
     * @param
     *            rev_rule: the revision rule used to configure the objects
     *
     * @return the variant expressions response
     */
    @InputParam(names = { "targetObjects", "revisionRule" })
    public GetVariantExpressionsResponse getVariantExpressions(ModelObject[] targetObject, RevisionRule rev_rule);

    /**
     * Result of getVariantExpressions; it starts with an empty array and a null serviceData. The
     * InputParam annotation on that method lists targetObjects, while the Java parameter is named
     * targetObject.
     */
    public class GetVariantExpressionsResponse {
        public BusinessObjectConfigExpression[] configObjectExpressions;
        public ServiceData serviceData;

        public GetVariantExpressionsResponse() {
            configObjectExpressions = new BusinessObjectConfigExpression[0];
        }
    }

    /**
     * Returns the revision rules applicable to the configurator context.
     *
     * @return the revision rules for configurator context response
     */
    @InputParam(names = {})
    public GetRevisionRulesResponse getRevRulesForConfiguratorContext();

    /**
     * Result of the parameterless revision-rule query, whose InputParam annotation therefore lists
     * no names. The rule array starts empty.
     */
    public class GetRevisionRulesResponse {
        public RevisionRule[] applicableRevisionRules;
        public ServiceData serviceData;

        public GetRevisionRulesResponse() {
            applicableRevisionRules = new RevisionRule[0];
        }
    }

    /**
     * Validates the given product configurations and returns the updated expressions together with
     * any violations.
     *
     * @param
     *            inputLists : inputs for validation and update of user selection.
     *
     * @return the validate product configuration response
     */
    @InputParam(names = { "inputs" })
    public ValidateProductConfigurationResponse validateProductConfiguration(ValidateProductConfigInput[] inputLists);

    /**
     * outputs starts empty. The request's Java parameter inputLists appears as inputs in its
     * InputParam annotation.
     */
    public class ValidateProductConfigurationResponse {
        public ServiceData serviceData;
        public ValidateProductConfigOutput[] outputs;

        public ValidateProductConfigurationResponse() {
            outputs = new ValidateProductConfigOutput[0];
        }
    }

    /**
     * applyConstraints is an int left at 0 unless set, and context starts null.
     */
    public class ValidateProductConfigInput {
        public BusinessObjectConfigExpression[] expressionsToValidate;
        public Cfg0ConfiguratorPerspective context;
        public int applyConstraints;

        public ValidateProductConfigInput() {
            expressionsToValidate = new BusinessObjectConfigExpression[0];
            context = null;
        }
    }

    /**
     * Carries the updated expression, any violations, a status string and required families. A new
     * instance holds no nulls: a fresh expression, two empty arrays and an empty string.
     */
    public class ValidateProductConfigOutput {
        public BusinessObjectConfigExpression updatedExpression;
        public Violation[] violations;
        public String criteriaStatus;
        public Cfg0AbsFamily[] requiredFamilies;

        public ValidateProductConfigOutput() {
            updatedExpression = new BusinessObjectConfigExpression();
            violations = new Violation[0];
            criteriaStatus = "";
            requiredFamilies = new Cfg0AbsFamily[0];
        }
    }

    /**
     * Root of the expression tree, binding one target object to its application expressions.
     * targetObject starts null, the expressions array starts empty and clientId starts as an empty
     * string.
     */
    public class BusinessObjectConfigExpression {
        public ModelObject targetObject;
        public ApplicationConfigExpression[] expressions;

        public String clientId;

        public BusinessObjectConfigExpression() {
            targetObject = null;
            expressions = new ApplicationConfigExpression[0];
            clientId = "";
        }
    }

    /**
     * Carries both a formula string and a subExpressions array, with an int expressionType
     * starting at 0. The identifier field is spelled clientID here but clientId in
     * BusinessObjectConfigExpression, so the two cannot be handled by one field name.
     */
    public class ConfigExpression {
        public String clientID;
        public int expressionType;
        public String formula;
        public ConfigSubExpression[] subExpressions;

        public ConfigExpression() {
            clientID = "";
            formula = "";
            subExpressions = new ConfigSubExpression[0];
        }
    }

    /**
     * Holds formula, exprID, an int expressionType and nested sets. The 2014_12 interface imports
     * this type for its overlap and model/option inputs, so changing its fields affects both
     * interfaces.
     */
    public class ApplicationConfigExpression {
        public String formula;
        public String exprID;
        public int expressionType;
        public ConfigExpressionSet[] configExprSets;

        public ApplicationConfigExpression() {
            formula = "";
            exprID = "";
            configExprSets = new ConfigExpressionSet[0];
        }
    }

    /**
     * Adds one level between ConfigExpression and its groups; a sub-expression is only an array of
     * groups, which starts empty.
     */
    public class ConfigSubExpression {
        public ConfigExpressionGroup[] expressionGroups;

        public ConfigSubExpression() {
            expressionGroups = new ConfigExpressionGroup[0];
        }
    }

    /**
     * Wraps an array of ConfigExpression so that an ApplicationConfigExpression can hold several
     * sets. ConfigExpressionSetInfo mirrors this level in conversion output.
     */
    public class ConfigExpressionSet {
        public ConfigExpression[] configExpressions;

        public ConfigExpressionSet() {
            configExpressions = new ConfigExpression[0];

        }
    }

    /**
     * A named group of terms with a family as its context. context starts null, groupName starts
     * empty and terms starts as an empty array.
     */
    public class ConfigExpressionGroup {
        public Cfg0AbsFamily context;
        public String groupName;
        public ConfigExpressionTerm[] terms;

        public ConfigExpressionGroup() {
            context = null;
            groupName = "";
            terms = new ConfigExpressionTerm[0];

        }
    }

    /**
     * Leaf of the tree. It carries the family both as an object and as ID and namespace strings,
     * and the value both as an object and as text. operatorCode is an int starting at 0, and
     * rangeExpressions starts empty.
     */
    public class ConfigExpressionTerm {
        public Cfg0AbsFamily family;
        public String familyID;
        public String familyNamespace;

        public String selectionClass;

        public int operatorCode;

        public RangeExpression[] rangeExpressions;

        public Cfg0AbsValue value;

        public String valueText;

        public ConfigExpressionTerm() {
            family = null;
            familyID = "";
            familyNamespace = "";

            selectionClass = "";

            rangeExpressions = new RangeExpression[0];

            value = null;
            valueText = "";

        }
    }

    /**
     * A range bound made of an int operatorCode and a value. The value is given as a Cfg0AbsValue
     * in the field named feature and as text in valueText.
     */
    public class RangeExpression {
        public int operatorCode;

        public Cfg0AbsValue feature;
        public String valueText;

        public RangeExpression() {
            feature = null;
            valueText = "";

        }
    }

    /**
     * This is the only operation in this interface declared to throw ServiceException, so callers
     * must catch or propagate it. The other operations declare no checked exception.
     */
    @InputParam(names = { "inputs" })
    public GetProductDefaultsResponse getProductDefaults(ProductDefaultsInput[] productDefaultsInput)
            throws ServiceException;

    /**
     * applyDefaults is an int and starts at 0. families and expressionsToUpdate start empty, and
     * context starts null.
     */
    public class ProductDefaultsInput {
        public BusinessObjectConfigExpression[] expressionsToUpdate;
        public Cfg0AbsFamily[] families;
        public Cfg0ConfiguratorPerspective context;
        public int applyDefaults;

        public ProductDefaultsInput() {
            expressionsToUpdate = new BusinessObjectConfigExpression[0];
            families = new Cfg0AbsFamily[0];
            context = null;

        }
    }

    /**
     * outputs starts empty and serviceData starts null.
     */
    public class GetProductDefaultsResponse {
        public GetProductDefaultsConfigOutput[] outputs;
        public ServiceData serviceData;

        public GetProductDefaultsResponse() {
            outputs = new GetProductDefaultsConfigOutput[0];
        }
    }

    /**
     * expressionWithDefaults is a fresh BusinessObjectConfigExpression, so through its own
     * constructor its expressions array is already empty and its clientId is an empty string.
     */
    public class GetProductDefaultsConfigOutput {
        public BusinessObjectConfigExpression expressionWithDefaults;
        public String criteriaStatus;
        public Cfg0AbsFamily[] requiredFamilies;

        public GetProductDefaultsConfigOutput() {
            expressionWithDefaults = new BusinessObjectConfigExpression();
            criteriaStatus = "";
            requiredFamilies = new Cfg0AbsFamily[0];
        }
    }

    /**
     * This is the only operation here whose input is one object rather than an array; the other
     * operations take arrays or no input at all.
     */
    @InputParam(names = { "input" })
    public AvailableProductVariabilityOutput getAvailableProductVariability(AvailableProductVariabilityInput input);

    public class AvailableProductVariabilityInput {
        public BusinessObjectConfigExpression criteriaExpression;
        public Cfg0AbsFamily[] familiesToTest;
        public Cfg0ConfiguratorPerspective context;
        public int applyConstraints;

        public AvailableProductVariabilityInput() {
            criteriaExpression = new BusinessObjectConfigExpression();
            familiesToTest = new Cfg0AbsFamily[0];
            context = null;
        }
    }

    /**
     * suggestedSatisfyingExpr starts as an empty ApplicationConfigExpression, so reading its
     * formula gives an empty string rather than a NullPointerException. serviceData stays null.
     */
    public class AvailableProductVariabilityOutput {
        public AvailableVariability[] availabilityExpressions;
        public Violation[] violations;
        public ApplicationConfigExpression suggestedSatisfyingExpr;
        public String criteriaStatus;
        public Cfg0AbsFamily[] requiredFamilies;
        public ServiceData serviceData;

        public AvailableProductVariabilityOutput() {
            availabilityExpressions = new AvailableVariability[0];
            violations = new Violation[0];
            suggestedSatisfyingExpr = new ApplicationConfigExpression();
            criteriaStatus = "";
            requiredFamilies = new Cfg0AbsFamily[0];
        }
    }

    /**
     * Both defaultValues and availability are term arrays that start empty.
     */
    public class AvailableVariability {
        public ConfigExpressionTerm[] defaultValues;
        public ConfigExpressionTerm[] availability;

        public AvailableVariability() {
            defaultValues = new ConfigExpressionTerm[0];
            availability = new ConfigExpressionTerm[0];
        }
    }

    /**
     * violatedRule starts as an empty expression while configuratorWSO starts null. message and
     * severity default to empty strings.
     */
    public class Violation {
        public String message;
        public String severity;
        public ApplicationConfigExpression violatedRule;
        public Cfg0AbsConfiguratorWSO configuratorWSO;

        public Violation() {
            message = "";
            severity = "";
            violatedRule = new ApplicationConfigExpression();
            configuratorWSO = null;
        }
    }

    /**
     * A revision rule is passed both as this method's second parameter and in each
     * SetVariantExpressionInput. The call returns bare ServiceData with no per-input output
     * holder.
     */
    @InputParam(names = { "inputs", "revisionRule" })
    public ServiceData setVariantExpressions(SetVariantExpressionInput[] inputs, RevisionRule revisionRule);

    /**
     * saveExpressions is a boolean and so starts false. revisionRule starts null and
     * businessObjectExpressions starts empty.
     */
    public class SetVariantExpressionInput {
        public BusinessObjectConfigExpression[] businessObjectExpressions;
        public RevisionRule revisionRule;
        public boolean saveExpressions;

        public SetVariantExpressionInput() {
            businessObjectExpressions = new BusinessObjectConfigExpression[0];
            revisionRule = null;
        }
    }

    /**
     * Inputs and outputs of this conversion both carry a clientId string, each starting empty.
     */
    @InputParam(names = { "inputs" })
    public ConvertVariantExpressionsResponse convertVariantExpressions(ConvertVariantExpressionInput[] inputs);

    public class ConvertVariantExpressionsResponse {
        public ConvertVariantExpressionOutput[] outputs;
        public ServiceData serviceData;

        public ConvertVariantExpressionsResponse() {
            outputs = new ConvertVariantExpressionOutput[0];
        }
    }

    /**
     * expressionFormat is an int starting at 0. exprsToConvert starts empty and context starts
     * null.
     */
    public class ConvertVariantExpressionInput {
        public String clientId;
        public ApplicationConfigExpression[] exprsToConvert;
        public Cfg0ConfiguratorPerspective context;
        public int expressionFormat;

        public ConvertVariantExpressionInput() {
            clientId = "";
            exprsToConvert = new ApplicationConfigExpression[0];
            context = null;

        }
    }

    public class ConvertVariantExpressionOutput {
        public String clientId;
        public ApplConfigExprWithDisplayString[] applConfigExprsWithDisplayString;

        public ConvertVariantExpressionOutput() {
            clientId = "";
            applConfigExprsWithDisplayString = new ApplConfigExprWithDisplayString[0];

        }
    }

    /**
     * Pairs one expression with its display string and an array of ConfigExpressionSetInfo. That
     * array mirrors the configExprSets array of ApplicationConfigExpression.
     */
    public class ApplConfigExprWithDisplayString {
        public ApplicationConfigExpression applConfigExpr;
        public String applConfigExprDisplayString;
        public ConfigExpressionSetInfo[] configExprSetsInfo;

        public ApplConfigExprWithDisplayString() {
            applConfigExpr = new ApplicationConfigExpression();
            applConfigExprDisplayString = "";
            configExprSetsInfo = new ConfigExpressionSetInfo[0];

        }
    }

    /**
     * Mirrors ConfigExpressionSet, holding display-string holders where that class holds
     * ConfigExpression objects.
     */
    public class ConfigExpressionSetInfo {
        public ConfigExprWithDisplayString[] configExprsWithDisplayString;

        public ConfigExpressionSetInfo() {
            configExprsWithDisplayString = new ConfigExprWithDisplayString[0];

        }
    }

    /**
     * Innermost display level, holding only a string that starts empty.
     */
    public class ConfigExprWithDisplayString {
        public String configExprDisplayString;

        public ConfigExprWithDisplayString() {
            configExprDisplayString = "";

        }
    }
}
