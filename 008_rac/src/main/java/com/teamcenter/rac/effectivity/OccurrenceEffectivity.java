package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentOccEffectivity;
import com.teamcenter.rac.kernel.TCException;

/**
 * An effectivity of an occurrence: one shared effectivity the occurrence refers to, or the legacy
 * effectivity kept on the occurrence itself.
 */
public class OccurrenceEffectivity extends Effectivity
{
    private final boolean legacy;

    public OccurrenceEffectivity(TCComponent component) throws TCException
    {
        super(component);
        legacy = component instanceof TCComponentOccEffectivity;
    }

    public OccurrenceEffectivity(TCComponentOccEffectivity legacyEffectivity) throws TCException
    {
        super(legacyEffectivity);
        legacy = true;
    }

    /** Whether this is the occurrence's legacy effectivity. */
    public Boolean isLegacy()
    {
        return Boolean.valueOf(legacy);
    }
}
