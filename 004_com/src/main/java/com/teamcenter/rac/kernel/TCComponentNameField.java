package com.teamcenter.rac.kernel;

import java.util.Objects;

/**
 * A name field associates a character field of some object to a naming rule. The TCComponentNameField class is used to
 * manipulate Name field objects within an application.
 */
public class TCComponentNameField extends TCComponent
{
    private TCComponentNameRule attachedRule;
    private String              typeName;
    private String              propertyName;

    /**
     * Name rule flag, the first character has no case restrictions.
     */
    public static final short   NR_CASE_MIXED = 0;
    /**
     * Name rule flag , the first character must be lowercase.
     */
    public static final short   NR_CASE_LOWER = 1;
    /**
     * Name rule flag, the first character must be uppercase.
     */
    public static final short   NR_CASE_UPPER = 2;
    private int                 fieldCase     = -1;

    /**
     * Associates this field with a character field of some class, and associate the field to a specific name rule. On success, the rule is attached to the
     * field, that is, the rule controls the field.
     * 
     * @param rule
     *            Rule object.
     * @param typeName
     *            Type name. ex: "Item", "YourSpecialITEM"
     * @param propName
     *            Attribute name. ex:"object_name", "purchase_order_id"
     * @param fCase
     *            Case for first character in the property: NR_CASE_MIXED, NR_CASE_LOWER or NR_CASE_UPPER.
     * @throws TCException
     */
    public void attachProperty(TCComponentNameRule rule, String typeName, String propName, int fCase) throws TCException
    {
        try
        {
            NameFieldInfo info = new NameFieldInfo(typeName, propName, rule, fCase);
            ((TCComponentNameFieldType) getTypeComponent()).attachProperty(info);
            this.attachedRule = rule;
            this.typeName = typeName;
            this.propertyName = propName;
            this.fieldCase = fCase;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Removes existing association between the type property and the name rule. When the removal is complete, the property is no longer managed by Name
     * Rules.
     * 
     * @param rule
     *            Rule object.
     * @param typeName
     *            Type name. ex: "Item", "YourSpecialITEM"
     * @param propName
     *            Attribute name. ex:"object_name", "purchase_order_id"
     * @param fCase
     *            Case for first character in the property: NR_CASE_MIXED, NR_CASE_LOWER or NR_CASE_UPPER.
     * @throws TCException
     */
    public void detachProperty(TCComponentNameRule rule, String typeName, String propName, int fCase) throws TCException
    {
        try
        {
            ((TCComponentNameFieldType) getTypeComponent()).detachProperty(rule, typeName, propName);
            attachedRule = null;
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Removes existing association between the type property and the name rule. When the removal is complete, the property is no
     * longer managed by Name Rules.
     * 
     * @throws TCException
     */
    public void detachProperty() throws TCException
    {
        try
        {
            detachProperty(attachedRule, typeName, propertyName, fieldCase);
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * Query which rule controls a specific field.
     * 
     * @param theClass
     *            Class name
     * @param theProperty
     *            Property name
     * 
     * @return The attached TCComponentNameRule.
     * @throws TCException
     */
    public TCComponentNameRule askAttachedRule(String theClass, String theProperty) throws TCException
    {
        boolean sameField = Objects.equals(theClass, typeName) && Objects.equals(theProperty, propertyName);
        if (attachedRule == null || !sameField)
        {
            try
            {
                // Get rule representative from the name field class and
                // reference that.
                attachedRule = ((TCComponentNameFieldType) getTypeComponent()).askAttachedRule(theClass, theProperty)
                        .getAttachedNameRule();
                if (!sameField)
                {
                    fieldCase = -1;
                }
                this.typeName = theClass;
                this.propertyName = theProperty;
            }
            catch (Exception e)
            {
                throw handleException(e);
            }
        }
        return attachedRule;
    }

    /**
     * Query which rule controls this field.
     * 
     * @return The attached TCComponentNameRule.
     * @throws TCException
     */
    public TCComponentNameRule askAttachedRule() throws TCException
    {
        if (attachedRule == null)
        {
            try
            {
                attachedRule = askAttachedRule(typeName, propertyName);
            }
            catch (Exception e)
            {
                throw handleException(e);
            }
        }
        return attachedRule;
    }

    /**
     * Get the first character rule for the specific field.
     * 
     * @param theClass
     *            Class Name.
     * @param theProperty
     *            Property Name.
     * 
     * @return The int value of first character rule.
     * @throws TCException
     */
    public int askFieldCase(String theClass, String theProperty) throws TCException
    {
        boolean sameField = Objects.equals(theClass, typeName) && Objects.equals(theProperty, propertyName);
        if (attachedRule == null || fieldCase == -1 || !sameField)
        {
            try
            {
                int result = ((TCComponentNameFieldType) getTypeComponent()).askFieldCase(theClass, theProperty);
                if (!sameField)
                {
                    return result;
                }
                fieldCase = result;
            }
            catch (Exception e)
            {
                throw handleException(e);
            }
        }
        return fieldCase;
    }

    /**
     * Get the first character rule for this field.
     * 
     * @return The int value of first character rule.
     * @throws TCException
     */
    public int askFieldCase() throws TCException
    {

        if (attachedRule == null || fieldCase == -1)
        {
            try
            {
                askFieldCase(typeName, propertyName);
            }
            catch (Exception e)
            {
                throw handleException(e);
            }
        }
        return fieldCase;
    }

}
