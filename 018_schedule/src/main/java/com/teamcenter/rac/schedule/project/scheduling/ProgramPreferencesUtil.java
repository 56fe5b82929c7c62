package com.teamcenter.rac.schedule.project.scheduling;

/**
 * Turns program view metadata into the one-line XML kept in a program view dataset or an exported
 * file, and back.
 */
public class ProgramPreferencesUtil
{
    /**
     * The whole viewConfig element on one line, as the importers read only the first line of a
     * file. A null container gives null.
     */
    public static String transformToXML(ProgramMetaDataContainer container)
    {
        if (container == null)
        {
            return null;
        }
        return new XMLProgramViewPreferenceExporter(container).getViewConfigXMLNode();
    }

    /**
     * Parses the XML written by transformToXML. A null or unparsable text gives a container with
     * only what could be read.
     */
    public static ProgramMetaDataContainer createProgramMetaData(String xml)
    {
        return new ProgramPreferenceXMLParser().getPreferences(xml);
    }
}
