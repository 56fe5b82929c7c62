/*
 * Looks up constant values by name, either globally or per type, for a single type or for arrays
 * of types.
 */
package com.teamcenter.rac.services;

public interface ICoreConstantService
{
	String getGlobalConstant(String globalName);

	String getTypeConstant(String type, String constantName);

	String[] getTypesConstant(String[] typeNames, String constantName);

	String[] getTypesConstant(String[] typeNames, String[] constantNames);
}
