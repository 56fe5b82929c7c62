package com.teamcenter.schemas.core._2007_01.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GetPreferencesInput of the server's client library, outside code.
 */
public class GetPreferencesInput
{
    protected List<ScopedPreferenceNames> requestedPrefs;

    public List<ScopedPreferenceNames> getRequestedPrefs()
    {
        if (requestedPrefs == null)
            requestedPrefs = new ArrayList<>();
        return requestedPrefs;
    }
}
