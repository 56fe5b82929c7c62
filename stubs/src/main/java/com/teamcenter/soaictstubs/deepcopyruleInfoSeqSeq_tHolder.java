package com.teamcenter.soaictstubs;

/**
 * Stand-in for deepcopyruleInfoSeqSeq_tHolder of the server's client library, outside code: a
 * holder keeps a value that the called operation fills in place.
 */
public class deepcopyruleInfoSeqSeq_tHolder
{
    public deepcopyruleInfo_s[][] value;

    public deepcopyruleInfoSeqSeq_tHolder()
    {
    }

    public deepcopyruleInfoSeqSeq_tHolder(deepcopyruleInfo_s[][] initial)
    {
        value = initial;
    }
}
