package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCSession;

/**
 * How occurrence effectivity is edited: LEGACY (the occurrence's own effectivity object), UPGRADE
 * (legacy effectivity turned into effectivity objects) or MAINTENANCE (effectivity objects that
 * name the occurrences, which the server keeps).
 */
public class OccurrenceEffectivityMode
{
    public static OccurrenceEffectivityMode LEGACY = new OccurrenceEffectivityMode();
    public static OccurrenceEffectivityMode UPGRADE = new OccurrenceEffectivityMode();
    public static OccurrenceEffectivityMode MAINTENANCE = new OccurrenceEffectivityMode();

    /**
     * @return the mode new edits take: effectivity objects of the occurrences
     */
    public static OccurrenceEffectivityMode getModeFromPreferenceValue(TCSession tCSession)
    {
        return MAINTENANCE;
    }
}
