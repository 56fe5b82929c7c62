package com.teamcenter.schemas.core._2010_04.session;

import java.util.List;

/**
 * Stand-in for GetPreferences2Input of the server's client library, outside code.
 */
public class GetPreferences2Input
{
    protected List preferenceNames;

    public List getPreferenceNames()
    {
        return preferenceNames;
    }
}
