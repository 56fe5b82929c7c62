/*
 * Oid constants. NULLOID (0) marks an oid not yet set.
 */
package com.teamcenter.rac.schedule.common.project;

public class OidBroker {

    public static final long NULLOID = 0;
    public static final long ALL_PROJECTS_OID = 68;
    public static final long INVALIDOID = -1;
}
