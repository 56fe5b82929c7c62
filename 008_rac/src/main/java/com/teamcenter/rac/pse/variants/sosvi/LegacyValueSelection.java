/*
 * Holds one classic option, built from the line's configuration or from a saved value, and keeps
 * its value in the given variant rule instead of an option set. completeFromOption asks the option
 * for whatever the constructor could not fill. The owning option set is told which selections
 * count as modified.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement;

/**
 * The selection of a classic (legacy) option, kept in the variant rule the option set dialog
 * works on (a copy of the window's rule).
 */
public class LegacyValueSelection extends ValueSelection
{
    /**
     * The rule that writeValue sets and unsets option values in.
     */
    private final TCComponentVariantRule rule;

    private final TCComponent variantOption;

    /**
     * A classic option as the line's configuration reports it.
     */
    LegacyValueSelection(TCComponentBOMLine line, TCComponentVariantRule rule, Object variantOption,
            VariantManagement.BOMVariantConfigurationOption configured, SelectedOptionSet owner) throws TCException
    {
        super(owner == null ? null : owner.getVariantService(), line, owner);
        this.rule = rule;
        // The option arrives as Object and must be a TCComponent, or the cast fails.
        this.variantOption = (TCComponent) variantOption;
        VariantManagement.ClassicOption classic = configured.classicOption;
        if (classic != null)
        {
            name = toText(classic.optionName);
            description = toText(classic.optionDescription);
            itemID = toText(classic.itemId);
            // Allowed values are only taken when the reported values are a String array.
            if (classic.optionValues instanceof String[])
            {
                allowedValues = classic.optionValues.clone();
            }
        }
        value = toText(configured.valueSet);
        howSet = value == null ? SelectedOptionSet.HowSetType.UNSET.ordinal() : toInt(configured.howSet);
        // Runs last, so the option only fills what the configuration left empty.
        completeFromOption();
    }

    /**
     * A classic option with a value of a saved configuration.
     */
    LegacyValueSelection(TCComponentBOMLine line, TCComponentVariantRule rule, TCComponent variantOption, String value, int howSet,
            SelectedOptionSet owner) throws TCException
    {
        super(owner == null ? null : owner.getVariantService(), line, owner);
        this.rule = rule;
        this.variantOption = variantOption;
        // An empty saved value counts as none, and none means unset.
        this.value = value == null || value.length() == 0 ? null : value;
        this.howSet = this.value == null ? SelectedOptionSet.HowSetType.UNSET.ordinal() : howSet;
        completeFromOption();
        if (this.value != null && rule != null)
        {
            // A saved value is written into the rule at once, so the rule matches the selection
            // from the start.
            rule.setOptionValue(variantOption, this.value);
        }
    }

    /** Name, item and values from the option itself where the configuration gave none. */
    private void completeFromOption() throws TCException
    {
        if (variantOption instanceof TCComponentVariantOption)
        {
            TCComponentVariantOption classic = (TCComponentVariantOption) variantOption;
            if (name == null)
            {
                name = classic.askName();
            }
            if (itemID == null)
            {
                itemID = classic.getItemID();
            }
            // Listing values needs the line's window, so a selection without a line gets none
            // here.
            if (allowedValues == null && bomLine != null)
            {
                allowedValues = classic.listValues(bomLine.window());
            }
        }
        if (name == null && variantOption != null)
        {
            name = variantOption.toString();
        }
    }

    @Override
    public Object getKey()
    {
        // The option's UID, or the name when no option component is known.
        return variantOption == null ? name : variantOption.getUid();
    }

    public TCComponent getVariantOption()
    {
        return variantOption;
    }

    @Override
    public void setOptionValueAndHowSet(String newValue, int newHowSet)
    {
        super.setOptionValueAndHowSet(newValue, newHowSet);
        if (owner != null)
        {
            // A how-set above zero counts as a modification the owner tracks; zero or below drops
            // it.
            if (newHowSet > 0)
            {
                owner.trackModifiedLegacySelection(this);
            }
            else
            {
                owner.removeLegacyModifiedSelection(this);
            }
        }
    }

    @Override
    protected void writeValue(String text) throws TCException
    {
        if (text == null)
        {
            // Unsetting also takes the selection off the owner's modified list.
            rule.unsetOptionValue(variantOption);
            if (owner != null)
            {
                owner.removeLegacyModifiedSelection(this);
            }
        }
        else
        {
            rule.setOptionValue(variantOption, text);
        }
    }

    @Override
    public void setValue(Object newValue) throws InvalidValueException
    {
        super.setValue(newValue);
        // A successful set with a how-set above zero is tracked again.
        if (owner != null && howSet > 0)
        {
            owner.trackModifiedLegacySelection(this);
        }
    }
}
