/*
 * Looks up named constants, either globally or per type; the array forms take several type names
 * with one constant name, or with several constant names.
 */
package com.teamcenter.rac.services;

public abstract interface ICoreConstantService
{
    public abstract String getGlobalConstant(String constantName);

    public abstract String getTypeConstant(String typeName, String constantName);

    public abstract String[] getTypesConstant(String typeNames[], String constantName);

    public abstract String[] getTypesConstant(String typeNames[], String constantNames[]);
}
