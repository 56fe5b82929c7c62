package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.List;

/**
 * Stand-in for TcPseudoObjType of the server's client library, outside code.
 */
public class TcPseudoObjType
{
    public String getId()
    {
        return null;
    }

    public List<TcPseudoPropType> getTcPseudoProps()
    {
        return null;
    }

    public String getType()
    {
        return null;
    }
}
