/*
 * Mutable holder for one option value: the value text, its index, where and how it was set, and
 * whether it lies in the configured context. The nested HowSet enum maps how-set states to and
 * from fixed integer codes. getHowSetInt links the two by converting the stored enum.
 */
package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.util.Registry;

public class BOMVariantOptionValueModel
{

    public BOMVariantOptionValueModel()
    {
    }

    public HowSet getHowSet()
    {
        return m_howSet;
    }

    public void setHowSet(HowSet howSet)
    {
        m_howSet = howSet;
    }

    /**
     * Throws NullPointerException if no HowSet has been stored yet.
     */
    public int getHowSetInt()
    {
        return m_howSet.toInt();
    }

    public String getHowSetStr()
    {
        return m_howSetStr;
    }

    /**
     * Kept separate from m_howSet, so setting one does not update the other.
     */
    public void setHowSetStr(String howSetStr)
    {
        m_howSetStr = howSetStr;
    }

    public int getIndex()
    {
        return m_index;
    }

    public String getValue()
    {
        return m_value;
    }

    public String getWhereSet()
    {
        return m_whereSet;
    }

    public boolean isConfiguredOptionValue()
    {
        return m_isConfiguredOptionValue;
    }

    public void setConfiguredOptionValue(boolean isInConfiguredContext)
    {
        m_isConfiguredOptionValue = isInConfiguredContext;
    }

    public void setIndex(int index)
    {
        m_index = index;
    }

    public void setValue(String value)
    {
        m_value = value;
    }

    public void setWhereSet(String whereSetProp)
    {
        m_whereSet = whereSetProp;
    }

    private HowSet m_howSet;
    private String m_howSetStr;
    private int m_index;
    private boolean m_isConfiguredOptionValue;
    private String m_value;
    private String m_whereSet;

    /**
     * Each constant round-trips through toInt and fromInt, for example Fixed goes to 6 and 6 comes
     * back as Fixed.
     */
    public static enum HowSet
    {

        Unset,
        Derivable,
        Derived,
        Defaulted,
        SetByUser,
        SetByRule,
        Fixed,
        FixedByUser,
        VariantItem;
        HowSet()
        {
        }

        /**
         * Maps 0 to 8 back to constants, for example 4 gives SetByUser and 5 gives SetByRule
         * despite the case order. Any other value, such as -1 or 9, returns null.
         */
        public static HowSet fromInt(int i)
        {
            switch(i)
            {
            case 0:
                return Unset;

            case 1:
                return Derivable;

            case 2:
                return Derived;

            case 3:
                return Defaulted;

            case 5:
                return SetByRule;

            case 4:
                return SetByUser;

            case 6:
                return Fixed;

            case 7:
                return FixedByUser;

            case 8:
                return VariantItem;
            }
            return null;
        }

        /**
         * Codes are written out explicitly and currently equal declaration order, so reordering
         * the constants does not change them. -1 is returned only for a constant that has no
         * branch here.
         */
        public int toInt()
        {
            if(this == Unset)
            {
                return 0;
            }
            if(this == Derivable)
            {
                return 1;
            }
            if(this == Derived)
            {
                return 2;
            }
            if(this == Defaulted)
            {
                return 3;
            }
            if(this == SetByUser)
            {
                return 4;
            }
            if(this == SetByRule)
            {
                return 5;
            }
            if(this == Fixed)
            {
                return 6;
            }
            if(this == FixedByUser)
            {
                return 7;
            }
            if(this == VariantItem)
            {
                return 8;
            } else
            {
                return -1;
            }
        }

        /**
         * Only Unset and SetByUser have localized text, read from the registry found for this
         * constant. Every other value prints as an empty string.
         */
        public String toString()
        {
            Registry registry = Registry.getRegistry(this);
            if(this == Unset)
            {
                return registry.getString("unset.MSG");
            }
            if(this == SetByUser)
            {
                return registry.getString("setByUser.MSG");
            } else
            {
                return "";
            }
        }

    }

}
