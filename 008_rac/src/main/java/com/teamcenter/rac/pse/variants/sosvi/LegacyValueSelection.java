package com.teamcenter.rac.pse.variants.sosvi;

public class LegacyValueSelection extends ValueSelection
{
    public int howSet;

    public void setOptionValueAndHowSet(String text, int index)
    {
    }
}
