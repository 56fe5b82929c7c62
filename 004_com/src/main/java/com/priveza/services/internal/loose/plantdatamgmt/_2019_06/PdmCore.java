/*
 * Declares one check that takes a ModelObject array and returns an empty
 * IsMilestoneActivityInProgressRes holder.
 */
package com.priveza.services.internal.loose.plantdatamgmt._2019_06;

import com.teamcenter.soa.client.model.ModelObject;

public interface PdmCore
{
    public PdmCore.IsMilestoneActivityInProgressRes isMilestoneActivityInProgress(ModelObject[] modelObjects);

    public class IsMilestoneActivityInProgressRes
    {
    }
}
