package com.ugsplm.tc.codegen.parser.newreqresp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TcObjType of the server's client library, outside code.
 */
public class TcObjType
{
    protected List<TcCondensedPropType> tcCondensedProps;
    protected List<TcPropType> tcProps;
    protected String type;
    protected String uid;

    public List<TcCondensedPropType> getTcCondensedProps()
    {
        if (tcCondensedProps == null)
            tcCondensedProps = new ArrayList<>();
        return tcCondensedProps;
    }

    public List<TcPropType> getTcProps()
    {
        if (tcProps == null)
            tcProps = new ArrayList<>();
        return tcProps;
    }

    public String getType()
    {
        return type;
    }

    public String getUid()
    {
        return uid;
    }
}
