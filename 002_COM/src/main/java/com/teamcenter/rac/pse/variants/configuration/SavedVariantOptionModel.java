/*
 * A plain holder for one saved option setting: the owning item's name, the option's name and
 * description, whether it takes several values, and its value. Each field stays null or false
 * until its setter is called, and no setter checks its input.
 */
package com.teamcenter.rac.pse.variants.configuration;

public class SavedVariantOptionModel
{
    private String itemName;
    private String optionName;
    private String optionDescription;
    private boolean multiValue;
    /**
     * Kept as one string even when multiValue is true; nothing here splits or checks it.
     */
    private String optionValue;

    public String getItemName()
    {
        return itemName;
    }

    public String getOptionDescription()
    {
        return optionDescription;
    }

    public String getOptionName()
    {
        return optionName;
    }

    public String getOptionValue()
    {
        return optionValue;
    }

    public boolean isMultiValue()
    {
        return multiValue;
    }

    public void setItemName(String text)
    {
        this.itemName = text;
    }

    public void setMultiValue(boolean flag)
    {
        this.multiValue = flag;
    }

    public void setOptionDescription(String text)
    {
        this.optionDescription = text;
    }

    public void setOptionName(String text)
    {
        this.optionName = text;
    }

    public void setOptionValue(String text)
    {
        this.optionValue = text;
    }
}
