package com.teamcenter.rac.psebase.visreports;

/**
 * Names shared by the visual report classes: the properties of a visual report definition
 * dataset that are read when a visual report is loaded (fetched together beforehand).
 */
public final class VisualReportConstants
{
    /** The dataset properties a loaded visual report is described by. */
    public static final String[] PROPS_ARRAY = { "full_name", "full_description", "application", "xml_schema_version",
            "reporting_property_list", "keyword_list", "category", "language", "ref_list" };

    private VisualReportConstants()
    {
    }
}
