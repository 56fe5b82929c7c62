package com.ugs.plmvis.components.mps;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisReportProperty.
 */
public class VisReportProperty
{
    private String text;

    public VisReportProperty(String text, String text2)
    {
        this.text = text;
        this.text = text2;
    }
}
