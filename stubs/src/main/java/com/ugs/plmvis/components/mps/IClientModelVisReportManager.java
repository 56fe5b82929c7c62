package com.ugs.plmvis.components.mps;

/**
 * Stand-in for the 3D/2D viewer library, outside code: IClientModelVisReportManager, which loads
 * and saves the visual reports of a client model.
 */
public interface IClientModelVisReportManager
{
    VisualReportInfo[] loadVisualReport(String[] visualReportUIDs);

    VisualReportInfo[] saveVisualReport(VisualReportInfo[] visualReports);
}
