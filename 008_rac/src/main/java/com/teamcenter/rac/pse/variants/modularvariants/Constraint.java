package com.teamcenter.rac.pse.variants.modularvariants;

public class Constraint
{
    public Object condition;

    public void appendConstraint(StringBuilder stringBuilder)
    {
    }
}
