package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.kernel.TCComponentType;

/**
 * One clause of a structure search on the attributes of forms: "[and/or] the forms of type F
 * attached by relation R to the item (or its revision) of the line have attribute A op values".
 * The attribute type is the client's property type code (PSESearchOperationParameters maps it to
 * the service's).
 */
public class PSEFormAttributeSearchCriteria
{
    private final String logicalOperator;

    private final boolean itemForm;

    private final TCComponentType relationType;

    private final TCComponentType formType;

    private final String attributeName;

    private final int attributeType;

    private final String queryOperator;

    private final String[] attributeValues;

    /**
     * @param logicalOperator how the clause joins the previous one ("AND", "OR")
     * @param itemForm true for forms of the item, false for forms of the item revision
     * @param relationType the relation that attaches the forms
     * @param formType the form type
     * @param attributeName the attribute (property) of the form
     * @param attributeType the client property type code of the attribute (null: string)
     * @param queryOperator the comparison ("=", "!=", "&lt;"...)
     * @param attributeValues the values compared with
     */
    public PSEFormAttributeSearchCriteria(String logicalOperator, boolean itemForm, TCComponentType relationType, TCComponentType formType,
            String attributeName, Integer attributeType, String queryOperator, String[] attributeValues)
    {
        this(logicalOperator, itemForm, relationType, formType, attributeName, attributeType == null ? 8 : attributeType.intValue(),
                queryOperator, attributeValues);
    }

    public PSEFormAttributeSearchCriteria(String logicalOperator, boolean itemForm, TCComponentType relationType, TCComponentType formType,
            String attributeName, int attributeType, String queryOperator, String[] attributeValues)
    {
        this.logicalOperator = logicalOperator;
        this.itemForm = itemForm;
        this.relationType = relationType;
        this.formType = formType;
        this.attributeName = attributeName;
        this.attributeType = attributeType;
        this.queryOperator = queryOperator;
        this.attributeValues = attributeValues == null ? new String[0] : attributeValues.clone();
    }

    public String getLogicalOperator()
    {
        return logicalOperator;
    }

    /** True for forms of the item, false for forms of the item revision. */
    public boolean isItemForm()
    {
        return itemForm;
    }

    public TCComponentType getRelationType()
    {
        return relationType;
    }

    public TCComponentType getFormType()
    {
        return formType;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    /** The client property type code of the attribute. */
    public int getAttributeType()
    {
        return attributeType;
    }

    public String getQueryOperator()
    {
        return queryOperator;
    }

    public String[] getAttributeValues()
    {
        return attributeValues.clone();
    }

    @Override
    public String toString()
    {
        return (logicalOperator == null ? "" : logicalOperator + " ") + (formType == null ? "" : formType.getTypeName() + ".") + attributeName
                + " " + queryOperator + " " + String.join(", ", attributeValues);
    }
}
