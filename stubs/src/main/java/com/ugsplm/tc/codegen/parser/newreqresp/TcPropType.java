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

    /**
     * The property's values in the order the server sent them.
     */
    public static class TcPropValues extends java.util.ArrayList<TcPropValueType>
    {
    }
}
