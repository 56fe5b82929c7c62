package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TcPseudoObjType of the server's client library, outside code.
 */
public class TcPseudoObjType
{
    protected String id;
    protected List<TcPseudoPropType> tcPseudoProps;
    protected String type;

    public String getId()
    {
        return id;
    }

    public List<TcPseudoPropType> getTcPseudoProps()
    {
        if (tcPseudoProps == null)
            tcPseudoProps = new ArrayList<>();
        return tcPseudoProps;
    }

    public String getType()
    {
        return type;
    }
}
