/*
 * Declares one operation that takes an array of Mdl0ApplicationModel objects and returns the
 * nested IsMilestoneActivityInProgressRes class, which has no fields.
 */
package com.priveza.services.internal.strong.plantdatamgmt._2019_06;

import com.teamcenter.soa.client.model.strong.Mdl0ApplicationModel;

public interface PdmCore
{
    public PdmCore.IsMilestoneActivityInProgressRes isMilestoneActivityInProgress(Mdl0ApplicationModel[] mdl0ApplicationModels);

    public class IsMilestoneActivityInProgressRes
    {
    }
}
