/*
 * Mutable holder for one variant option: its name, description, owning item, variant option
 * component and an ordered list of value models. Callers fill it through setters and add or remove
 * values. Nothing is validated or derived here.
 */
package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentVariantOption;

import java.util.ArrayList;
import java.util.List;

public class BOMVariantOptionModel
{

    public BOMVariantOptionModel()
    {
        m_optionValues = new ArrayList<BOMVariantOptionValueModel>();
    }

    public void addOptionValue(BOMVariantOptionValueModel optionValue)
    {
        m_optionValues.add(optionValue);
    }

    public String getOptionDescription()
    {
        return m_optionDescription;
    }

    public String getOptionName()
    {
        return m_optionName;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in this model.
     */
    public List<BOMVariantOptionValueModel> getOptionValues()
    {
        return m_optionValues;
    }

    public TCComponentItem getOwningItem()
    {
        return m_owningItem;
    }

    public TCComponentVariantOption getVariantOption()
    {
        return m_variantOption;
    }

    /**
     * Removes the first element equal to the argument. BOMVariantOptionValueModel does not
     * override equals, so this means the same instance.
     */
    public void removeOptionValue(BOMVariantOptionValueModel optionValue)
    {
        m_optionValues.remove(optionValue);
    }

    public void setOptionDescription(String optionDescription)
    {
        m_optionDescription = optionDescription;
    }

    public void setOptionName(String optionName)
    {
        m_optionName = optionName;
    }

    /**
     * Replaces the list reference rather than copying it. If null is passed, later add and remove
     * calls throw NullPointerException.
     */
    public void setOptionValues(List<BOMVariantOptionValueModel> optionValues)
    {
        m_optionValues = optionValues;
    }

    public void setOwningItem(TCComponentItem owningItem)
    {
        m_owningItem = owningItem;
    }

    public void setVariantOption(TCComponentVariantOption variantOption)
    {
        m_variantOption = variantOption;
    }

    private String m_optionDescription;
    private String m_optionName;
    private List<BOMVariantOptionValueModel> m_optionValues;
    private TCComponentItem m_owningItem;
    private TCComponentVariantOption m_variantOption;
}
