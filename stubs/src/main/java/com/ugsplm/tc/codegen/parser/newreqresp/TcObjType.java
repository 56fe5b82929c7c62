package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcObjType of the server's client library, outside code.
 */
public class TcObjType
{
    public List<TcCondensedPropType> getTcCondensedProps()
    {
        return null;
    }

    public List<TcPropType> getTcProps()
    {
        return null;
    }

    public String getType()
    {
        return null;
    }

    public String getUid()
    {
        return null;
    }
}
