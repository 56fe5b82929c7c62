package com.teamcenter.rac.pse.variants.sosvi;

/**
 * An option name with a value: an entry of a saved option set, or the last applied value of an
 * option kept to revert to. A cached entry is marked dirty when the option's value was replaced
 * since, so reverting writes it back even when it looks unchanged.
 */
public class OptionAndValue
{
    /** The option name. */
    public String name;

    /** The value as shown. */
    public String value;

    /** How the value was set (a SelectedOptionSet.HowSetType ordinal). */
    public int howSetAsInt;

    private boolean cacheDirty;

    public OptionAndValue(String name, String value, boolean cacheDirty)
    {
        this.name = name;
        this.value = value;
        this.cacheDirty = cacheDirty;
    }

    public OptionAndValue(String name, String value, int howSetAsInt)
    {
        this.name = name;
        this.value = value;
        this.howSetAsInt = howSetAsInt;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public int getHowSet()
    {
        return howSetAsInt;
    }

    public boolean isCacheDirty()
    {
        return cacheDirty;
    }

    public void setCacheDirty(boolean cacheDirty)
    {
        this.cacheDirty = cacheDirty;
    }

    @Override
    public String toString()
    {
        return name + " = " + value;
    }
}
