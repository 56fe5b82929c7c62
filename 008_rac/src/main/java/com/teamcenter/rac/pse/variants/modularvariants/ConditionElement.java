package com.teamcenter.rac.pse.variants.modularvariants;

public class ConditionElement
{
    public Object ifOrAnd;
    public Object op;
    public Object fullName;
    public Object itemUid;
    public Object item;
    public Object itemString;
    public Object option;
    public Object deLocalizedValue;
    public Object value;
    public Object valueIsString;

    public Object mvlValue()
    {
        return null;
    }
}
