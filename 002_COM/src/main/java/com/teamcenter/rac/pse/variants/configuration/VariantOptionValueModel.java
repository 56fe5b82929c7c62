package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.kernel.variants.BOMVariantOptionValueModel;
import com.teamcenter.rac.kernel.variants.BOMVariantOptionValueModel.HowSet;

/**
 * A value of an option in the variant rule dialog: wraps the value the server reported
 * ({@link BOMVariantOptionValueModel}) with what the user did to it - whether the value is now
 * selected (set) and whether that changed since it was read (dirty).
 */
public class VariantOptionValueModel implements Comparable<VariantOptionValueModel>
{
    private final BOMVariantOptionValueModel m_bomValueModel;

    /** The value is selected for the option. */
    private boolean m_valueSet;

    /** The selection of the value changed in the dialog. */
    private boolean m_valueDirty;

    /**
     * A value as read: selected when it is part of the configuration the server reported.
     */
    public VariantOptionValueModel(BOMVariantOptionValueModel bomValueModel)
    {
        m_bomValueModel = bomValueModel;
        m_valueSet = bomValueModel.isConfiguredOptionValue();
        m_valueDirty = false;
    }

    /** The value text. */
    public String getValue()
    {
        return m_bomValueModel.getValue() == null ? "" : m_bomValueModel.getValue();
    }

    /** How the value was set: set by the user once the user changed it. */
    public HowSet getHowSet()
    {
        if (m_valueDirty && m_valueSet)
        {
            return HowSet.SetByUser;
        }
        return m_bomValueModel.getHowSet();
    }

    /**
     * How the value was set, as shown: the server's text, or the state's name.
     */
    public String getState()
    {
        if (m_valueDirty && m_valueSet)
        {
            return HowSet.SetByUser.toString();
        }
        String text = m_bomValueModel.getHowSetStr();
        if (text != null && text.length() > 0)
        {
            return text;
        }
        HowSet howSet = m_bomValueModel.getHowSet();
        return howSet == null ? "" : howSet.toString();
    }

    /** Where the value was set (the rule or item), as the server reported. */
    public String getWhereSet()
    {
        return m_bomValueModel.getWhereSet();
    }

    public int getIndex()
    {
        return m_bomValueModel.getIndex();
    }

    public boolean isValueSet()
    {
        return m_valueSet;
    }

    public void setValueSet(boolean valueSet)
    {
        m_valueSet = valueSet;
    }

    public boolean isValueDirty()
    {
        return m_valueDirty;
    }

    public void setValueDirty(boolean valueDirty)
    {
        m_valueDirty = valueDirty;
    }

    /** The value the server reported. */
    public BOMVariantOptionValueModel getBOMVariantOptionValueModel()
    {
        return m_bomValueModel;
    }

    /**
     * The value to send back: its text, index and where-set, how it is set now (set by the user
     * when changed, unset when no more selected) and whether it is part of the configuration.
     */
    public BOMVariantOptionValueModel convertToBOMVariantOptionValueModel()
    {
        BOMVariantOptionValueModel model = new BOMVariantOptionValueModel();
        model.setValue(getValue());
        model.setIndex(m_bomValueModel.getIndex());
        model.setWhereSet(m_bomValueModel.getWhereSet());
        HowSet howSet = m_valueSet ? getHowSet() : HowSet.Unset;
        model.setHowSet(howSet == null ? HowSet.Unset : howSet);
        model.setHowSetStr(model.getHowSet().toString());
        model.setConfiguredOptionValue(m_valueSet);
        return model;
    }

    /**
     * Values sort in the option's order of values (their index), then by text.
     */
    @Override
    public int compareTo(VariantOptionValueModel other)
    {
        int byIndex = Integer.compare(getIndex(), other.getIndex());
        return byIndex != 0 ? byIndex : getValue().compareTo(other.getValue());
    }

    @Override
    public String toString()
    {
        return getValue();
    }
}
