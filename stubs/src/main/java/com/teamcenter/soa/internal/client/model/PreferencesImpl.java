// Stand-in for com.teamcenter.soa.internal.client.model.PreferencesImpl, outside code: the client library's
// preferences that came with a response.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.Preferences;

public class PreferencesImpl implements Preferences
{
    private final com.teamcenter.schemas.soa._2006_03.base.Preferences wirePreferences;

    public PreferencesImpl(com.teamcenter.schemas.soa._2006_03.base.Preferences wirePreferences)
    {
        this.wirePreferences = wirePreferences;
    }

    public com.teamcenter.schemas.soa._2006_03.base.Preferences getWirePreferences()
    {
        return wirePreferences;
    }
}
