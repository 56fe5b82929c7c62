package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for ICCTFileTransferService of the server's client library, outside code.
 */
public class ICCTFileTransferService
{
    public void copyFile(byte[] bytes, byte[] bytes1)
    {
    }

    public Object generateNewFile(byte[] bytes, byte[] bytes1, byte[] bytes2, byteSeq_tHolder byteSeqHolder)
    {
        return null;
    }

    public Object generateTempFile(byte[] bytes, byteSeq_tHolder byteSeqHolder)
    {
        return null;
    }
}
