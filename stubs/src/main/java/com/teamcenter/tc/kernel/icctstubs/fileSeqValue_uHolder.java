package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for fileSeqValue_uHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class fileSeqValue_uHolder
{
    public fileSeqValue_u value;

    public fileSeqValue_uHolder()
    {
    }

    public fileSeqValue_uHolder(fileSeqValue_u initial)
    {
        value = initial;
    }
}
