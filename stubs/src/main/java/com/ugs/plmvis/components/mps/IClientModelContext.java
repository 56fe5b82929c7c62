package com.ugs.plmvis.components.mps;

/**
 * Stand-in for the 3D/2D viewer library, outside code: IClientModelContext, what a client hands
 * the viewer to open its model: the structure, its properties and its visual reports.
 */
public interface IClientModelContext
{
    IClientModelPS getPS();

    IClientModelPropertyManager getPropertyManager();

    IClientModelVisReportManager getVisReportManager();
}
