package com.teamcenter.rac.pse.variants.modularvariants;

/**
 * One comparison of a constraint's condition: item:option op value, joined to the one before by
 * "and"/"or" (the first is "if").
 */
public class ConditionElement
{
    /** "if" for the first element, else "and" or "or". */
    public String ifOrAnd;

    /** The comparison operator (=, !=, &lt;, &gt;, &lt;=, &gt;=). */
    public String op;

    /** The option as MVL ('item':'option'). */
    public String fullName;

    /** The uid of the item of the option, empty when it was not found. */
    public String itemUid;

    /** The item id of the option. */
    public String item;

    /** The item as shown (its object string, or its id). */
    public String itemString;

    /** The option name. */
    public String option;

    /** The MVL word of a logical value ("true"/"false"), null for other values. */
    public String deLocalizedValue;

    /** The value as shown (logical values localized). */
    public String value;

    /** True when the value is a string (written quoted). */
    public boolean valueIsString;

    /**
     * The value as MVL: a string quoted, a logical value as its MVL word, a number as it is.
     */
    public String mvlValue()
    {
        if (valueIsString)
        {
            return MVLLexer.mvlQuoteString(value);
        }
        if (deLocalizedValue != null)
        {
            return deLocalizedValue;
        }
        return value;
    }
}
