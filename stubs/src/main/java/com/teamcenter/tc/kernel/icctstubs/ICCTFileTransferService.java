package com.teamcenter.tc.kernel.icctstubs;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soaictstubs.ICCTException;

/**
 * Stand-in for ICCTFileTransferService of the server's client library, outside code: its operations
 * hand their requests, holders included, to the server through the connection.
 */
public class ICCTFileTransferService extends com.teamcenter.soaictstubs.ICCT
{
    public ICCTFileTransferService(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public ICCTFileTransferService(Connection connection)
    {
        super(connection, "FileTransferService", null);
    }

    public void copyFile(byte[] bytes, byte[] bytes1) throws ICCTException
    {
        invoke("copyFile", new Object[] { bytes, bytes1 });
    }

    public void generateNewFile(byte[] bytes, byte[] bytes1, byte[] bytes2, byteSeq_tHolder byteSeqHolder) throws ICCTException
    {
        invoke("generateNewFile", new Object[] { bytes, bytes1, bytes2, byteSeqHolder });
    }

    public void generateTempFile(byte[] bytes, byteSeq_tHolder byteSeqHolder) throws ICCTException
    {
        invoke("generateTempFile", new Object[] { bytes, byteSeqHolder });
    }
}
