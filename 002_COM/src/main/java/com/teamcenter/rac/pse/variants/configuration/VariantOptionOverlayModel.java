package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentVariantOption;

/**
 * A row of the overlay table of the variant rule dialog: an option (with its owning item) found
 * in one of the overlaid rules; the rule columns show each rule's value of it.
 */
public class VariantOptionOverlayModel
{
    private TCComponentItem owningItem;

    private TCComponentVariantOption variantOption;

    private String optionName;

    public String getOptionName()
    {
        return optionName == null ? "" : optionName;
    }

    public void setOptionName(String optionName)
    {
        this.optionName = optionName;
    }

    public TCComponentItem getOwningItem()
    {
        return owningItem;
    }

    public void setOwningItem(TCComponentItem owningItem)
    {
        this.owningItem = owningItem;
    }

    public TCComponentVariantOption getVariantOption()
    {
        return variantOption;
    }

    public void setVariantOption(TCComponentVariantOption variantOption)
    {
        this.variantOption = variantOption;
    }

    /** True when the row is for the option of the model (same option, same owning item). */
    public boolean isSameOption(VariantOptionModel option)
    {
        return option != null && option.getVariantOption() == variantOption && option.getOwningItem() == owningItem;
    }

    @Override
    public String toString()
    {
        return getOptionName();
    }
}
