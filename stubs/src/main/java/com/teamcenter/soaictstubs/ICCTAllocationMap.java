package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAllocationMap of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTAllocationMap extends ICCTItem
{
    public ICCTAllocationMap(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askSourceBV(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askSourceBV", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void askTargetBV(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("askTargetBV", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void copyMap(String string, String string1, String string2, StringHolder stringHolder, StringHolder stringHolder4) throws ICCTException
    {
        invoke("copyMap", new Object[] { string, string1, string2, stringHolder, stringHolder4 });
    }

    public void createAllocationMap(String string, String string1, String string2, String string3, String string4, String string5, StringHolder stringHolder, StringHolder stringHolder7) throws ICCTException
    {
        invoke("createAllocationMap", new Object[] { string, string1, string2, string3, string4, string5, stringHolder, stringHolder7 });
    }

    public void findMap(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("findMap", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }
}
