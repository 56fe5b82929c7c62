package com.teamcenter.schemas.core._2010_04.session;

import java.util.List;

/**
 * Stand-in for GetPreferences2Input of the server's client library, outside code.
 */
public class GetPreferences2Input
{
    public List getPreferenceNames()
    {
        return null;
    }
}
