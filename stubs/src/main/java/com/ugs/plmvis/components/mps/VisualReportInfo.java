package com.ugs.plmvis.components.mps;

import java.util.Vector;

/**
 * Stand-in for the 3D/2D viewer library, outside code: VisualReportInfo, the description of a visual
 * report: its id, definition file, material image files, names, application, schema version,
 * reporting properties, keywords, category and language, and the dataset it is saved in.
 */
public class VisualReportInfo
{
    private final int id;
    private final String definitionFile;
    private final Vector<FileInfo> matImageFiles;
    private final String fullName;
    private final String fullDescription;
    private final String application;
    private final String xmlSchemaVersion;
    private final Vector<String> reportingProperties;
    private final Vector<String> keywords;
    private final String category;
    private final String language;
    private String datasetUID;
    private VisReportProperty[] properties;

    public VisualReportInfo(int index, String text, Vector<FileInfo> vector, String text2, String text3, String text4, String text5, Vector<String> vector2, Vector<String> vector3, String text6, String text7)
    {
        this.id = index;
        this.definitionFile = text;
        this.matImageFiles = vector;
        this.fullName = text2;
        this.fullDescription = text3;
        this.application = text4;
        this.xmlSchemaVersion = text5;
        this.reportingProperties = vector2;
        this.keywords = vector3;
        this.category = text6;
        this.language = text7;
    }

    public String get_application()
    {
        return application;
    }

    public String get_category()
    {
        return category;
    }

    public String get_full_description()
    {
        return fullDescription;
    }

    public String get_full_name()
    {
        return fullName;
    }

    public Vector<String> get_keyword_list()
    {
        return keywords;
    }

    public String get_language()
    {
        return language;
    }

    public Vector<String> get_reporting_property_list()
    {
        return reportingProperties;
    }

    public String get_strDefinitionFile()
    {
        return definitionFile;
    }

    /** The local copies of the material image files. */
    public Vector<String> get_vecMatImagesFiles()
    {
        Vector<String> files = new Vector<>();
        if (matImageFiles != null)
            for (FileInfo info : matImageFiles)
                if (info != null && info.getLocalCopyPath() != null)
                    files.add(info.getLocalCopyPath());
        return files;
    }

    public String get_xml_schema_version()
    {
        return xmlSchemaVersion;
    }

    public void set_datasetUID(String text)
    {
        datasetUID = text;
    }

    public void set_properties(VisReportProperty[] visReportPropertys)
    {
        properties = visReportPropertys != null ? visReportPropertys.clone() : null;
    }

    @Override
    public String toString()
    {
        return id + ":" + fullName + (datasetUID != null ? " (" + datasetUID + ")" : "") + (properties != null ? " " + properties.length + " properties" : "");
    }
}
