package com.teamcenter.services.internal.rac.structuremanagement._2015_10;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Stand-in for VariantManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface VariantManagement
{
    public class VariantConfigurationCriteria
    {
        public TCComponent[] savedVariantRules = new TCComponent[0];
    }
}
