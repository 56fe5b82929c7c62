/*
 * Supplies an EffectivityIntentModel, possibly failing with a TCException.
 */
package com.teamcenter.rac.kernel.effectivityintent;

import com.teamcenter.rac.kernel.TCException;

public interface IEffectivityIntentModelProvider
{
    EffectivityIntentModel getEffectivityIntentModel() throws TCException;
}
