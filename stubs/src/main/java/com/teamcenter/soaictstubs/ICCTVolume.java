package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTVolume of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTVolume extends ICCT
{
    public ICCTVolume(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, String[] strings, int int3, String string4, String string5, String string6, String string7, StringHolder stringHolder, StringHolder stringHolder9) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, strings, int3, string4, string5, string6, string7, stringHolder, stringHolder9 });
    }

    public void find(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void findByPath(String string, int int1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("findByPath", new Object[] { string, int1, stringHolder, stringHolder3 });
    }

    public void fmsAdminOperation(int int0, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("fmsAdminOperation", new Object[] { int0, stringHolder, stringHolder2 });
    }

    public void getAccessibleVolumes(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder3) throws ICCTException
    {
        invoke("getAccessibleVolumes", new Object[] { string, string1, uidSeqValueHolder, uidSeqValueHolder3 });
    }

    public void getAccessors(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("getAccessors", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getAllVolumeFileStores(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAllVolumeFileStores", new Object[] { stringSeqValueHolder });
    }

    public void getAllVolumesForFileStore(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getAllVolumesForFileStore", new Object[] { string, stringSeqValueHolder });
    }

    public void getFscInfo(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getFscInfo", new Object[] { string, stringHolder, stringHolder2, stringHolder3 });
    }

    public void getStatistics(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3, StringHolder stringHolder4) throws ICCTException
    {
        invoke("getStatistics", new Object[] { string, stringHolder, stringHolder2, stringHolder3, stringHolder4 });
    }

    public void getVolumeInfoForFileStores(String[] strings, int int1, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getVolumeInfoForFileStores", new Object[] { strings, int1, stringSeqValueHolder });
    }

    public void getVolumeNames(stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getVolumeNames", new Object[] { stringSeqValueHolder });
    }

    public void getVolumeUsageByUserAndGroup(String string, boolean[] booleans, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("getVolumeUsageByUserAndGroup", new Object[] { string, booleans, stringSeqValueHolder });
    }

    public void grantAccess(String string, String string1) throws ICCTException
    {
        invoke("grantAccess", new Object[] { string, string1 });
    }

    public void modify(String string, String string1, String string2, String[] strings, int int4) throws ICCTException
    {
        invoke("modify", new Object[] { string, string1, string2, strings, int4 });
    }

    public void move(String string, String string1, String[] strings, int int3) throws ICCTException
    {
        invoke("move", new Object[] { string, string1, strings, int3 });
    }

    public void revokeAccess(String string, String string1) throws ICCTException
    {
        invoke("revokeAccess", new Object[] { string, string1 });
    }
}
