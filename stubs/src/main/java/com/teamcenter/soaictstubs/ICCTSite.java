package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTSite of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTSite extends ICCT
{
    public ICCTSite(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askSearchableSites(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1, uidSeqValue_uHolder uidSeqValueHolder2, uidSeqValue_uHolder uidSeqValueHolder3, uidSeqValue_uHolder uidSeqValueHolder4, uidSeqValue_uHolder uidSeqValueHolder5, uidSeqValue_uHolder uidSeqValueHolder6, uidSeqValue_uHolder uidSeqValueHolder7) throws ICCTException
    {
        invoke("askSearchableSites", new Object[] { uidSeqValueHolder, uidSeqValueHolder1, uidSeqValueHolder2, uidSeqValueHolder3, uidSeqValueHolder4, uidSeqValueHolder5, uidSeqValueHolder6, uidSeqValueHolder7 });
    }

    public void create(String string, int int1, Object object, Object object3, Object object4, Object object5, boolean boolean6, boolean boolean7, boolean boolean8, boolean boolean9, boolean boolean10, boolean boolean11, boolean boolean12, boolean boolean13, boolean boolean14, StringHolder stringHolder, StringHolder stringHolder16) throws ICCTException
    {
        invoke("create", new Object[] { string, int1, object, object3, object4, object5, boolean6, boolean7, boolean8, boolean9, boolean10, boolean11, boolean12, boolean13, boolean14, stringHolder, stringHolder16 });
    }

    public void create(String string, int int1, String string2, String string3, String string4, Object object, boolean boolean6, boolean boolean7, boolean boolean8, boolean boolean9, boolean boolean10, boolean boolean11, boolean boolean12, boolean boolean13, boolean boolean14, StringHolder stringHolder, StringHolder stringHolder16) throws ICCTException
    {
        invoke("create", new Object[] { string, int1, string2, string3, string4, object, boolean6, boolean7, boolean8, boolean9, boolean10, boolean11, boolean12, boolean13, boolean14, stringHolder, stringHolder16 });
    }

    public void create(String string, int int1, String string2, String string3, String string4, String string5, boolean boolean6, boolean boolean7, boolean boolean8, boolean boolean9, boolean boolean10, boolean boolean11, boolean boolean12, boolean boolean13, boolean boolean14, StringHolder stringHolder, StringHolder stringHolder16) throws ICCTException
    {
        invoke("create", new Object[] { string, int1, string2, string3, string4, string5, boolean6, boolean7, boolean8, boolean9, boolean10, boolean11, boolean12, boolean13, boolean14, stringHolder, stringHolder16 });
    }

    public void extentODSSites(uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder1) throws ICCTException
    {
        invoke("extentODSSites", new Object[] { uidSeqValueHolder, uidSeqValueHolder1 });
    }

    public void findSiteByID(int int0, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("findSiteByID", new Object[] { int0, stringHolder, stringHolder2 });
    }

    public void getAllSiteInfo(stringSeqValue_uHolder stringSeqValueHolder, longValueSeq_tHolder longValueSeqHolder) throws ICCTException
    {
        invoke("getAllSiteInfo", new Object[] { stringSeqValueHolder, longValueSeqHolder });
    }

    public void getAllSiteInfoEx(stringSeqValue_uHolder stringSeqValueHolder, longValueSeq_tHolder longValueSeqHolder, booleanValueSeq_tHolder booleanValueSeqHolder) throws ICCTException
    {
        invoke("getAllSiteInfoEx", new Object[] { stringSeqValueHolder, longValueSeqHolder, booleanValueSeqHolder });
    }

    public void getSiteInfoEx(String string, StringHolder stringHolder, IntHolder intHolder, BooleanHolder booleanHolder) throws ICCTException
    {
        invoke("getSiteInfoEx", new Object[] { string, stringHolder, intHolder, booleanHolder });
    }

    public void setApplicationType(String string, int int1) throws ICCTException
    {
        invoke("setApplicationType", new Object[] { string, int1 });
    }

    public void setGmsUrl(String string, String string1) throws ICCTException
    {
        invoke("setGmsUrl", new Object[] { string, string1 });
    }

    public void setMasterDeletionAllowed(String string, boolean boolean1) throws ICCTException
    {
        invoke("setMasterDeletionAllowed", new Object[] { string, boolean1 });
    }

    public void setSiteHttp(String string, boolean boolean1) throws ICCTException
    {
        invoke("setSiteHttp", new Object[] { string, boolean1 });
    }

    public void setSiteHub(String string, boolean boolean1) throws ICCTException
    {
        invoke("setSiteHub", new Object[] { string, boolean1 });
    }

    public void setSiteName(String string, String string1) throws ICCTException
    {
        invoke("setSiteName", new Object[] { string, string1 });
    }

    public void setSiteNode(String string, String string1) throws ICCTException
    {
        invoke("setSiteNode", new Object[] { string, string1 });
    }

    public void setSiteOds(String string, boolean boolean1) throws ICCTException
    {
        invoke("setSiteOds", new Object[] { string, boolean1 });
    }

    public void setSiteOffline(String string, boolean boolean1) throws ICCTException
    {
        invoke("setSiteOffline", new Object[] { string, boolean1 });
    }

    public void setSiteTcPlmxml(String string, boolean boolean1) throws ICCTException
    {
        invoke("setSiteTcPlmxml", new Object[] { string, boolean1 });
    }

    public void setSiteUnmanaged(String string, boolean boolean1) throws ICCTException
    {
        invoke("setSiteUnmanaged", new Object[] { string, boolean1 });
    }

    public void setSiteUnmanagedBB(String string, boolean boolean1) throws ICCTException
    {
        invoke("setSiteUnmanagedBB", new Object[] { string, boolean1 });
    }

    public void setSiteUnmanagedBBPlugin(String string, boolean boolean1) throws ICCTException
    {
        invoke("setSiteUnmanagedBBPlugin", new Object[] { string, boolean1 });
    }

    public void setSoaUrl(String string, String string1) throws ICCTException
    {
        invoke("setSoaUrl", new Object[] { string, string1 });
    }
}
