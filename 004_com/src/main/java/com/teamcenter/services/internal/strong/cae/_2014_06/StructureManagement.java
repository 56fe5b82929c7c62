/*
 * Declares loading a simulation data monitor for one BOM line and refreshing it for item
 * revisions. Both answer with MonitorResponse.
 */
package com.teamcenter.services.internal.strong.cae._2014_06;

import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.ItemRevision;

public interface StructureManagement
{
    public StructureManagement.MonitorResponse loadSimulationDataMonitor(BOMLine bOMLine);

    public StructureManagement.MonitorResponse refreshSimulationDataMonitor(ItemRevision[] itemRevisions);

    public class MonitorResponse
    {
    }
}
