package com.teamcenter.rac.pse.variants.modularvariants.options;

public class DefaultInputPanel
{
    public static Object InputType;

    public Object getLogicalCombo()
    {
        return null;
    }

    public String getNumericText()
    {
        return null;
    }

    public Object getStringCombo()
    {
        return null;
    }

    public String getStringText()
    {
        return null;
    }
}
