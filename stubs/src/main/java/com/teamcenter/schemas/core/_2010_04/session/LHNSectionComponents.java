package com.teamcenter.schemas.core._2010_04.session;

import java.util.List;

/**
 * Stand-in for LHNSectionComponents of the server's client library, outside code.
 */
public class LHNSectionComponents
{
    protected List nonTcObjects;
    protected List tcObjects;

    public List getNonTcObjects()
    {
        return nonTcObjects;
    }

    public List getTcObjects()
    {
        return tcObjects;
    }
}
