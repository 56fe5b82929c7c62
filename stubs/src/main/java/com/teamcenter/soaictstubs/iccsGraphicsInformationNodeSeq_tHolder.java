package com.teamcenter.soaictstubs;

/**
 * Stand-in for iccsGraphicsInformationNodeSeq_tHolder of the server's client library, outside code:
 * a holder keeps a value that the called operation fills in place.
 */
public class iccsGraphicsInformationNodeSeq_tHolder
{
    public Object value;

    public iccsGraphicsInformationNodeSeq_tHolder()
    {
    }

    public iccsGraphicsInformationNodeSeq_tHolder(Object initial)
    {
        value = initial;
    }
}
