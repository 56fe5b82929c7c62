package com.teamcenter.services.internal.loose.structuremanagement._2016_10;

public interface Effectivity
{
    public class NetEffectivityResponse
    {
        public Object[] netEffectivityOutputVector = new Object[0];
        public Object serviceData;
    }
}
