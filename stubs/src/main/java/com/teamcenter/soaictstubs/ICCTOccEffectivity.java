package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTOccEffectivity of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTOccEffectivity extends ICCT
{
    public ICCTOccEffectivity(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("create", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findEffectivity(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("findEffectivity", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void listEffectivities(uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder1) throws ICCTException
    {
        invoke("listEffectivities", new Object[] { uidSeqHolder, uidSeqHolder1 });
    }
}
