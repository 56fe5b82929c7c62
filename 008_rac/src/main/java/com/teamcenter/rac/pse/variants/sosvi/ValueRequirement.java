package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.kernel.VariantItemSearch;

import javax.swing.table.TableCellEditor;

/**
 * What a variant item must have for one public option of a module: the value the user requires
 * (none: any value), read from and written to the selected option set of the generic line, and
 * the value of the variant item loaded for comparison. It gives the search criteria of variant
 * items for the option.
 */
public abstract class ValueRequirement
{
    /**
     * The requirement is not one value (none, or a set or range of values).
     */
    public static class NotSingleValueException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public NotSingleValueException()
        {
            super("The requirement is not a single value");
        }
    }

    /** How a value written for a variant item is set (SelectedOptionSet.HowSetType.VARIANT_ITEM). */
    static final int HOW_SET_BY_VI = 8;

    protected final TCVariantService variantService;

    /** The generic line whose variant items are searched. */
    protected final TCComponentBOMLine line;

    /** The selected option set of the line. */
    protected final TCComponent oveSos;

    /** The option. */
    protected final int oveOptionTag;

    protected final VariantItemRequirement owningVir;

    /** The option name. */
    protected String name;

    protected String description = "";

    /** 1 logical, 2 integer, 3 real, 4 string. */
    protected int valueType;

    /**
     * First the value of the option in the line's option set (the subclasses take it as the
     * initial requirement), then the value of the loaded variant item, null for none.
     */
    protected Object value;

    ValueRequirement(TCVariantService variantService, TCComponentBOMLine line, TCComponent sos, int optionTag,
            VariantItemRequirement owningVir) throws TCException
    {
        this.variantService = variantService;
        this.line = line;
        this.oveSos = sos;
        this.oveOptionTag = optionTag;
        this.owningVir = owningVir;
        TCVariantService.OveOption definition = variantService.describeOption(optionTag);
        if (definition != null)
        {
            name = definition.name;
            description = definition.desc == null ? "" : definition.desc;
            valueType = definition.valueType;
        }
        if (sos != null)
        {
            TCVariantService.SosEntryValue entry = variantService.sosAskEntryDisplay(sos, optionTag, null);
            value = entry == null || entry.howSet == 0 ? null : entry.stringValue;
        }
    }

    /**
     * The requirement of an option: a list of values for an option with allowed values (or a
     * logical option), a number for a numeric option with ranges, a text otherwise.
     */
    static ValueRequirement create(TCVariantService service, TCComponentBOMLine line, TCComponent sos, int optionTag,
            VariantItemRequirement owner) throws TCException
    {
        TCVariantService.OveOption definition = service.describeOption(optionTag);
        int type = definition == null ? 4 : definition.valueType;
        switch (type)
        {
        case 1:
            return new FixedValueRequirement(service, line, sos, optionTag, owner, new String[] { "true", "false" });
        case 2:
        {
            TCVariantService.IntRangeAndDefault ints = service.askOptionAllowedInts(optionTag);
            String[] values = enumerated(ints.type, toDoubles(ints.min), true);
            if (values != null)
            {
                return new FixedValueRequirement(service, line, sos, optionTag, owner, values);
            }
            return new NumericValueRequirement(service, line, sos, optionTag, owner);
        }
        case 3:
        {
            TCVariantService.DoubleRangeAndDefault reals = service.askOptionAllowedReals(optionTag);
            String[] values = enumerated(reals.type, reals.min, false);
            if (values != null)
            {
                return new FixedValueRequirement(service, line, sos, optionTag, owner, values);
            }
            return new NumericValueRequirement(service, line, sos, optionTag, owner);
        }
        default:
        {
            TCVariantService.StringsAndDefault strings = service.askOptionAllowedStrings(optionTag);
            if (strings != null && strings.values != null && strings.values.length > 0)
            {
                return new FixedValueRequirement(service, line, sos, optionTag, owner, strings.values);
            }
            return new StringValueRequirement(service, line, sos, optionTag, owner);
        }
        }
    }

    private static double[] toDoubles(int[] ints)
    {
        double[] doubles = new double[ints == null ? 0 : ints.length];
        for (int i = 0; i < doubles.length; i++)
        {
            doubles[i] = ints[i];
        }
        return doubles;
    }

    /** The values when every range is a single value, else null. */
    private static String[] enumerated(int[] types, double[] mins, boolean integer)
    {
        if (types == null || types.length == 0)
        {
            return null;
        }
        String[] values = new String[types.length];
        for (int i = 0; i < types.length; i++)
        {
            if (types[i] != NumericRange.VALUE)
            {
                return null;
            }
            values[i] = integer ? Long.toString((long) mins[i]) : Double.toString(mins[i]);
        }
        return values;
    }

    /**
     * The allowed strings of the option (empty: any text).
     */
    String[] stringInit() throws TCException
    {
        TCVariantService.StringsAndDefault strings = variantService.askOptionAllowedStrings(oveOptionTag);
        return strings == null || strings.values == null ? new String[0] : strings.values;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public int getOptionTag()
    {
        return oveOptionTag;
    }

    public TCComponentBOMLine getBOMLine()
    {
        return line;
    }

    /** The value of the loaded variant item as shown, empty for none. */
    public String getViValueText()
    {
        return value == null ? "" : value.toString();
    }

    /** The search criteria type of the option. */
    protected VariantItemSearch.Criterion.ValueType criterionValueType()
    {
        switch (valueType)
        {
        case 1:
            return VariantItemSearch.Criterion.ValueType.BOOL;
        case 2:
            return VariantItemSearch.Criterion.ValueType.INT;
        case 3:
            return VariantItemSearch.Criterion.ValueType.REAL;
        default:
            return VariantItemSearch.Criterion.ValueType.STRING;
        }
    }

    /**
     * Writes a value into the line's option set as set by a variant item.
     */
    protected void writeToOve(String text) throws TCException
    {
        switch (valueType)
        {
        case 1:
            variantService.sosSetEntryLogical(oveSos, oveOptionTag, null, Boolean.parseBoolean(text.trim()), HOW_SET_BY_VI);
            break;
        case 2:
            variantService.sosSetEntryInt(oveSos, oveOptionTag, null, Integer.parseInt(text.trim()), HOW_SET_BY_VI);
            break;
        case 3:
            variantService.sosSetEntryDouble(oveSos, oveOptionTag, null, Double.parseDouble(text.trim()), HOW_SET_BY_VI);
            break;
        default:
            variantService.sosSetEntryString(oveSos, oveOptionTag, null, text, HOW_SET_BY_VI);
            break;
        }
    }

    /** Requires the value (null: any). */
    abstract void setRequirement(Object requiredValue) throws InvalidValueException;

    /** Requires what another requirement of the same option requires. */
    abstract void setRequirement(ValueRequirement other);

    /** Requires nothing. */
    abstract void clearRequirement();

    /** The requirement as shown. */
    abstract String getValueRequirementText();

    /** The editor of the requirement in a table. */
    abstract TableCellEditor getValueRequirementTableCellEditor();

    /** The one value required. */
    public abstract Object getSingleValueRequirement() throws NotSingleValueException;

    /** Reads the requirement from the line's option set; true when it changed. */
    abstract boolean refreshValueFromOve() throws TCException;

    /** Writes the one value required into the line's option set. */
    abstract void setSingleValueRequirementInOve() throws NotSingleValueException, TCException;

    /** The criteria a variant item must meet for this option. */
    abstract VariantItemSearch.Criterion[] getSearchCriteria() throws TCException;

    /** Shows the value of a variant item (null: none). */
    abstract void setViValueFromString(String viValue);

    @Override
    public String toString()
    {
        return name + " = " + getValueRequirementText();
    }
}
