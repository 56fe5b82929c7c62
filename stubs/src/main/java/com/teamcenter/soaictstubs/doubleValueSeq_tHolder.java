package com.teamcenter.soaictstubs;

/**
 * Stand-in for doubleValueSeq_tHolder of the server's client library, outside code: a holder keeps
 * a value that the called operation fills in place.
 */
public class doubleValueSeq_tHolder
{
    public double[] value;

    public doubleValueSeq_tHolder()
    {
    }

    public doubleValueSeq_tHolder(double[] initial)
    {
        value = initial;
    }
}
