package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: ExportProductViewEvent, sent by the viewer with the values
 * its getters return.
 */
public class ExportProductViewEvent extends EventBase
{
    private final String productViewFileName;

    public ExportProductViewEvent(Object source, String productViewFileName)
    {
        super(source);
        this.productViewFileName = productViewFileName;
    }

    public String getProductViewFileName()
    {
        return productViewFileName;
    }
}
