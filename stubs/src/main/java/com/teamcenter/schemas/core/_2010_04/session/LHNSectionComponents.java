package com.teamcenter.schemas.core._2010_04.session;

import java.util.List;

/**
 * Stand-in for LHNSectionComponents of the server's client library, outside code.
 */
public class LHNSectionComponents
{
    public List getNonTcObjects()
    {
        return null;
    }

    public List getTcObjects()
    {
        return null;
    }
}
