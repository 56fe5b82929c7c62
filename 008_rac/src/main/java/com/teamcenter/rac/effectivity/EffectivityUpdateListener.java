/*
 * Callback telling a listener that effectivities changed and should be reread.
 */
package com.teamcenter.rac.effectivity;

import java.util.EventListener;

public interface EffectivityUpdateListener extends EventListener
{
    void effectivityUpdated();
}
