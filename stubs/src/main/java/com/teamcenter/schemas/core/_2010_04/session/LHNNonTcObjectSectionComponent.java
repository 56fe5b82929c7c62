package com.teamcenter.schemas.core._2010_04.session;

import java.util.List;

/**
 * Stand-in for LHNNonTcObjectSectionComponent of the server's client library, outside code.
 */
public class LHNNonTcObjectSectionComponent
{
    public List getNonTcObjects()
    {
        return null;
    }
}
