package com.teamcenter.rac.pse.variants.sosvi;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement;

/**
 * The value chosen for an option of a selected option set: the option, its value (as shown), how
 * the value was set ({@link SelectedOptionSet.HowSetType} ordinal) and the values it allows.
 * Setting a value writes it where the option keeps it (the SOS for a modular option, the variant
 * rule for a classic one); {@link #setOptionValueAndHowSet} only updates what is shown after the
 * server changed it.
 */
public abstract class ValueSelection implements ModuleOption
{
    /** The option name. */
    public String name;

    /** The value as shown, null for none. */
    public String value;

    /** How the value was set (a HowSetType ordinal). */
    public int howSet;

    /** The id of a modular option, -1 for a classic option. */
    public int option = -1;

    protected String itemID;

    protected String description = "";

    protected boolean isPublic = true;

    /** The values offered, or null for a free value. */
    protected String[] allowedValues;

    protected final TCVariantService variantService;

    protected final TCComponentBOMLine bomLine;

    protected final SelectedOptionSet owner;

    protected ValueSelection(TCVariantService variantService, TCComponentBOMLine bomLine, SelectedOptionSet owner)
    {
        this.variantService = variantService;
        this.bomLine = bomLine;
        this.owner = owner;
    }

    /**
     * The selection of a modular option configured on the line.
     */
    static ValueSelection create(TCVariantService service, TCComponentBOMLine line, TCComponent sos,
            VariantManagement.BOMVariantConfigurationOption configured, SelectedOptionSet owner) throws InvalidValueException, TCException
    {
        return new FixedValueSelection(service, line, sos, configured, owner);
    }

    /** An int field of a service structure (howSet): a number, a number as text, else 0. */
    static int toInt(Object value)
    {
        if (value instanceof Number)
        {
            return ((Number) value).intValue();
        }
        if (value instanceof String)
        {
            try
            {
                return Integer.parseInt(((String) value).trim());
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }
        return 0;
    }

    /** A text field of a service structure: null or empty for none. */
    static String toText(Object value)
    {
        if (value == null || value instanceof Boolean)
        {
            return null;
        }
        String text = value.toString();
        return text.length() == 0 ? null : text;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public int getHowSet()
    {
        return howSet;
    }

    /**
     * How the value was set, as shown (registry "howSet.NAME", else the name).
     */
    public String getHowSetString()
    {
        SelectedOptionSet.HowSetType[] types = SelectedOptionSet.HowSetType.values();
        if (howSet < 0 || howSet >= types.length)
        {
            return "";
        }
        String key = types[howSet].name();
        return Registry.getRegistry(ValueSelection.class).getString("howSet." + key, key);
    }

    @Override
    public String getItemID()
    {
        return itemID;
    }

    @Override
    public String getDescription()
    {
        return description == null ? "" : description;
    }

    @Override
    public boolean isPublic()
    {
        return isPublic;
    }

    /** The values offered, or null for a free value. */
    public String[] getAllowedValues()
    {
        return allowedValues == null ? null : allowedValues.clone();
    }

    /**
     * 0: no value; 1: a default value (derived or not); 2: a value set (by the user, a rule, a
     * variant item, or fixed).
     */
    public int getSelectionStatus()
    {
        if (howSet == SelectedOptionSet.HowSetType.UNSET.ordinal() || value == null)
        {
            return 0;
        }
        if (howSet == SelectedOptionSet.HowSetType.DERIVABLE.ordinal() || howSet == SelectedOptionSet.HowSetType.DERIVED_DEFAULT.ordinal()
                || howSet == SelectedOptionSet.HowSetType.DEFAULT.ordinal())
        {
            return 1;
        }
        return 2;
    }

    /** True when the user may change the value (not fixed, not set by a variant item or a rule). */
    public boolean isEditable()
    {
        return howSet != SelectedOptionSet.HowSetType.FIXED.ordinal() && howSet != SelectedOptionSet.HowSetType.VARIANT_ITEM.ordinal()
                && howSet != SelectedOptionSet.HowSetType.SET_BY_RULE.ordinal();
    }

    /**
     * Shows the value and how it was set as the server has them (nothing is written).
     */
    public void setOptionValueAndHowSet(String newValue, int newHowSet)
    {
        value = newValue;
        howSet = newHowSet;
    }

    /**
     * The user chose a value (null or empty: none): it is checked, written and shown as set by the
     * user.
     */
    public void setValue(Object newValue) throws InvalidValueException
    {
        String text = newValue == null || newValue.toString().length() == 0 ? null : newValue.toString();
        if (text != null)
        {
            validate(text);
        }
        try
        {
            writeValue(text);
        }
        catch (TCException e)
        {
            throw new InvalidValueException(e.getMessage(), e);
        }
        value = text;
        howSet = text == null ? SelectedOptionSet.HowSetType.UNSET.ordinal() : SelectedOptionSet.HowSetType.SET_BY_USER.ordinal();
        if (owner != null)
        {
            owner.setModified(true);
        }
    }

    /**
     * Refuses a value outside the allowed values (options with a list).
     */
    protected void validate(String text) throws InvalidValueException
    {
        if (allowedValues != null && allowedValues.length > 0)
        {
            for (String allowed : allowedValues)
            {
                if (allowed.equals(text))
                {
                    return;
                }
            }
            throw new InvalidValueException(text + ": " + Registry.getRegistry(ValueSelection.class).getString("sos.invalidValue", "not an allowed value of") + " " + name);
        }
    }

    /** Writes the value where the option keeps it (null: unsets it). */
    protected abstract void writeValue(String text) throws TCException;

    /**
     * The option set was applied: the value now is the configuration's.
     */
    public void apply()
    {
        if (owner != null && this instanceof LegacyValueSelection)
        {
            if (howSet > 0)
            {
                owner.trackModifiedLegacySelection((LegacyValueSelection) this);
            }
            else
            {
                owner.removeLegacyModifiedSelection((LegacyValueSelection) this);
            }
        }
    }

    @Override
    public String toString()
    {
        return name + " = " + (value == null ? "" : value);
    }
}
