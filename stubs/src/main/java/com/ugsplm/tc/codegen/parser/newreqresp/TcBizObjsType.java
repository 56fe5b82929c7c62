package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcBizObjsType of the server's client library, outside code.
 */
public class TcBizObjsType
{
    public TcCreatesType getTcCreates()
    {
        return null;
    }

    public TcObjDataType getTcObjData()
    {
        return null;
    }

    public TcObjDeletesType getTcObjDeletes()
    {
        return null;
    }

    public TcObjUpdatesType getTcObjUpdates()
    {
        return null;
    }

    public TcObjectsType getTcObjects()
    {
        return null;
    }
}
