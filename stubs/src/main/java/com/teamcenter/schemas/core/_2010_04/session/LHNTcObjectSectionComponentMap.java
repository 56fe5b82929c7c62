package com.teamcenter.schemas.core._2010_04.session;

import java.math.BigInteger;

/**
 * Stand-in for LHNTcObjectSectionComponentMap of the server's client library, outside code.
 */
public class LHNTcObjectSectionComponentMap
{
    protected BigInteger key;
    protected LHNTcObjectSectionComponent value;

    public BigInteger getKey()
    {
        return key;
    }

    public LHNTcObjectSectionComponent getValue()
    {
        return value;
    }

    public void setKey(BigInteger bigInteger)
    {
        this.key = bigInteger;
    }

    public void setValue(LHNTcObjectSectionComponent lHNTcObjectSectionComponent)
    {
        this.value = lHNTcObjectSectionComponent;
    }
}
