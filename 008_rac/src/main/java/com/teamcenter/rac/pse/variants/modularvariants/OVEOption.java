package com.teamcenter.rac.pse.variants.modularvariants;

public class OVEOption
{
    public int id;
    public String option;
    public Object defaultValue;
    public Object isFullyEnumerated;
    public Object moduleString;
    public Object moduleUid;
    public Object m_showModuleItemIdOnly;
    public Object presentsPath;
    public Object intVals;
    public Object realVals;
    public Object stringVals;
    public Object hasStringValues;
    public Object comboValues;
    public Object paths;
}
