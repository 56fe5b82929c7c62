/*
 * Every method here returns void and passes its own name and its arguments, in declaration order,
 * as one Object array to the inherited invoke. The one-argument constructor fixes the type name
 * PreferenceService and a null uid.
 */
package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTPreferenceService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTPreferenceService extends ICCT
{
    public ICCTPreferenceService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTPreferenceService(Connection connection)
    {
        super(connection, "PreferenceService", null);
    }

    public void createPreference(int int0, preferenceObject_s preferenceObject) throws ICCTException
    {
        invoke("createPreference", new Object[] { int0, preferenceObject });
    }

    public void exportPreferences(stringSeqValue_u stringSeqValue, longSeqValue_u longSeqValue, String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("exportPreferences", new Object[] { stringSeqValue, longSeqValue, string, stringHolder });
    }

    public void getNewFile(StringHolder stringHolder) throws ICCTException
    {
        invoke("getNewFile", new Object[] { stringHolder });
    }

    public void importPreferences(int int0, preferenceObject_s[] preferenceObjects, int int2, boolean boolean3, StringHolder stringHolder) throws ICCTException
    {
        invoke("importPreferences", new Object[] { int0, preferenceObjects, int2, boolean3, stringHolder });
    }
}
