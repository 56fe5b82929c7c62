package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTBomChange of the server's client library, outside code: its operations hand
 * their requests, holders included, to the server through the connection.
 */
public class ICCTBomChange extends ICCT
{
    public ICCTBomChange(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void find(String string, uidSeqValue_uHolder uidSeqValueHolder, uidSeqValue_uHolder uidSeqValueHolder2) throws ICCTException
    {
        invoke("find", new Object[] { string, uidSeqValueHolder, uidSeqValueHolder2 });
    }

    public void getAffectedBvr(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getAffectedBvr", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getChangeCategory(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getChangeCategory", new Object[] { string, intHolder });
    }

    public void getChangeType(String string, IntHolder intHolder) throws ICCTException
    {
        invoke("getChangeType", new Object[] { string, intHolder });
    }

    public void getECUid(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getECUid", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getNoteChangeDetails(String string, NoteChangeInfo_sHolder noteChangeInfoHolder) throws ICCTException
    {
        invoke("getNoteChangeDetails", new Object[] { string, noteChangeInfoHolder });
    }

    public void getNoteChangeHistoryInfo(String string, NoteChangeInfoSeq_tHolder noteChangeInfoSeqHolder) throws ICCTException
    {
        invoke("getNoteChangeHistoryInfo", new Object[] { string, noteChangeInfoSeqHolder });
    }

    public void getOccurrence(String string, StringHolder stringHolder, StringHolder stringHolder2) throws ICCTException
    {
        invoke("getOccurrence", new Object[] { string, stringHolder, stringHolder2 });
    }

    public void getVariantChangeDetails(String string, VariantChangeInfo_sHolder variantChangeInfoHolder) throws ICCTException
    {
        invoke("getVariantChangeDetails", new Object[] { string, variantChangeInfoHolder });
    }

    public void getVariantChangeHistoryInfo(String string, VariantChangeInfoSeq_tHolder variantChangeInfoSeqHolder) throws ICCTException
    {
        invoke("getVariantChangeHistoryInfo", new Object[] { string, variantChangeInfoSeqHolder });
    }

    public void getWatchBoxProperties(String string, stringValueSeq_tHolder stringValueSeqHolder, stringValueSeq_tHolder stringValueSeqHolder2) throws ICCTException
    {
        invoke("getWatchBoxProperties", new Object[] { string, stringValueSeqHolder, stringValueSeqHolder2 });
    }
}
