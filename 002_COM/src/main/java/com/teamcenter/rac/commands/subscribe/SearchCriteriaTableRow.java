/*
 * A mutable holder for one criterion. The constructor turns null texts into "", while the setters
 * store what they get. Two flags start true and are set from outside.
 */
package com.teamcenter.rac.commands.subscribe;

/**
 * One criterion of a subscription: "and"/"or" towards the criterion before it, the property, the
 * operator and the value; whether the value fits the property's type, and whether the property
 * is one the object type has.
 */
public class SearchCriteriaTableRow
{
    /**
     * Defaults of "" keep the getters from returning null until a setter stores one.
     */
    private String andOr = "";
    private String propertyName = "";
    private String operator = "";
    private String propertyValue = "";
    /**
     * A new row counts as valid, for both its value and its property, until some check sets a flag
     * false.
     */
    private boolean valid = true;
    private boolean validProperty = true;

    public SearchCriteriaTableRow()
    {
    }

    public SearchCriteriaTableRow(String andOr, String propertyName, String operator, String propertyValue)
    {
        // For example, (null, "x", null, null) gives join "", property "x", operator "", value "".
        this.andOr = andOr == null ? "" : andOr;
        this.propertyName = propertyName == null ? "" : propertyName;
        this.operator = operator == null ? "" : operator;
        this.propertyValue = propertyValue == null ? "" : propertyValue;
    }

    public String getAndOr()
    {
        return andOr;
    }

    public void setAndOr(String andOr)
    {
        // No null guard. SearchCriteriaTableRows.removeTask calls getAndOr().length() on the new
        // first row, so that row's join must not be null.
        this.andOr = andOr;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public void setPropertyName(String propertyName)
    {
        this.propertyName = propertyName;
    }

    public String getOperator()
    {
        return operator;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public String getPropertyValue()
    {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue)
    {
        this.propertyValue = propertyValue;
    }

    public boolean isValid()
    {
        return valid;
    }

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public boolean isValidProperty()
    {
        return validProperty;
    }

    public void setValidProperty(boolean validProperty)
    {
        this.validProperty = validProperty;
    }
}
