/*
 * Holds one modular option as the line's configuration reports it and writes its values into the
 * selected option set component through the variant service. The constructor fixes the type,
 * scope, value and how-set, and derives allowed values and numeric ranges by type. validate checks
 * text against these, and writeValue stores it with the setter for the type.
 */
package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of a modular option, kept in the selected option set of the line. Its allowed
 * values are the option's string values, its enumerated numbers, or true/false; numeric options
 * with ranges take any number in a range.
 */
public class FixedValueSelection extends ValueSelection
{
    /** 1 logical, 2 integer, 3 real, 4 string. */
    private final int valueType;

    private final TCComponent sos;

    /**
     * One per entry of the option's parallel range arrays; empty for logical and string options,
     * and for numeric options without ranges.
     */
    private final NumericRange[] ranges;

    FixedValueSelection(TCVariantService service, TCComponentBOMLine line, TCComponent sos,
            VariantManagement.BOMVariantConfigurationOption configured, SelectedOptionSet owner) throws InvalidValueException, TCException
    {
        super(service, line, owner);
        this.sos = sos;
        VariantManagement.ModularOption modular = configured.modularOption;
        if (modular == null)
        {
            // Only modular options are handled here; without modular data no selection is made.
            throw new InvalidValueException("No modular option data");
        }
        option = modular.optionId;
        name = modular.optionName;
        description = modular.optionDescription;
        valueType = modular.optionValueType;
        isPublic = modular.optionScope == 0;
        value = toText(configured.valueSet);
        howSet = toInt(configured.howSet);
        if (value == null)
        {
            // No value always means unset, whatever how-set the configuration reported.
            howSet = SelectedOptionSet.HowSetType.UNSET.ordinal();
        }
        List<NumericRange> rangeList = new ArrayList<NumericRange>();
        List<String> enumerated = new ArrayList<String>();
        switch (valueType)
        {
        case 1:
            allowedValues = new String[] { "true", "false" };
            break;
        case 2:
        case 3:
            // Walks the operation, minimum and maximum arrays in step, stopping at the shortest,
            // so extra entries in a longer array are ignored.
            for (int i = 0; i < modular.operationTypes.length && i < modular.minValues.length && i < modular.maxValues.length; i++)
            {
                // Integer options take int bounds; real options take the bounds as given.
                NumericRange range = valueType == 2
                        ? NumericRange.getRange(modular.operationTypes[i], (int) modular.minValues[i], (int) modular.maxValues[i])
                        : NumericRange.getRange(modular.operationTypes[i], modular.minValues[i], modular.maxValues[i]);
                rangeList.add(range);
                enumerated.add(range.getType() == NumericRange.VALUE ? range.toString() : null);
            }
            // Each single-value range adds its text and any other range adds null, so a value list
            // is offered only when every range is one value: values 1, 2 and 5 give {"1","2","5"}.
            // Any true range leaves allowedValues as it was, and validate checks the ranges
            // instead.
            if (!enumerated.isEmpty() && !enumerated.contains(null))
            {
                allowedValues = enumerated.toArray(new String[enumerated.size()]);
            }
            break;
        case 4:
            if (modular.allowedValues != null && modular.allowedValues.length > 0)
            {
                allowedValues = modular.allowedValues.clone();
            }
            break;
        default:
            break;
        }
        ranges = rangeList.toArray(new NumericRange[rangeList.size()]);
        // Taken from the line's item; getItemID may replace it with the option's item.
        itemID = line == null || line.getItem() == null ? null : line.getItem().getProperty("item_id");
    }

    @Override
    public Object getKey()
    {
        return Integer.valueOf(option);
    }

    @Override
    public String getItemID()
    {
        // The option's definition is asked when no id is known or the option id is not negative;
        // its item wins, and a failed lookup keeps the stored id.
        if (itemID == null || option >= 0)
        {
            try
            {
                TCVariantService.OveOption definition = variantService.describeOption(option);
                if (definition != null && definition.item != null)
                {
                    itemID = definition.item;
                }
            }
            catch (TCException e)
            {
                // keep the line's item id
            }
        }
        return itemID;
    }

    public int getValueType()
    {
        return valueType;
    }

    @Override
    protected void validate(String text) throws InvalidValueException
    {
        switch (valueType)
        {
        case 1:
            // Accepts true or false in any case.
            if (!"true".equalsIgnoreCase(text) && !"false".equalsIgnoreCase(text))
            {
                throw new InvalidValueException(text + ": " + name + " takes true or false");
            }
            return;
        case 2:
        case 3:
            double number;
            try
            {
                // Integer options need a whole number, so "2.5" fails here as not a number;
                // surrounding blanks are trimmed.
                number = valueType == 2 ? Integer.parseInt(text.trim()) : Double.parseDouble(text.trim());
            }
            catch (NumberFormatException e)
            {
                throw new InvalidValueException(text + ": " + name + " takes a number", e);
            }
            if (ranges.length == 0)
            {
                return;
            }
            // One containing range is enough: with ranges 1..5 and 10..20, 12 passes and 7 fails.
            for (NumericRange range : ranges)
            {
                if (range.contains(number))
                {
                    return;
                }
            }
            throw new InvalidValueException(text + ": not in the ranges of " + name);
        default:
            // String and other types fall back to the superclass check.
            super.validate(text);
        }
    }

    @Override
    protected void writeValue(String text) throws TCException
    {
        // Every value written here is marked as set by the user, and a null text removes the entry
        // instead.
        int howSetUser = SelectedOptionSet.HowSetType.SET_BY_USER.ordinal();
        if (text == null)
        {
            variantService.sosUnsetEntry(sos, option, null);
            return;
        }
        switch (valueType)
        {
        case 1:
            // parseBoolean ignores case, and any text other than true gives false.
            variantService.sosSetEntryLogical(sos, option, null, Boolean.parseBoolean(text.trim()), howSetUser);
            break;
        case 2:
            variantService.sosSetEntryInt(sos, option, null, Integer.parseInt(text.trim()), howSetUser);
            break;
        case 3:
            variantService.sosSetEntryDouble(sos, option, null, Double.parseDouble(text.trim()), howSetUser);
            break;
        default:
            variantService.sosSetEntryString(sos, option, null, text, howSetUser);
            break;
        }
    }
}
