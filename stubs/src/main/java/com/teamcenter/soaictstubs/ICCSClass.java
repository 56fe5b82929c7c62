package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCSClass of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCSClass extends ICCSHeader
{
    public ICCSClass(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void ICS_integer_descriptor(String string, int int1, IntHolder intHolder) throws ICCTException
    {
        invoke("ICS_integer_descriptor", new Object[] { string, int1, intHolder });
    }

    public void askAdminValues(ICSAdminHeader_sHolder iCSAdminHeaderHolder, icsLabelSeq_tHolder icsLabelSeqHolder, IntHolder intHolder, stringSeq_tHolder stringSeqHolder, pftMappingId_tHolder pftMappingIdHolder, icsadminattrSeqHolder icsadminattrSeqHolder) throws ICCTException
    {
        invoke("askAdminValues", new Object[] { iCSAdminHeaderHolder, icsLabelSeqHolder, intHolder, stringSeqHolder, pftMappingIdHolder, icsadminattrSeqHolder });
    }

    public void askAttributeLength(String string, int int1, IntHolder intHolder) throws ICCTException
    {
        invoke("askAttributeLength", new Object[] { string, int1, intHolder });
    }

    public void askAttributeProperty(int int0, String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askAttributeProperty", new Object[] { int0, string, stringHolder });
    }

    public void askClassUid(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("askClassUid", new Object[] { string, stringHolder });
    }

    public void askNewAttribute(int int0, int int1, ICSAdminAttr_sHolder iCSAdminAttrHolder) throws ICCTException
    {
        invoke("askNewAttribute", new Object[] { int0, int1, iCSAdminAttrHolder });
    }

    public void askPFAttributes(String string, int int1, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder3) throws ICCTException
    {
        invoke("askPFAttributes", new Object[] { string, int1, stringSeqValueHolder, stringSeqValueHolder3 });
    }

    public void copy(String string, String string1, String string2, int int3, String[] strings, String[] strings5, StringHolder stringHolder) throws ICCTException
    {
        invoke("copy", new Object[] { string, string1, string2, int3, strings, strings5, stringHolder });
    }

    public void copySubclassesToStorageClasses(String string, String string1, int int2, String[] strings, String[] strings4) throws ICCTException
    {
        invoke("copySubclassesToStorageClasses", new Object[] { string, string1, int2, strings, strings4 });
    }

    public void create(String string, String string1) throws ICCTException
    {
        invoke("create", new Object[] { string, string1 });
    }

    public void listPFAttrMappings(uidSeqValue_uHolder uidSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("listPFAttrMappings", new Object[] { uidSeqValueHolder, stringSeqValueHolder });
    }

    public void load(String string) throws ICCTException
    {
        invoke("load", new Object[] { string });
    }

    public void loadPFAttrMapping(String string, IntHolder intHolder, longSeqValue_uHolder longSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4) throws ICCTException
    {
        invoke("loadPFAttrMapping", new Object[] { string, intHolder, longSeqValueHolder, stringSeqValueHolder, stringSeqValueHolder4 });
    }

    public void loadPFTMappings(pftMappingNSeq_tHolder pftMappingNSeqHolder) throws ICCTException
    {
        invoke("loadPFTMappings", new Object[] { pftMappingNSeqHolder });
    }

    public void move(String string) throws ICCTException
    {
        invoke("move", new Object[] { string });
    }

    public void removeAttribute(int int0) throws ICCTException
    {
        invoke("removeAttribute", new Object[] { int0 });
    }

    public void rename(String string) throws ICCTException
    {
        invoke("rename", new Object[] { string });
    }

    public void saveAs(String string, String string1) throws ICCTException
    {
        invoke("saveAs", new Object[] { string, string1 });
    }

    public void searchAttributeInHierarchy(String string, int int1, IntHolder intHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("searchAttributeInHierarchy", new Object[] { string, int1, intHolder, stringSeqValueHolder });
    }

    public void setAdminValues(ICSAdminHeader_s iCSAdminHeader, icsLabel_s[] icsLabels, String[] strings, String string, ICSAdminAttr_s[] iCSAdminAttrs) throws ICCTException
    {
        invoke("setAdminValues", new Object[] { iCSAdminHeader, icsLabels, strings, string, iCSAdminAttrs });
    }

    public void setAttributeProperty(int int0, String string, String string2) throws ICCTException
    {
        invoke("setAttributeProperty", new Object[] { int0, string, string2 });
    }

    public void setPFAttrMapping(String string, int int1, Object object, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue4, int int5) throws ICCTException
    {
        invoke("setPFAttrMapping", new Object[] { string, int1, object, stringSeqValue, stringSeqValue4, int5 });
    }

    public void setPFAttrMapping(String string, int int1, longSeqValue_u longSeqValue, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue4, int int5) throws ICCTException
    {
        invoke("setPFAttrMapping", new Object[] { string, int1, longSeqValue, stringSeqValue, stringSeqValue4, int5 });
    }

    public void setPFTMappings(pftMappingW_t[] pftMappingWs) throws ICCTException
    {
        invoke("setPFTMappings", new Object[] { pftMappingWs });
    }

    public void verifyPFAttrMapping(String string, Object object, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue3, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("verifyPFAttrMapping", new Object[] { string, object, stringSeqValue, stringSeqValue3, longSeqValueHolder });
    }

    public void verifyPFAttrMapping(String string, longSeqValue_u longSeqValue, stringSeqValue_u stringSeqValue, stringSeqValue_u stringSeqValue3, longSeqValue_uHolder longSeqValueHolder) throws ICCTException
    {
        invoke("verifyPFAttrMapping", new Object[] { string, longSeqValue, stringSeqValue, stringSeqValue3, longSeqValueHolder });
    }
}
