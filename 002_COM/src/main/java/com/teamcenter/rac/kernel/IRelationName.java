/*
 * Holds ten String relation-name constants, each a compile-time constant that is inlined into
 * callers. Most values equal their identifiers. The exceptions are TC_attaches, which holds
 * "TC_Attaches", and IS_M0_SNAPSHOT_BEFORE_FIX, which holds "IsM0SnapshotBeforeFix".
 */
package com.teamcenter.rac.kernel;

public interface IRelationName
{
    public static final String IMAN_requirement            = "IMAN_requirement";
    public static final String IMAN_specification          = "IMAN_specification";
    public static final String IMAN_Simulation             = "IMAN_Simulation";
    public static final String IMAN_reference              = "IMAN_reference";
    public static final String TC_attaches                 = "TC_Attaches";
    public static final String IMAN_UG_altrep              = "IMAN_UG_altrep";
    public static final String IS_M0_SNAPSHOT_BEFORE_FIX   = "IsM0SnapshotBeforeFix";
    public static final String IMAN_manifestation          = "IMAN_manifestation";
    public static final String IMAN_UG_scenario            = "IMAN_UG_scenario";
    public static final String IMAN_external_object_link   = "IMAN_external_object_link";

}
