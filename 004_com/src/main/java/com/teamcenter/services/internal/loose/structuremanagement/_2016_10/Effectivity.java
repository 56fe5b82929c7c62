/*
 * Result records for net effectivity lookups: one output entry per item plus service data. The
 * arrays and strings start empty rather than null, so an empty reply yields zero outputs.
 */
package com.teamcenter.services.internal.loose.structuremanagement._2016_10;

import com.teamcenter.soa.client.model.ServiceData;

public interface Effectivity
{
    public class NetEffectivityOutputVector
    {
        public boolean netEOC;
        public String netEffectivity = "";
        public String occEffectivity = "";
    }

    public class NetEffectivityResponse
    {
        public Effectivity.NetEffectivityOutputVector[] netEffectivityOutputVector = new Effectivity.NetEffectivityOutputVector[0];
        public ServiceData serviceData;
    }
}
