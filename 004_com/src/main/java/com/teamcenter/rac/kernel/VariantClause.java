/*
 * Immutable clause of a variant condition: a join code, an option, an operator code and a value,
 * as read back by VariantCondition.details and sent by its append, insert and replace calls.
 */
package com.teamcenter.rac.kernel;

public class VariantClause
{
    private int           join;
    private VariantOption option;
    private int           op;
    private String        value;

    public VariantClause(int join, VariantOption option, int op, String value)
    {
        this.join = join;
        this.option = option;
        this.op = op;
        this.value = value;
    }

    public int getJoin()
    {
        return join;
    }

    public VariantOption getOption()
    {
        return option;
    }

    public int getOperator()
    {
        return op;
    }

    public String getValue()
    {
        return value;
    }
}
