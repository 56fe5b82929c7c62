package com.teamcenter.tc.kernel.icctstubs;

/**
 * Stand-in for uidSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class uidSeqValue_u
{
    private byte[][] seqValue;
    private String branch;

    public uidSeqValue_u()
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
