package com.teamcenter.services.internal.loose.core._2007_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

/**
 * The requested property values come back only through ServiceData; no separate response structure
 * is defined.
 */
@SuppressWarnings("unused")
public interface Session
{
    /**
     * Retrieves the specified properties of the given objects.
     */
    public ServiceData getProperties(ModelObject[] objects, String[] attributes);

}
