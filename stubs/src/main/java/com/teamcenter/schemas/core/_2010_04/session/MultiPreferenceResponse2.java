package com.teamcenter.schemas.core._2010_04.session;

import com.teamcenter.schemas.soa._2006_03.base.ServiceData;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MultiPreferenceResponse2 of the server's client library, outside code.
 */
public class MultiPreferenceResponse2
{
    protected List<ReturnedPreferences2> preferences;
    /**
     * This stub has no setter for serviceData, unlike a JAXB xjc class, so it stays null.
     */
    protected ServiceData serviceData;

    public List<ReturnedPreferences2> getPreferences()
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
