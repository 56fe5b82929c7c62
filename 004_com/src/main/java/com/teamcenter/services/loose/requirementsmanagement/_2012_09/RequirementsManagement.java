/*
 * Declares getBomlineAfterCreate, taking an array of field-less GetBOMLineInfo inputs and
 * returning client ServiceData.
 */
package com.teamcenter.services.loose.requirementsmanagement._2012_09;

import com.teamcenter.soa.client.model.ServiceData;

public interface RequirementsManagement
{
    public ServiceData getBomlineAfterCreate(RequirementsManagement.GetBOMLineInfo[] inputs);

    public class GetBOMLineInfo
    {
    }
}
