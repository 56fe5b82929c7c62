package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcCondensedPropType of the server's client library, outside code.
 */
public class TcCondensedPropType
{
    protected Object identifier;
    protected String propValues;

    public Object getIdentifier()
    {
        return identifier;
    }

    public String getPropValues()
    {
        return propValues;
    }
}
