package com.teamcenter.rac.plmxmlexportimportadministration;

/**
 * The schema format of a transfer mode or closure rule: PLM XML (format 0), or any format.
 */
public enum SchemaFormatValues
{
    plmxml_schema(0), all_schema(-1);

    private final int m_format;

    SchemaFormatValues(int format)
    {
        m_format = format;
    }

    /**
     * Whether an object of the given schema format belongs to this value.
     */
    public boolean matches(int format)
    {
        return m_format < 0 || m_format == format;
    }
}
