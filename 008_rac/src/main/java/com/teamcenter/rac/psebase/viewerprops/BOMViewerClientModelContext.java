package com.teamcenter.rac.psebase.viewerprops;

import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.visreports.BOMLineViewerVisReportManager;
import com.ugs.plmvis.components.mps.IClientModelContext;
import com.ugs.plmvis.components.mps.IClientModelPS;
import com.ugs.plmvis.components.mps.IClientModelPropertyManager;
import com.ugs.plmvis.components.mps.IClientModelVisReportManager;

/**
 * The client model the BOM line viewer hands the viewer: the structure and properties of its
 * lines, served by one property manager, and the visual reports.
 */
public class BOMViewerClientModelContext implements IClientModelContext
{
    private final BOMLineViewerPropManager propManager;
    private final BOMLineViewerVisReportManager visReportManager;

    public BOMViewerClientModelContext(BOMLineViewer viewer)
    {
        propManager = new BOMLineViewerPropManager(viewer);
        visReportManager = new BOMLineViewerVisReportManager();
    }

    @Override
    public IClientModelPS getPS()
    {
        return propManager;
    }

    @Override
    public IClientModelPropertyManager getPropertyManager()
    {
        return propManager;
    }

    @Override
    public IClientModelVisReportManager getVisReportManager()
    {
        return visReportManager;
    }
}
