package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcPropType of the server's client library, outside code.
 */
public class TcPropType
{
    protected boolean modifiable;
    protected String name;
    protected TcPropType.TcPropValues tcPropValues;
    protected String uiValue;

    public String getName()
    {
        return name;
    }

    public TcPropType.TcPropValues getTcPropValues()
    {
        return tcPropValues;
    }

    public String getUiValue()
    {
        return uiValue;
    }

    public boolean isModifiable()
    {
        return modifiable;
    }

    public static class TcPropValues
    {
        public String size()
        {
            return null;
        }
    }
}
