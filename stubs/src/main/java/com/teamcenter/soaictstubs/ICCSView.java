package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSView of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCSView extends ICCSHeader
{
    public ICCSView(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void ICS_integer_descriptor(String string, int int1, IntHolder intHolder) throws ICCTException
    {
        invoke("ICS_integer_descriptor", new Object[] { string, int1, intHolder });
    }

    public void askAdminView(ICSAdminViewHeader_sHolder iCSAdminViewHeaderHolder, IntHolder intHolder, stringSeq_tHolder stringSeqHolder, pftMappingId_tHolder pftMappingIdHolder, icsadminviewattrSeqHolder icsadminviewattrSeqHolder) throws ICCTException
    {
        invoke("askAdminView", new Object[] { iCSAdminViewHeaderHolder, intHolder, stringSeqHolder, pftMappingIdHolder, icsadminviewattrSeqHolder });
    }

    public void askViewUid(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askViewUid", new Object[] { string, stringHolder });
    }

    public void copy(String string, String string1, String string2, String string3, int int4, int int5) throws ICCTException
    {
        invoke("copy", new Object[] { string, string1, string2, string3, int4, int5 });
    }

    public void create(String string, String string1) throws ICCTException
    {
        invoke("create", new Object[] { string, string1 });
    }

    public void getICSAdminClass(ICCSClassHolder iCCSClassHolder) throws ICCTException
    {
        // the server answers the uid of the view's class object; its proxy is made here
        StringHolder uidHolder = new StringHolder();
        invoke("getICSAdminClass", new Object[] { uidHolder });
        iCCSClassHolder.value = new ICCSClass(connection, "ICCSClass", uidHolder.value);
    }

    public void load(String string, String string1) throws ICCTException
    {
        invoke("load", new Object[] { string, string1 });
    }

    public void loadPFTMappings(pftMappingNSeq_tHolder pftMappingNSeqHolder) throws ICCTException
    {
        invoke("loadPFTMappings", new Object[] { pftMappingNSeqHolder });
    }

    public void move(String string) throws ICCTException
    {
        invoke("move", new Object[] { string });
    }

    public void rename(String string) throws ICCTException
    {
        invoke("rename", new Object[] { string });
    }

    public void saveAs(String string, String string1) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1 });
    }

    public void setPFTMappings(pftMappingW_t[] pftMappingWs) throws ICCTException
    {
        invoke("setPFTMappings", new Object[] { pftMappingWs });
    }

    public void setValues(ICSAdminViewHeader_s iCSAdminViewHeader, String[] strings, String string, ICSAdminViewAttr_s[] iCSAdminViewAttrs) throws ICCTException
    {
        invoke("setValues", new Object[] { iCSAdminViewHeader, strings, string, iCSAdminViewAttrs });
    }
}
