package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.variants.modularvariants.MVLLexer;
import com.teamcenter.rac.util.Registry;

/**
 * Writes the option the wizard describes as an MVL option definition, in the same forms as the
 * option definition dialog:
 * <ul>
 * <li>"&lt;vis&gt; &lt;name&gt; &lt;type&gt; &lt;desc&gt; = &lt;allowed values&gt; default &lt;value&gt;"</li>
 * <li>"&lt;vis&gt; &lt;name&gt; implements &lt;desc&gt; 'module':option default &lt;value&gt;" for a derived option</li>
 * <li>"&lt;vis&gt; &lt;name&gt; uses &lt;desc&gt; 'module':option" for a derived option used as external</li>
 * </ul>
 * The allowed values and the default are left out when there are none.
 */
public class MvlBuilder
{
    /** MVL before the first number of a numeric restriction, by restriction kind. */
    static final String[] RESTRICTION_PREFIX_MVL = { "", "", ">=", "<=", ">", "<" };

    /** MVL between the two numbers of a numeric restriction, by restriction kind. */
    static final String[] RESTRICTION_JOIN_MVL = { "", "..", "", "", "", "" };

    private final NewOptionWizard wizard;

    private final Registry registry;

    public MvlBuilder(NewOptionWizard newOptionWizard)
    {
        this.wizard = newOptionWizard;
        this.registry = Registry.getRegistry(this);
    }

    /** The option's MVL; a derived option with no base option chosen is refused. */
    public String getMvl() throws TCException
    {
        String name = wizard.getOptionName();
        if (name == null || name.trim().length() == 0)
        {
            throw new TCException(registry.getString("wizard.badOptionName.TEXT"));
        }
        StringBuilder mvl = new StringBuilder();
        mvl.append(wizard.getOptionVisibility() == OptionVisibilityStepPanel.PRIVATE ? "private" : "public");
        mvl.append(' ').append(MVLLexer.mvlQuoteId(name.trim(), false)).append(' ');

        String descText = wizard.getOptionDesc();
        String desc = descText != null && descText.length() > 0 ? " " + MVLLexer.mvlQuoteString(descText) + " " : " ";
        String defaultMvl = getDefaultMvl();

        if (wizard.getOptionType() == OptionTypeStepPanel.DERIVED)
        {
            String module = wizard.getFinalBaseModuleNameForMvl();
            String option = wizard.getFinalBaseOptionName();
            if (module == null || option == null)
            {
                throw new TCException(registry.getString("wizard.noBaseOption.TEXT"));
            }
            String base = module + ":" + MVLLexer.mvlQuoteId(option, false);
            if (wizard.isOptionExternal())
            {
                mvl.append("uses").append(desc).append(base);
            }
            else
            {
                mvl.append("implements").append(desc).append(base).append(' ').append(defaultMvl);
            }
        }
        else
        {
            mvl.append(getTypeMvl(wizard.getFinalOptionOveType()));
            mvl.append(desc);
            mvl.append(getAllowedValuesMvl());
            mvl.append(' ').append(defaultMvl);
        }
        return mvl.toString().trim();
    }

    /** The MVL type keyword of a value type (1 logical, 2 integer, 3 real, else string). */
    static String getTypeMvl(int valueType)
    {
        switch (valueType)
        {
        case 1:
            return "logical";
        case 2:
            return "integer";
        case 3:
            return "real";
        default:
            return "string";
        }
    }

    /** "= v1, v2" for a text list or restricted number, "" otherwise. */
    protected String getAllowedValuesMvl()
    {
        String[] values;
        boolean quote;
        if (wizard.getOptionType() == OptionTypeStepPanel.TEXT_LIST)
        {
            values = wizard.getFinalOptionValueList();
            quote = true;
        }
        else
        {
            values = wizard.getOptionNumericRestrictionMvl(RESTRICTION_PREFIX_MVL, RESTRICTION_JOIN_MVL);
            quote = false;
        }
        if (values == null || values.length == 0)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder("= ");
        for (int i = 0; i < values.length; i++)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            sb.append(quote ? MVLLexer.mvlQuoteString(values[i]) : values[i]);
        }
        return sb.toString();
    }

    /** "default &lt;value&gt;" (strings quoted, logicals as true/false), "" when unset. */
    protected String getDefaultMvl()
    {
        switch (wizard.getDefaultOptionValueType())
        {
        case DefaultOptionValueStepPanel.DEFAULT_UNSET:
            return "";
        case DefaultOptionValueStepPanel.DEFAULT_TRUE:
            return "default true";
        case DefaultOptionValueStepPanel.DEFAULT_FALSE:
            return "default false";
        default:
            String value = wizard.getDefaultOptionValue();
            int valueType = wizard.getFinalOptionOveType();
            if (valueType == 2 || valueType == 3)
            {
                if (value.equals(registry.getString("defaultOptionValue.zero.TEXT")))
                {
                    value = "0";
                }
                return "default " + value;
            }
            return "default " + MVLLexer.mvlQuoteString(value);
        }
    }
}
