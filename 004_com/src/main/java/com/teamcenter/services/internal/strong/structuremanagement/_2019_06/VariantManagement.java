package com.teamcenter.services.internal.strong.structuremanagement._2019_06;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Requests for this operation are bound to this versioned schema namespace.
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/StructureManagement/2019-06/VariantManagement")
public interface VariantManagement
{
    /**
     * This operation applies rollup variant configuration to input bom lines.
     *
     * @param bomlines Array of input bom lines.
     * @param considerWindowSVR The input boolean to specify if SVR are to be considered.
     */
    @InputParam(names =
    { "bomlines", "considerWindowSVR" })
    public ServiceData applyRollupVariantConfiguration(BOMLine[] bomlines, boolean considerWindowSVR);
}
