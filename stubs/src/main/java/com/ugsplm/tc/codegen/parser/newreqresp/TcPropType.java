package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcPropType of the server's client library, outside code.
 */
public class TcPropType
{
    public String getName()
    {
        return null;
    }

    public Object getTcPropValues()
    {
        return null;
    }

    public String getUiValue()
    {
        return null;
    }

    public boolean isModifiable()
    {
        return false;
    }
}
