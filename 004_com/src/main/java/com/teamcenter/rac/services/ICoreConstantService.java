package com.teamcenter.rac.services;

/**
 * Both getTypesConstant overloads take an array first. A literal null as the second argument is
 * ambiguous and will not compile without a cast.
 */
public abstract interface ICoreConstantService
{
    public abstract String getGlobalConstant(String s);

    public abstract String getTypeConstant(String s, String s1);

    public abstract String[] getTypesConstant(String as[], String s);

    public abstract String[] getTypesConstant(String as[], String as1[]);
}
