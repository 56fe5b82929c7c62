package com.teamcenter.soaictstubs;

/**
 * Stand-in for booleanSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class booleanSeqValue_u
{
    private boolean[] seqValue;
    private String branch;

    public booleanSeqValue_u()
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

    public boolean[] seqValue()
    {
        return seqValue;
    }

    public void seqValue(boolean[] booleans)
    {
        this.seqValue = booleans;
        branch = "seqValue";
    }
}
