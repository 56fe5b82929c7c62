package com.teamcenter.schemas.core._2010_04.session;

import java.util.List;

/**
 * Stand-in for LHNNonTcObjectSectionComponent of the server's client library, outside code.
 */
public class LHNNonTcObjectSectionComponent
{
    protected List nonTcObjects;

    public List getNonTcObjects()
    {
        return nonTcObjects;
    }
}
