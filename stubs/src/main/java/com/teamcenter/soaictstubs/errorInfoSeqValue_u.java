package com.teamcenter.soaictstubs;

/**
 * Stand-in for errorInfoSeqValue_u of the server's client library, outside code.
 */
public class errorInfoSeqValue_u
{
    public boolean is_seqValue()
    {
        return false;
    }

    public errorInfo_s[] seqValue()
    {
        return null;
    }
}
