package com.teamcenter.rac.pse.variants.configuration;

import com.teamcenter.rac.kernel.TCComponentSavedVariantRule;
import com.teamcenter.rac.kernel.TCComponentVariantRule;
import com.teamcenter.rac.kernel.variants.BOMVariantOptionModel;
import com.teamcenter.rac.kernel.variants.BOMVariantRuleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A variant rule of the variant rule dialog: wraps the rule the server reported
 * ({@link BOMVariantRuleModel}) with its options as the dialog edits them
 * ({@link VariantOptionModel}), and gives back to the server the options that changed, or the
 * options to set to their defaults.
 */
public class VariantRuleModel
{
    private final BOMVariantRuleModel m_bomVariantRuleModel;

    private final List<VariantOptionModel> m_options = new ArrayList<VariantOptionModel>();

    public VariantRuleModel(BOMVariantRuleModel bomVariantRuleModel)
    {
        m_bomVariantRuleModel = bomVariantRuleModel;
        List<BOMVariantOptionModel> options = bomVariantRuleModel.getOptions();
        if (options != null)
        {
            for (BOMVariantOptionModel option : options)
            {
                m_options.add(new VariantOptionModel(option));
            }
        }
    }

    /** The options (the live list: the dialog edits them in place). */
    public List<VariantOptionModel> getOptions()
    {
        return m_options;
    }

    public TCComponentVariantRule getVariantRule()
    {
        return m_bomVariantRuleModel.getVariantRule();
    }

    /** The saved rule the rule was loaded from, or null. */
    public TCComponentSavedVariantRule getSavedVariantRule()
    {
        return m_bomVariantRuleModel.getSavedVariantRule();
    }

    /** True when the rule differs from the saved rule it was loaded from (or an option changed). */
    public boolean isSavedVariantRuleModified()
    {
        return m_bomVariantRuleModel.isSavedVariantRuleModified() || hasOptionsWithDirtyValues();
    }

    /** True when every option has a value set. */
    public boolean areAllOptionsSet()
    {
        for (VariantOptionModel option : m_options)
        {
            if (!option.isValueSet())
            {
                return false;
            }
        }
        return true;
    }

    /** True when an option has a value set. */
    public boolean hasOptionsWithSetValues()
    {
        for (VariantOptionModel option : m_options)
        {
            if (option.isValueSet())
            {
                return true;
            }
        }
        return false;
    }

    /** True when the user changed the value of an option. */
    public boolean hasOptionsWithDirtyValues()
    {
        for (VariantOptionModel option : m_options)
        {
            if (option.hasDirtyValues())
            {
                return true;
            }
        }
        return false;
    }

    /** True when an option has a default value. */
    public boolean hasOptionsWithDefaultValue()
    {
        for (VariantOptionModel option : m_options)
        {
            if (option.hasDefaultValue())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The rule with the options whose values the user changed (each with its values as now set),
     * to send to the server; null when none changed.
     */
    public BOMVariantRuleModel convertToBOMVariantRuleModelForModifiedOptions()
    {
        List<BOMVariantOptionModel> modified = new ArrayList<BOMVariantOptionModel>();
        for (VariantOptionModel option : m_options)
        {
            BOMVariantOptionModel model = option.convertToBOMVariantOptionModelForModifiedValues();
            if (model != null)
            {
                modified.add(model);
            }
        }
        return modified.isEmpty() ? null : newRuleModel(modified);
    }

    /**
     * The rule with the options that have a default value (each set to it), to send to the
     * server; null when none has one.
     */
    public BOMVariantRuleModel convertToBOMVariantRuleModelForOptionsWithDefaultValue()
    {
        List<BOMVariantOptionModel> defaults = new ArrayList<BOMVariantOptionModel>();
        for (VariantOptionModel option : m_options)
        {
            BOMVariantOptionModel model = option.convertToBOMVariantOptionModelForDefaultValue();
            if (model != null)
            {
                defaults.add(model);
            }
        }
        return defaults.isEmpty() ? null : newRuleModel(defaults);
    }

    /**
     * The rule with the options that have values set, to send to the server; null when none has.
     */
    public BOMVariantRuleModel convertToBOMVariantRuleModelForSetOptions()
    {
        List<BOMVariantOptionModel> set = new ArrayList<BOMVariantOptionModel>();
        for (VariantOptionModel option : m_options)
        {
            BOMVariantOptionModel model = option.convertToBOMVariantOptionModelForSetValue();
            if (model != null)
            {
                set.add(model);
            }
        }
        return set.isEmpty() ? null : newRuleModel(set);
    }

    private BOMVariantRuleModel newRuleModel(List<BOMVariantOptionModel> options)
    {
        BOMVariantRuleModel model = new BOMVariantRuleModel();
        model.setVariantRule(getVariantRule());
        model.setSavedVariantRule(getSavedVariantRule());
        model.setSavedVariantRuleModified(m_bomVariantRuleModel.isSavedVariantRuleModified());
        model.setOptions(options);
        return model;
    }

    /** The option of the variant option and owning item, or null. */
    public VariantOptionModel findOption(VariantOptionOverlayModel overlayRow)
    {
        for (VariantOptionModel option : m_options)
        {
            if (overlayRow.isSameOption(option))
            {
                return option;
            }
        }
        return null;
    }

    /** The options, read only. */
    public List<VariantOptionModel> getOptionsView()
    {
        return Collections.unmodifiableList(m_options);
    }
}
