/*
 * Pairs Preferences with ServiceData for reading only. There are no setters, so both getters
 * return null unless code with access to the protected fields fills them.
 */
package com.teamcenter.schemas.core._2006_03.session;

import com.teamcenter.schemas.soa._2006_03.base.Preferences;
import com.teamcenter.schemas.soa._2006_03.base.ServiceData;

public class PreferencesResponse
{
    protected Preferences preferences;
    protected ServiceData serviceData;

    public Preferences getPreferences()
    {
        return preferences;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }
}
