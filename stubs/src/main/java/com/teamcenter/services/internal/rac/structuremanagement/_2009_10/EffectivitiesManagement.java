package com.teamcenter.services.internal.rac.structuremanagement._2009_10;

import com.teamcenter.rac.kernel.TCComponentEffectivity;
import com.teamcenter.rac.kernel.TCComponentItem;

/**
 * Stand-in for EffectivitiesManagement of the server's client library, outside code: the structures
 * of this service release, filled by the caller and by the server.
 */
public interface EffectivitiesManagement
{
    public class EffectivitiesInputInfo
    {
        public String clientId = "";
        public int decision;
        public TCComponentEffectivity effectivityComponent;
        public TCComponentItem endItemComponent;
        public String unitRangeText = "";
    }
}
