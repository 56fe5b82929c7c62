package com.teamcenter.rac.pse.variants.sosvi;

public class NumericRange
{
    public static Object getRange(int index, double amount, double amount2)
    {
        return null;
    }

    public static Object getRange(int index, int index2, int index3)
    {
        return null;
    }
}
