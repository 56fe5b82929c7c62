/*
 * Each method hands its own name and its arguments, in declared order, to the inherited invoke.
 * All methods return void, so values come back only through the holder arguments.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTEffectivity of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTEffectivity extends ICCT
{
    public ICCTEffectivity(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askDateRange(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("askDateRange", new Object[] { string, string1, stringHolder });
    }

    public void askEndItem(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("askEndItem", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void askRange(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("askRange", new Object[] { string, string1, stringHolder });
    }

    public void askRangeType(String string, String string1, IntHolder intHolder) throws ICCTException
    {
        invoke("askRangeType", new Object[] { string, string1, intHolder });
    }

    public void askUnitRange(String string, String string1, StringHolder stringHolder) throws ICCTException
    {
        invoke("askUnitRange", new Object[] { string, string1, stringHolder });
    }

    public void clearAllFromReleaseStatus(String string) throws ICCTException
    {
        invoke("clearAllFromReleaseStatus", new Object[] { string });
    }

    public void create(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void createFromDateText(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createFromDateText", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void createFromUnitText(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("createFromUnitText", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void isProtected(String string, String string1, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("isProtected", new Object[] { string, string1, booleanHolder });
    }

    public void removeFromReleaseStatus(String string, String string1) throws ICCTException
    {
        invoke("removeFromReleaseStatus", new Object[] { string, string1 });
    }

    public void setDateRange(String string, String string1, String string2) throws ICCTException
    {
        invoke("setDateRange", new Object[] { string, string1, string2 });
    }

    public void setEndItem(String string, String string1, String string2) throws ICCTException
    {
        invoke("setEndItem", new Object[] { string, string1, string2 });
    }

    public void setProtection(String string, String string1, boolean boolean2) throws ICCTException
    {
        invoke("setProtection", new Object[] { string, string1, boolean2 });
    }

    public void setUnitRange(String string, String string1, String string2) throws ICCTException
    {
        invoke("setUnitRange", new Object[] { string, string1, string2 });
    }
}
