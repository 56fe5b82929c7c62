package com.ugs.plmvis.components.mps;

import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisualReportInfo.
 */
public class VisualReportInfo
{
    private int index;
    private String text;
    private Vector<String> vector;

    public VisualReportInfo(int index, String text, Vector<FileInfo> vector, String text2, String text3, String text4, String text5, Vector<String> vector2, Vector<String> vector3, String text6, String text7)
    {
        this.index = index;
        this.text = text;
        this.text = text2;
        this.text = text3;
        this.text = text4;
        this.text = text5;
        this.vector = vector2;
        this.vector = vector3;
        this.text = text6;
        this.text = text7;
    }

    public String get_application()
    {
        return null;
    }

    public String get_category()
    {
        return null;
    }

    public String get_full_description()
    {
        return null;
    }

    public String get_full_name()
    {
        return null;
    }

    public boolean get_keyword_list()
    {
        return false;
    }

    public String get_language()
    {
        return null;
    }

    public boolean get_reporting_property_list()
    {
        return false;
    }

    public String get_strDefinitionFile()
    {
        return null;
    }

    public Vector<String> get_vecMatImagesFiles()
    {
        return null;
    }

    public String get_xml_schema_version()
    {
        return null;
    }

    public void set_datasetUID(String text)
    {
    }

    public void set_properties(VisReportProperty[] visReportPropertys)
    {
    }
}
