package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for fileSeqValue_u of the server's client library, outside code.
 */
public class fileSeqValue_u
{
    public boolean is_seqValue()
    {
        return false;
    }

    public byte[][] seqValue()
    {
        return null;
    }

    public void seqValue(SecuredFile[] securedFiles)
    {
    }
}
