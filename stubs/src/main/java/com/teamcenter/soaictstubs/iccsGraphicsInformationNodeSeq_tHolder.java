package com.teamcenter.soaictstubs;

/**
 * Stand-in for iccsGraphicsInformationNodeSeq_tHolder of the server's client library, outside code:
 * a holder keeps a value that the called operation fills in place.
 */
public class iccsGraphicsInformationNodeSeq_tHolder
{
    public iccsGraphicsInformationNode_t[] value;

    public iccsGraphicsInformationNodeSeq_tHolder()
    {
    }

    public iccsGraphicsInformationNodeSeq_tHolder(iccsGraphicsInformationNode_t[] initial)
    {
        value = initial;
    }
}
