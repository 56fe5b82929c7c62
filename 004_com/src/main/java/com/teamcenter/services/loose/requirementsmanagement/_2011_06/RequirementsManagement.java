/*
 * Declares publishColumnConfiguration, taking an array of field-less inputs and returning client
 * ServiceData itself.
 */
package com.teamcenter.services.loose.requirementsmanagement._2011_06;

import com.teamcenter.soa.client.model.ServiceData;

public interface RequirementsManagement
{
    public ServiceData publishColumnConfiguration(RequirementsManagement.PublishColumnConfigInfo[] inputs);

    public class PublishColumnConfigInfo
    {
    }
}
