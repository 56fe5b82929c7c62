package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.treetable.table.JamSwingTableNode;
import com.teamcenter.rac.util.Registry;

/**
 * A row of a table of the modular variants authoring panel. Each kind of row keeps the object it
 * shows (an option, an error check, an option constraint, a line of MVL) and says which columns its
 * table has: {@code getColumnKeys(reg)} gives the registry keys of the columns (their headings are
 * the keys' ".TEXT" entries), which the panel also keeps as its sort preferences.
 */
public abstract class MVTableNode extends JamSwingTableNode
{
    protected MVTableNode(Object userObject, Object[] values)
    {
        super(userObject, values);
    }

    /**
     * The keys of a registry entry "key" (a comma separated list), else the defaults.
     */
    static String[] columnKeys(Registry reg, String key, String[] defaults)
    {
        if (reg != null)
        {
            String[] keys = reg.getStringArray(key, ",", null);
            if (keys != null && keys.length == defaults.length)
            {
                return keys;
            }
        }
        return defaults.clone();
    }

    /**
     * The column headings of the keys.
     */
    public static String[] getColumnNames(Registry reg, String[] keys)
    {
        String[] names = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
            names[i] = reg == null ? keys[i] : reg.getString(keys[i] + ".TEXT", keys[i]);
        }
        return names;
    }

    private static String text(Registry reg, String key, String fallback)
    {
        return reg == null ? fallback : reg.getString(key, fallback);
    }

    /** The value type of an option as shown (1 logical, 2 integer, 3 real, 4 string). */
    static String valueTypeString(Registry reg, OVEOption option)
    {
        if (option.option == null)
        {
            return "";
        }
        switch (option.option.valueType)
        {
        case 1:
            return text(reg, "logical.TEXT", "Logical");
        case 2:
            return text(reg, "integer.TEXT", "Integer");
        case 3:
            return text(reg, "real.TEXT", "Real");
        case 4:
            return text(reg, "string.TEXT", "String");
        default:
            return "";
        }
    }

    /** Public (visibility 0) or private. */
    static String visibilityString(Registry reg, OVEOption option)
    {
        if (option.option == null)
        {
            return "";
        }
        return option.option.visibility == 0 ? text(reg, "public.TEXT", "Public") : text(reg, "private.TEXT", "Private");
    }

    // ------------------------------------------------------------------ options

    /**
     * A row showing an option.
     */
    public abstract static class AbstractOption extends MVTableNode
    {
        protected AbstractOption(OVEOption option, Object[] values)
        {
            super(option, values);
        }

        public OVEOption getOVEOption()
        {
            return (OVEOption) getUserObject();
        }
    }

    /**
     * An option the module defines itself.
     */
    public static class NativeOption extends AbstractOption
    {
        private static final String[] KEYS = { "optionName", "optionDescription", "optionValueType", "optionAllowedValues",
                "optionDefault", "optionVisibility" };

        public NativeOption(Registry reg, OVEOption option)
        {
            super(option, new Object[] { option.getName(), option.getDescription(), valueTypeString(reg, option),
                    option.getAllowedValuesString(), option.defaultValue == null ? "" : option.defaultValue,
                    visibilityString(reg, option) });
        }

        public static String[] getColumnKeys(Registry reg)
        {
            return columnKeys(reg, "mvNativeOption.COLUMNS", KEYS);
        }
    }

    /**
     * An option of the module that presents an option of a child module.
     */
    public static class PresentedOption extends AbstractOption
    {
        private static final String[] KEYS = { "optionName", "optionDescription", "optionPresents", "optionDefault",
                "optionVisibility" };

        public PresentedOption(Registry reg, OVEOption option, String presentedOption)
        {
            super(option, new Object[] { option.getName(), option.getDescription(),
                    presentedOption == null ? "" : presentedOption, option.defaultValue == null ? "" : option.defaultValue,
                    visibilityString(reg, option) });
        }

        public static String[] getColumnKeys(Registry reg)
        {
            return columnKeys(reg, "mvPresentedOption.COLUMNS", KEYS);
        }
    }

    /**
     * A public option of a child module, which the module's constraints can use.
     */
    public static class OutsiderOption extends AbstractOption
    {
        private static final String[] KEYS = { "optionName", "optionModule", "optionDescription", "optionValueType",
                "optionAllowedValues", "optionPaths" };

        public OutsiderOption(Registry reg, OVEOption option)
        {
            super(option, new Object[] { option.getName(), option.getModuleDisplayString(), option.getDescription(),
                    valueTypeString(reg, option), option.getAllowedValuesString(), pathsString(option) });
        }

        private static String pathsString(OVEOption option)
        {
            if (option.paths == null || option.paths.isEmpty())
            {
                return "";
            }
            java.util.List<String> paths = new java.util.ArrayList<String>();
            for (Object path : option.paths)
            {
                if (path != null && path.toString().length() > 0)
                {
                    paths.add(path.toString());
                }
            }
            java.util.Collections.sort(paths);
            return String.join(", ", paths);
        }

        public static String[] getColumnKeys(Registry reg)
        {
            return columnKeys(reg, "mvOutsiderOption.COLUMNS", KEYS);
        }
    }

    // ------------------------------------------------------------------ constraints

    /**
     * A row of an error check (a check with several condition elements has one row per element;
     * all its rows keep the check).
     */
    public static class OptionValidation extends MVTableNode
    {
        private static final String[] KEYS = { "checkType", "checkMessage", "conditionIfOrAnd", "conditionModule",
                "conditionOption", "conditionOperator", "conditionValue" };

        public OptionValidation(ErrorCheck check, String[] cells)
        {
            super(check, cells);
        }

        public ErrorCheck getErrorCheck()
        {
            return (ErrorCheck) getUserObject();
        }

        public static String[] getColumnKeys(Registry reg)
        {
            return columnKeys(reg, "mvOptionValidation.COLUMNS", KEYS);
        }
    }

    /**
     * A row of an option constraint (one row per condition element; all its rows keep the
     * constraint).
     */
    public abstract static class AbstractOptionConstraint extends MVTableNode
    {
        static final String[] KEYS = { "constraintType", "constraintModule", "constraintOption", "constraintPath",
                "constraintValue", "conditionIfOrAnd", "conditionModule", "conditionOption", "conditionOperator",
                "conditionValue" };

        protected AbstractOptionConstraint(OptionConstraint constraint, String[] cells)
        {
            super(constraint, cells);
        }

        public OptionConstraint getOptionConstraint()
        {
            return (OptionConstraint) getUserObject();
        }
    }

    /**
     * A constraint on an option of the module itself.
     */
    public static class ModuleOptionConstraint extends AbstractOptionConstraint
    {
        public ModuleOptionConstraint(OptionConstraint constraint, String[] cells)
        {
            super(constraint, cells);
        }

        public static String[] getColumnKeys(Registry reg)
        {
            return columnKeys(reg, "mvModuleOptionConstraint.COLUMNS", KEYS);
        }
    }

    /**
     * A constraint on an option of a child module.
     */
    public static class ChildOptionConstraint extends AbstractOptionConstraint
    {
        public ChildOptionConstraint(OptionConstraint constraint, String[] cells)
        {
            super(constraint, cells);
        }

        public static String[] getColumnKeys(Registry reg)
        {
            return columnKeys(reg, "mvChildOptionConstraint.COLUMNS", KEYS);
        }
    }

    /**
     * A line of the module's constraints as MVL text (the expert view).
     */
    public static class ExpertConstraint extends MVTableNode
    {
        private static final String[] KEYS = { "constraintMvl" };

        public ExpertConstraint(String mvlLine)
        {
            super(mvlLine, new Object[] { mvlLine });
        }

        public String getMvl()
        {
            return (String) getUserObject();
        }

        public static String[] getColumnKeys(Registry reg)
        {
            return columnKeys(reg, "mvExpertConstraint.COLUMNS", KEYS);
        }
    }
}
