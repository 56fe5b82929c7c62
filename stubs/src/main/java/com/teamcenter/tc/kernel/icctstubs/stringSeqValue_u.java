package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringSeqValue_u of the server's client library, outside code.
 */
public class stringSeqValue_u
{
    public boolean discriminator()
    {
        return false;
    }

    public boolean is_seqValue()
    {
        return false;
    }

    public Object seqValue()
    {
        return null;
    }

    public void seqValue(byte[][] bytess)
    {
    }
}
