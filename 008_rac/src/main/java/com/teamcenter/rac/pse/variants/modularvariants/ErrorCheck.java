package com.teamcenter.rac.pse.variants.modularvariants;

/**
 * A check of a module's constraints: when its condition holds, the configuration gets the message
 * as an error, a warning or an information (the type is the MVL keyword).
 */
public class ErrorCheck extends Constraint
{
    /** "error", "warn" or "inform". */
    public String type;

    /** The message. */
    public String message;

    @Override
    public void appendConstraint(StringBuilder stringBuilder)
    {
        stringBuilder.append(type).append(' ').append(MVLLexer.mvlQuoteString(message));
    }
}
