package com.teamcenter.schemas.core._2007_01.session;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MultiPreferencesResponse of the server's client library, outside code.
 */
public class MultiPreferencesResponse
{
    protected List<ReturnedPreferences> preferences;
    /**
     * This stub has no setter for serviceData, unlike a JAXB xjc class, so it stays null.
     */
    protected ServiceData serviceData;

    public List<ReturnedPreferences> getPreferences()
    {
        if (preferences == null)
            preferences = new ArrayList<>();
        return preferences;
    }

    public ServiceData getServiceData()
    {
        return serviceData;
    }
}
