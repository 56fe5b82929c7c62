package com.teamcenter.rac.plmxmlexportimportadministration;

public class SchemaFormatValues
{
    public static Object plmxml_schema;
    public static Object all_schema;
}
