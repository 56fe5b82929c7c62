package com.ugsplm.tc.codegen.parser.newreqresp;

/**
 * Stand-in for TcBizObjsType of the server's client library, outside code.
 */
public class TcBizObjsType
{
    protected TcCreatesType tcCreates;
    protected TcObjDataType tcObjData;
    protected TcObjDeletesType tcObjDeletes;
    protected TcObjUpdatesType tcObjUpdates;
    protected TcObjectsType tcObjects;

    public TcCreatesType getTcCreates()
    {
        return tcCreates;
    }

    public TcObjDataType getTcObjData()
    {
        return tcObjData;
    }

    public TcObjDeletesType getTcObjDeletes()
    {
        return tcObjDeletes;
    }

    public TcObjUpdatesType getTcObjUpdates()
    {
        return tcObjUpdates;
    }

    public TcObjectsType getTcObjects()
    {
        return tcObjects;
    }
}
