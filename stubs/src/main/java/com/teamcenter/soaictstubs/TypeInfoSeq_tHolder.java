package com.teamcenter.soaictstubs;

/**
 * Stand-in for TypeInfoSeq_tHolder of the server's client library, outside code: a holder keeps a
 * value that the called operation fills in place.
 */
public class TypeInfoSeq_tHolder
{
    public TypeInfo_s[] value;

    public TypeInfoSeq_tHolder()
    {
    }

    public TypeInfoSeq_tHolder(TypeInfo_s[] initial)
    {
        value = initial;
    }
}
