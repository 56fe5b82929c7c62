package com.teamcenter.rac.schedule.commands.status;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The state/status table of the execution view is read from the master status dataset's
 * XML, and each status shows the indicator of its row.
 */
public class StatusPreferenceXMLParserTest
{
    @Test
    public void statusRowsGiveTheIndicators()
    {
        MasterStatusDataSetContainer master = new StatusPreferenceXMLParser().getPreferences("<viewConfig><view name=\"Qs1\">"
                + "<row id=\"1\" state=\"in_progress\" status=\"on_track\" indicator=\"green\"/>"
                + "<row id=\"2\" status=\"at_risk\" indicator=\"yellow\"/>"
                + "<row id=\"3\" state=\"complete\" status=\"done\" indicator=\"blue\"/>"
                + "</view></viewConfig>");

        assertEquals("Qs1", master.getMasterDsUId());
        assertEquals(3, master.getStateStatuRow().size());
        assertEquals("green", master.getIndicatorNameByStatus("on_track"));
        assertEquals("yellow", master.getIndicatorNameByStatus("at_risk"));
        assertEquals("blue", master.getIndicatorNameByStatus("done"));
        assertEquals("", master.getIndicatorNameByStatus("closed"));
    }
}
