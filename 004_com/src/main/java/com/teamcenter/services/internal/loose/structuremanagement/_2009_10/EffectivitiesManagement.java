/*
 * Input record for effectivity group updates. The revision array starts empty rather than null,
 * while the two Object fields start null.
 */
package com.teamcenter.services.internal.loose.structuremanagement._2009_10;

import com.teamcenter.rac.kernel.TCComponentItemRevision;

public interface EffectivitiesManagement
{
    public class EffectivityGroupInputInfo
    {
        public Object bomWindow;
        public Object clientId;
        public TCComponentItemRevision[] effGrpRevisions = new TCComponentItemRevision[0];
    }
}
