/*
 * Holds one Teamcenter preference name in a public static field that is not final.
 */
package com.teamcenter.rac.imm.constants;

public class IMMTCPreferences {
	
	public static String TCPREF_MATERIALMGMT_MATERIAL_CREATOR_ROLES = "MATERIALMGMT_material_creator_roles";

}
