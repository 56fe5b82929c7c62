package com.teamcenter.rac.pse.variants.modularvariants;

/**
 * A constraint that gives an option a value (a default or a set value), on the module itself or
 * on a child module (by occurrence path); the value is a literal or another option.
 */
public class OptionConstraint extends Constraint
{
    /** The MVL keyword ("default", "set"). */
    public String type;

    /** The uid of the item of the option (the module's own uid for a module constraint). */
    public String itemUid;

    /** The item id of the option. */
    public String item;

    /** The item as shown. */
    public String itemString;

    /** The option name. */
    public String option;

    /** The occurrence path of the child module, empty for all. */
    public String path;

    /** The option as MVL ('item':'option'). */
    public String fullName;

    /** The value as shown; another option as 'item':'option'. */
    public String value;

    /** For a value that is another option: its item and option. */
    public String itemValue;

    public String optionValue;

    /** True when the value is a string. */
    public boolean valueIsString;

    /** The MVL word of a logical value, null for other values. */
    public String deLocalizedValue;

    /**
     * True when the value is another option.
     */
    public boolean isOptionValue()
    {
        return optionValue != null;
    }

    @Override
    public void appendConstraint(StringBuilder stringBuilder)
    {
        stringBuilder.append(type).append(' ').append(fullName);
        if (path != null && path.length() > 0)
        {
            stringBuilder.append('[').append(path).append(']');
        }
        stringBuilder.append(" = ");
        if (isOptionValue())
        {
            stringBuilder.append(ModularOptionModel.fullOptionName(itemValue, optionValue));
        }
        else if (valueIsString)
        {
            stringBuilder.append(MVLLexer.mvlQuoteString(value));
        }
        else if (deLocalizedValue != null)
        {
            stringBuilder.append(deLocalizedValue);
        }
        else
        {
            stringBuilder.append(value);
        }
    }
}
