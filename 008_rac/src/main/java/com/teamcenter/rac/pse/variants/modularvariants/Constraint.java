package com.teamcenter.rac.pse.variants.modularvariants;

/**
 * A statement of a module's constraints (MVL): an option constraint or an error check, applied
 * only when its condition holds (null: always).
 */
public abstract class Constraint
{
    /** The "if" part, or null. */
    public ConditionElement[] condition;

    /**
     * Writes the statement (without its condition) as MVL.
     */
    public abstract void appendConstraint(StringBuilder stringBuilder);

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        if (condition != null)
        {
            sb.append("if ");
            ConstraintsModel.appendCondition(condition, sb);
            sb.append(" then ");
        }
        appendConstraint(sb);
        if (condition != null)
        {
            sb.append(" endif");
        }
        return sb.toString();
    }
}
