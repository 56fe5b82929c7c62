package com.teamcenter.rac.pse.variants.modularvariants;

public class OptionConstraint extends Constraint
{
    public Object itemUid;
    public Object type;
    public Object itemString;
    public Object option;
    public Object path;
    public Object value;
    public Object condition;
    public Object item;
    public Object fullName;
    public Object itemValue;
    public Object optionValue;
    public Object valueIsString;
    public Object deLocalizedValue;
}
