package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.kernel.TCVariantService;

import java.util.Set;

/**
 * A modular option as the authoring panel shows it: its definition, its module, its allowed values
 * and default, and for a public option of a child module the occurrence paths it can be reached by.
 */
public class OVEOption
{
    /** The option id (the key of the option model). */
    public int id;

    /** The definition (item id, name, description, visibility, option and value type, based-on). */
    public TCVariantService.OveOption option;

    /** The default value as shown (logical values localized), empty for none. */
    public String defaultValue;

    /** True when the allowed values are a list (they can be offered in a combo box). */
    public boolean isFullyEnumerated;

    /** The module (object string of its item). */
    public String moduleString;

    /** The uid of the module's item. */
    public String moduleUid;

    /** Show the module by item id only. */
    public boolean m_showModuleItemIdOnly;

    /** For a presented option: the path of the option it presents. */
    public String presentsPath;

    /** The allowed values of an integer option. */
    public TCVariantService.IntRangeAndDefault intVals;

    /** The allowed values of a real option. */
    public TCVariantService.DoubleRangeAndDefault realVals;

    /** The allowed values of a string option. */
    public TCVariantService.StringsAndDefault stringVals;

    public boolean hasStringValues;

    /** The values offered in a combo box, or null. */
    public String[] comboValues;

    /** The occurrence paths of a child module's public option. */
    public Set paths;

    /** The option name, or null while its definition is not loaded. */
    public String getName()
    {
        return option == null ? null : option.name;
    }

    /** The description, empty for none. */
    public String getDescription()
    {
        return option == null || option.desc == null ? "" : option.desc;
    }

    /** The module as shown: its item id only, or its object string. */
    public String getModuleDisplayString()
    {
        if (m_showModuleItemIdOnly && option != null && option.item != null)
        {
            return option.item;
        }
        return moduleString == null ? "" : moduleString;
    }

    /**
     * The allowed values as text: the combo values, or the ranges of a numeric option.
     */
    public String getAllowedValuesString()
    {
        if (comboValues != null)
        {
            return String.join(", ", comboValues);
        }
        StringBuilder sb = new StringBuilder();
        if (intVals != null)
        {
            for (int i = 0; i < intVals.type.length; i++)
            {
                appendRange(sb, intVals.type[i], Integer.toString(intVals.min[i]), Integer.toString(intVals.max[i]));
            }
        }
        else if (realVals != null)
        {
            for (int i = 0; i < realVals.type.length; i++)
            {
                appendRange(sb, realVals.type[i], Double.toString(realVals.min[i]), Double.toString(realVals.max[i]));
            }
        }
        return sb.toString();
    }

    /** type 1: the single value min; otherwise a range min..max. */
    private static void appendRange(StringBuilder sb, int type, String min, String max)
    {
        if (sb.length() > 0)
        {
            sb.append(", ");
        }
        if (type == 1)
        {
            sb.append(min);
        }
        else
        {
            sb.append(min).append("..").append(max);
        }
    }

    /**
     * The option as MVL: 'item':'option' (the option id when its definition is not loaded).
     */
    @Override
    public String toString()
    {
        if (option == null)
        {
            return (moduleString == null ? "" : moduleString) + ':' + id;
        }
        return ModularOptionModel.fullOptionName(option.item, option.name);
    }
}
