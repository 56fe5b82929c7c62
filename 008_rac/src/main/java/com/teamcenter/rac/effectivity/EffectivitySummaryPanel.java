package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

public class EffectivitySummaryPanel
{
    private TCSession tCSession;
    private TCComponent[] tCComponents;

    public EffectivitySummaryPanel(TCSession tCSession)
    {
        this.tCSession = tCSession;
    }

    public EffectivitySummaryPanel(TCComponent[] tCComponents, TCSession tCSession)
    {
        this.tCComponents = tCComponents;
        this.tCSession = tCSession;
    }
}
