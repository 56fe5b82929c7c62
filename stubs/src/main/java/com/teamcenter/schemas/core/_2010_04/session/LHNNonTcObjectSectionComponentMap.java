package com.teamcenter.schemas.core._2010_04.session;

import java.math.BigInteger;

/**
 * Stand-in for LHNNonTcObjectSectionComponentMap of the server's client library, outside code.
 */
public class LHNNonTcObjectSectionComponentMap
{
    protected BigInteger key;
    protected LHNNonTcObjectSectionComponent value;

    public BigInteger getKey()
    {
        return key;
    }

    public LHNNonTcObjectSectionComponent getValue()
    {
        return value;
    }

    public void setKey(BigInteger bigInteger)
    {
        this.key = bigInteger;
    }

    public void setValue(LHNNonTcObjectSectionComponent lHNNonTcObjectSectionComponent)
    {
        this.value = lHNNonTcObjectSectionComponent;
    }
}
