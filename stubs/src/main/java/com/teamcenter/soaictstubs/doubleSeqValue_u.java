package com.teamcenter.soaictstubs;

/**
 * Stand-in for doubleSeqValue_u of the server's client library, outside code: one of its branches
 * holds the value, set and read by the operation and its caller.
 */
public class doubleSeqValue_u
{
    private double[] seqValue;
    private String branch;

    public doubleSeqValue_u()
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

    public double[] seqValue()
    {
        return seqValue;
    }

    public void seqValue(double[] doubles)
    {
        this.seqValue = doubles;
        branch = "seqValue";
    }
}
