package com.teamcenter.rac.effectivity;

public interface EffectivityUpdateListener
{
    void effectivityUpdated();
}
