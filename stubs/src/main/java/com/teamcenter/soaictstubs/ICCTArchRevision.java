package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTArchRevision of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTArchRevision extends ICCTItemRevision
{
    public ICCTArchRevision(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void create(String string, String string1, StringHolder stringHolder, StringHolder stringHolder3) throws ICCTException
    {
        invoke("create", new Object[] { string, string1, stringHolder, stringHolder3 });
    }

    public void deleteNamedVariantExpression(String string, String string1) throws ICCTException
    {
        invoke("deleteNamedVariantExpression", new Object[] { string, string1 });
    }

    public void reviseArch(String string, String string1, String string2, String string3, boolean boolean4, DeepCopyInfo_s[] deepCopyInfos, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder7, StringHolder stringHolder, StringHolder stringHolder9) throws ICCTException
    {
        invoke("reviseArch", new Object[] { string, string1, string2, string3, boolean4, deepCopyInfos, uidSeqHolder, uidSeqHolder7, stringHolder, stringHolder9 });
    }

    public void saveAsArch(String string, String string1, String string2, String string3, String string4, String string5, String string6, boolean boolean7, DeepCopyInfo_s[] deepCopyInfos, uidSeq_tHolder uidSeqHolder, uidSeq_tHolder uidSeqHolder10, StringHolder stringHolder, StringHolder stringHolder12) throws ICCTException
    {
        invoke("saveAsArch", new Object[] { string, string1, string2, string3, string4, string5, string6, boolean7, deepCopyInfos, uidSeqHolder, uidSeqHolder10, stringHolder, stringHolder12 });
    }
}
