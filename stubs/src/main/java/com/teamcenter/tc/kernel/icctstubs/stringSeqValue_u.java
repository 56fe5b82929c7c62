package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for stringSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class stringSeqValue_u
{
    private byte[][] seqValue;
    private String branch;

    public stringSeqValue_u()
    {
    }

    public boolean discriminator()
    {
        return branch != null;
    }

    public boolean is_seqValue()
    {
        return "seqValue".equals(branch);
    }

    public byte[][] seqValue()
    {
        return seqValue;
    }

    public void seqValue(byte[][] bytess)
    {
        this.seqValue = bytess;
        branch = "seqValue";
    }
}
