/*
 * Lists the kinds of variant expression that can be edited, and ties each one to an integer
 * operator code. Most codes come from PSTokens, while EditConstant and EditAvailability use the
 * literals 1 and 2. getCode returns the code given to the constructor. getName turns a constant
 * into a display label read from the Registry bound to this enum class. fromInt maps a stored
 * integer back to a constant.
 */
package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.util.Registry;

public enum ExpressionEditModeEnum
{
    EditCondition(PSTokens.PS_variant_operator_applicability.getCode()),
    EditConstant(1),
    EditAvailability(2),
    EditApplicability(PSTokens.PS_variant_operator_condition.getCode()),
    EditInclusiveConstraint(PSTokens.PS_variant_operator_inclusive_constraint
            .getCode()),
    EditExclusiveConstraint(PSTokens.PS_variant_operator_exclusive_constraint
            .getCode()),
    EditExceptionConstraint(PSTokens.PS_variant_operator_exception_constraint
            .getCode()),
    EditAvailabilityConstraint(
            PSTokens.PS_variant_operator_availability_constraint.getCode()),
    EditDefaultSubject(PSTokens.PS_variant_operator_default_rule.getCode()),
    EditVariantRuleSet(PSTokens.PS_variant_operator_rule_set.getCode()),
    EditSubject(PSTokens.PS_variant_operator_subject.getCode());

    /**
     * Set once by the constructor from the value in the constant's declaration, and read only
     * through getCode.
     */
    private int m_code;

    private ExpressionEditModeEnum(int code)
    {
        m_code = code;
    }

    /**
     * Returns the empty string for null rather than failing. Otherwise it reads the constant's
     * label from this enum's Registry under a key ending in ".TEXT"; for example, EditConstant
     * reads "constant_name.TEXT".
     */
    public static String getName(ExpressionEditModeEnum eeme)
            {
        String name = "";
        if (eeme == null)
        {
            return name;
        }
        // Every current constant has a case, so the default branch is reached only by a constant
        // added without a case, which would get the empty string.
        switch (eeme)
        {
            case EditCondition:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("condition_name.TEXT");
                break;
            case EditConstant:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("constant_name.TEXT");
                break;
            case EditAvailability:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("availability_name.TEXT");
                break;
            case EditApplicability:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("applicability_name.TEXT");
                break;
            case EditInclusiveConstraint:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("inc_constraint_name.TEXT");
                break;
            case EditExclusiveConstraint:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("exc_constraint_name.TEXT");
                break;
            case EditExceptionConstraint:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("exception_constraint_name.TEXT");
                break;
            case EditAvailabilityConstraint:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("availability_constraint_name.TEXT");
                break;
            case EditDefaultSubject:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("derDefSubject_name.TEXT");
                break;
            case EditVariantRuleSet:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("variantRuleSet_name.TEXT");
                break;
            case EditSubject:
                name = Registry
                        .getRegistry(ExpressionEditModeEnum.class)
                        .getString("subject_name.TEXT");
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Matches fixed numbers rather than calling getCode, so a change to a constant's code must
     * also be made here. Any number not listed gives null; for example, fromInt(1) returns
     * EditConstant and fromInt(3) returns null.
     */
    public static ExpressionEditModeEnum fromInt(int i)
    {
        switch (i)
        {
            case 1:
                return EditConstant;
            case 2:
                return EditAvailability;
            case 18:
                return EditVariantRuleSet;
            case 23:
                return EditCondition;
            case 25:
                return EditApplicability;
            case 28:
                return EditInclusiveConstraint;
            case 29:
                return EditExclusiveConstraint;
            case 37:
                return EditDefaultSubject;
            case 41:
                return EditAvailabilityConstraint;
            case 44:
                return EditSubject;
            case 53:
                return EditExceptionConstraint;
        }
        return null;
    }

    public int getCode()
    {
        return m_code;
    }
}
