package com.teamcenter.soaictstubs;

/**
 * Stand-in for longSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class longSeqValue_u
{
    private int[] seqValue;
    private String branch;

    public longSeqValue_u()
    {
    }

    public void __default()
    {
        branch = null;
    }

    public boolean discriminator()
    {
        return branch != null;
    }

    public boolean is_seqValue()
    {
        return "seqValue".equals(branch);
    }

    public int[] seqValue()
    {
        return seqValue;
    }

    public void seqValue(int[] ints)
    {
        this.seqValue = ints;
        branch = "seqValue";
    }
}
