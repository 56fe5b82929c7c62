package com.teamcenter.schemas.internal.core._2008_06.session;

public class ObjectFactory
{
    public Object createCancelOperationInput()
    {
        return null;
    }
}
