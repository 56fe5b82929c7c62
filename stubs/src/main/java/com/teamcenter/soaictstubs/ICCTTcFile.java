package com.teamcenter.soaictstubs;

import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTTcFile of the server's client library, outside code: its operations hand their
 * requests, holders included, to the server through the connection.
 */
public class ICCTTcFile extends ICCT
{
    public ICCTTcFile(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void commitDatasetFiles(String string, boolean boolean1, commitDatasetFileInfo_s[] commitDatasetFileInfos, longSeq_tHolder longSeqHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("commitDatasetFiles", new Object[] { string, boolean1, commitDatasetFileInfos, longSeqHolder, stringSeqValueHolder });
    }

    public void commitFiles(commitFileInfo_s[] commitFileInfos, longSeq_tHolder longSeqHolder, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("commitFiles", new Object[] { commitFileInfos, longSeqHolder, stringSeqValueHolder });
    }

    public void getFileUidFromWriteTicket(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getFileUidFromWriteTicket", new Object[] { string, stringHolder });
    }

    public void getOSLastModifiedDate(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getOSLastModifiedDate", new Object[] { string, stringHolder });
    }

    public void getPath(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getPath", new Object[] { string, stringHolder });
    }

    public void getReadFileTickets(String string, String[] strings, longSeq_tHolder longSeqHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4) throws ICCTException
    {
        invoke("getReadFileTickets", new Object[] { string, strings, longSeqHolder, stringSeqValueHolder, stringSeqValueHolder4 });
    }

    public void getSecuredFile(String string, StringHolder stringHolder, StringHolder stringHolder2, StringHolder stringHolder3) throws ICCTException
    {
        invoke("getSecuredFile", new Object[] { string, stringHolder, stringHolder2, stringHolder3 });
    }

    public TCComponentTcFileType[] getTransientFileTickets(String string, transientTicketInfo_s[] transientTicketInfos, longSeq_tHolder longSeqHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder4) throws ICCTException
    {
        return (TCComponentTcFileType[]) invoke("getTransientFileTickets", new Object[] { string, transientTicketInfos, longSeqHolder, stringSeqValueHolder, stringSeqValueHolder4 });
    }

    public void getVolumeTagAsString(String string, StringHolder stringHolder) throws ICCTException
    {
        invoke("getVolumeTagAsString", new Object[] { string, stringHolder });
    }

    public void getWriteFileTickets(String string, int int1, writeTicketInfo_s[] writeTicketInfos, longSeq_tHolder longSeqHolder, stringSeqValue_uHolder stringSeqValueHolder, stringSeqValue_uHolder stringSeqValueHolder5) throws ICCTException
    {
        invoke("getWriteFileTickets", new Object[] { string, int1, writeTicketInfos, longSeqHolder, stringSeqValueHolder, stringSeqValueHolder5 });
    }

    public void setOriginalFileName(String string, String string1, String string2) throws ICCTException
    {
        invoke("setOriginalFileName", new Object[] { string, string1, string2 });
    }
}
