/*
 * Holds shared constants for classes that implement or refer to this interface: action names, a
 * registry key prefix, a default builder name, an identifier prefix, integer zone-criteria codes,
 * and parameter flags.
 */
package com.teamcenter.rac.kernel;

/**
 * Interface fields are implicitly public, static and final, so the entries without modifiers are
 * still constants.
 */
public interface KernelConstants {
	
	static final String ACTION_SaveAs = "SaveAs";
	static final String ACTION_Revise = "Revise";
	
		
 	public static final String searchRegistryKey = "appearanceSearch.";
 	
 	static final String DEFAULT_PLMXML_BUILDER     = "BOMWriter_ITK_default_builder";	
 	
 	static final String TC_VMU_VERSION = "TC_vmu_version";
 	
 	static final String SRUID_PREFIX = "SR::";
 	 	
	/**
	 * The zone-criteria codes are distinct integers from 0 through 8.
	 */
	int   TCTRUSHAPE_no_zone_criteria         = 0;
	int   TCTRUSHAPE_inside_box               = 1;
	int   TCTRUSHAPE_outside_box              = 2;
	int   TCTRUSHAPE_interferes_with_box      = 3;
	int   TCTRUSHAPE_above_plane              = 4;
	int   TCTRUSHAPE_below_plane              = 5;
	int   TCTRUSHAPE_interferes_with_plane    = 6;
	int   TCTRUSHAPE_interferes_outside_box   = 7;
	int   TCTRUSHAPE_interferes_inside_box    = 8;

    /** Unknown/unspecified type */
    public static final int TYPE_UNKNOWN            = -1;
    /** BOM Lines */
    public static final int TYPE_BOMLINE            = 0;
    /** TCComponent StructureContexts */
    public static final int TYPE_STRUCTURE_CONTEXT  = 1;
    /** TCComponent CC Objects */
    public static final int TYPE_CC_OBJECT          = 2;
    /** TCComponent ConfigurationContexts */
    public static final int TYPE_CONFIG_CONTEXT     = 3;

    public final static String NX_INTEROP_TYPE = "NX_Interop_Type";

    /**
     * Both flags include their leading hyphen.
     */
    static final String UIDS_PARAMETER = "-uids";
    static final String SOURCE_PARAMETER = "-src";

}
