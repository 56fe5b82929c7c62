/*
 * Mutable holder tying a variant rule and a saved variant rule to the ordered list of option
 * models they configure, plus a flag marking the saved rule as modified. The list starts empty and
 * is returned and replaced by reference, not copied.
 */
package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRule;

import java.util.ArrayList;
import java.util.List;

public class BOMVariantRuleModel
{

    public BOMVariantRuleModel()
    {
        m_options = new ArrayList<BOMVariantOptionModel>();
    }

    public void addOption(BOMVariantOptionModel option)
    {
        m_options.add(option);
    }

    public List<BOMVariantOptionModel> getOptions()
    {
        return m_options;
    }

    public TCComponentSavedVariantRule getSavedVariantRule()
    {
        return m_savedVariantRule;
    }

    public TCComponentVariantRule getVariantRule()
    {
        return m_variantRule;
    }

    public void removeOption(BOMVariantOptionModel option)
    {
        // Removes the first element equal to the argument, which for option models means the same
        // instance.
        m_options.remove(option);
    }

    public void setOptions(List<BOMVariantOptionModel> options)
    {
        m_options = options;
    }

    public void setSavedVariantRule(TCComponentSavedVariantRule savedVariantRule)
    {
        m_savedVariantRule = savedVariantRule;
    }

    public void setVariantRule(TCComponentVariantRule variantRule)
    {
        m_variantRule = variantRule;
    }

    /**
     * Only stored. Nothing in this class sets it when options or rules change, so callers must
     * keep it in step.
     */
    public void setSavedVariantRuleModified(boolean isModified)
    {
        m_isSVRModified = isModified;
    }

    public boolean isSavedVariantRuleModified()
    {
        return m_isSVRModified;
    }

    private List<BOMVariantOptionModel> m_options;
    private TCComponentSavedVariantRule m_savedVariantRule;
    private TCComponentVariantRule m_variantRule;
    private boolean m_isSVRModified;
}
