package com.teamcenter.soaictstubs;

/**
 * Stand-in for doubleSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class doubleSeq_tHolder
{
    public double[] value;

    public doubleSeq_tHolder()
    {
    }

    public doubleSeq_tHolder(double[] initial)
    {
        value = initial;
    }
}
