package com.teamcenter.rac.kernel;

/**
 * A generic relationship rule between a primary and a secondary object type.
 * Rules are created, found and destroyed through {@link TCComponentTcGrmType}.
 *
 * @see        TCComponent
 * @see        TCComponentTcRelationType
 * @see        TCComponentTcGrmType
 * @see        TCComponentType
 */
@SuppressWarnings("serial")
public class TCComponentTcGrm extends TCComponent
{

	/**
	 * Both fields are public, static and not final, so any caller can change them for every user
	 * of the class.
	 */
	public static String idNameSep;
	public static String matchAllRelationName;

}
