package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentVariantRule;

/**
 * What a variant rule dialog opens on: the line, optionally a rule to start from (instead of the
 * window's rule) and whether the configure-to-load filter starts ticked.
 */
public class VariantRuleDialogInput
{
    private final TCComponentBOMLine bomLine;

    private TCComponentVariantRule variantRule;

    private boolean configureToLoad;

    public VariantRuleDialogInput(TCComponentBOMLine bomLine)
    {
        this.bomLine = bomLine;
    }

    public TCComponentBOMLine getBOMLine()
    {
        return bomLine;
    }

    /** The rule to start from, or null for the window's rule. */
    public TCComponentVariantRule getVariantRule()
    {
        return variantRule;
    }

    public void setVariantRule(TCComponentVariantRule variantRule)
    {
        this.variantRule = variantRule;
    }

    public boolean isConfigureToLoadSet()
    {
        return configureToLoad;
    }

    public void setConfigureToLoad(boolean configureToLoad)
    {
        this.configureToLoad = configureToLoad;
    }
}
