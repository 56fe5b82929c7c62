package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCSession;

public class OccurrenceEffectivityMode
{
    public static OccurrenceEffectivityMode LEGACY;
    public static OccurrenceEffectivityMode UPGRADE;
    public static OccurrenceEffectivityMode MAINTENANCE;

    public static OccurrenceEffectivityMode getModeFromPreferenceValue(TCSession tCSession)
    {
        return null;
    }
}
