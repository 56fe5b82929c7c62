package com.teamcenter.rac.kernel;

/**
 * This class is used to define different artifacts that can be used to build the list of actual
 * signoff entities when a task is at runtime. Define here all new task signoff origin types.
 *
 */
public final class TCSignoffOriginType
{
    private String signoffOrigintype;

    /**
     * The numeric code returned by getIntValue. UNDEFINED uses 9999, well apart from the 0 to 5 of
     * the defined types.
     */
    private int originType = -1;

    /**
     * Signoff profile.
     */
    public static final TCSignoffOriginType PROFILE = new TCSignoffOriginType("SignoffProfile",
            0);

    /**
     * Adhoc user.
     */
    public static final TCSignoffOriginType ADHOC_USER = new TCSignoffOriginType("AdhocUser",
            1);

    /**
     * Resource pool.
     */
    public static final TCSignoffOriginType ADHOC_RESOURCEPOOL = new TCSignoffOriginType(
            "AdhocResourcePool", 2);

    /**
     * Distribution list.
     */
    public static final TCSignoffOriginType ALIASLIST = new TCSignoffOriginType(
            "AliasList", 3);

    /**
     * All resource pool.
     */
    public static final TCSignoffOriginType ADHOC_ALL_RESOURCEPOOL = new TCSignoffOriginType(
            "AdhocAllResourcePool", 4);

    /**
     * Address List.
     */
    public static final TCSignoffOriginType ADDRESSLIST = new TCSignoffOriginType("AddressList",
            5);

    /**
     * Undefined signoff origin type.
     */
    public static final TCSignoffOriginType UNDEFINED = new TCSignoffOriginType(
            "undefined", 9999);

    // constructor
    private TCSignoffOriginType(String str, int type)
    {
        // Private, so the constants are the only instances and comparing them by identity is
        // enough.
        this.originType = type;
        this.signoffOrigintype = str;
    }

    /**
     * Returns the name given to the constant, for example "AdhocUser".
     */
    public final String toString()
    {
        return this.signoffOrigintype;
    }

    public final int getIntValue()
    {
        return this.originType;
    }
}
