package com.teamcenter.soaictstubs;

/**
 * Stand-in for DoubleHolder of the server's client library, outside code: a holder keeps a value
 * that the called operation fills in place.
 */
public class DoubleHolder
{
    public double value;

    public DoubleHolder()
    {
    }

    public DoubleHolder(double initial)
    {
        value = initial;
    }
}
