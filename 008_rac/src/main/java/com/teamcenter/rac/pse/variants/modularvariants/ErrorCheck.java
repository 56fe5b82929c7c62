package com.teamcenter.rac.pse.variants.modularvariants;

public class ErrorCheck extends Constraint
{
    public Object type;
    public Object message;
    public Object condition;
}
