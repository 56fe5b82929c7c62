/*
 * Round-trips program view settings through XMLProgramViewPreferenceExporter and
 * ProgramPreferenceXMLParser. getPreferences turns an XML string into a ProgramMetaDataContainer.
 * Malformed input is reported through getIsXMLInvalid, read from the same parser afterwards, and
 * not by an exception. A new parser is made for each parse, so one flag never reports on two
 * inputs.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * A program view (its schedules, columns, sort column, groups and filters) exported as the
 * one-line XML and imported again.
 */
public class ProgramViewXMLTest
{
    @Test
    public void exportedViewIsImportedAgain()
    {
        ProgramMetaDataContainer view = new ProgramMetaDataContainer();
        view.setDataSetUID("Qv1");
        view.setScheduleIDs(list("sch1", "sch2"));
        view.setColumnOrder(list("ScheduleTask.object_name", "ScheduleTask.start_date"));
        view.setSortColumn(new ProgramSortColumn("ScheduleTask.finish_date", Boolean.TRUE));
        ProgramGroup group = new ProgramGroup();
        group.setFieldName("ScheduleTask.priority");
        group.setColor("#ff0000");
        group.setDescending(true);
        // ProgramRange and ProgramRollup are inner classes, so they are made through the group
        // instance. The range runs from 1 to 3.
        group.setRange(new ArrayList<ProgramGroup.ProgramRange>(Collections.singletonList(group.new ProgramRange("1", "3"))));
        group.addRollup(group.new ProgramRollup("ScheduleTask.duration", 1));
        view.setGroupSet(new ArrayList<ProgramGroup>(Collections.singletonList(group)));
        NestedProgramFilter filter = new NestedProgramFilter();
        filter.addAnd(new DefaultProgramFilter(0, "ScheduleTask.object_name", 0, "Design"));
        view.setProgramFilter(new ArrayList<NestedProgramFilter>(Collections.singletonList(filter)));

        // The exporter writes the whole container as one XML string, which goes straight back into
        // a fresh parser.
        String xml = new XMLProgramViewPreferenceExporter(view).getViewConfigXMLNode();
        ProgramPreferenceXMLParser parser = new ProgramPreferenceXMLParser();
        ProgramMetaDataContainer imported = parser.getPreferences(xml);

        // The XML is the failure message, so a flagged export shows what was written.
        assertFalse(xml, parser.getIsXMLInvalid());
        assertEquals("Qv1", imported.getDataSetUID());
        // Imported collections are copied into ArrayLists, so equals compares elements in order
        // against the original lists whatever collection type the parser returns.
        assertEquals(view.getScheduleIDs(), new ArrayList<String>(imported.getScheduleIDs()));
        assertEquals(view.getColumnOrder(), new ArrayList<String>(imported.getColumnOrder()));
        assertEquals("ScheduleTask.finish_date", imported.getSortColumn().getColumn());
        // Boolean.TRUE given to ProgramSortColumn must come back as ascending.
        assertTrue(imported.getSortColumn().isOrderAsc());
        ProgramGroup importedGroup = imported.getGroupSet().iterator().next();
        // Groups are compared by their toString text, and the descending flag is asserted
        // separately on the next line.
        assertEquals(group.toString(), importedGroup.toString());
        assertTrue(importedGroup.isDescending());
        // Reads the first AND entry of the first nested filter, which must keep its field name and
        // value.
        DefaultProgramFilter importedFilter = imported.getProgramFilter().iterator().next().getAndSets().get(0);
        assertEquals("ScheduleTask.object_name", importedFilter.getFieldName());
        assertEquals("Design", importedFilter.getValue());
    }

    @Test
    public void malformedViewIsFlagged()
    {
        ProgramPreferenceXMLParser parser = new ProgramPreferenceXMLParser();
        // a column outside its columns element, then a group with a wrong set of attributes
        parser.getPreferences("<viewConfig><view name=\"v\"><column position=\"0\" name=\"a\" width=\"1\"/></view></viewConfig>");
        assertTrue(parser.getIsXMLInvalid());

        parser = new ProgramPreferenceXMLParser();
        parser.getPreferences("<viewConfig><view name=\"v\"><groups><groupBy attributeName=\"3\"/></groups></view></viewConfig>");
        assertTrue(parser.getIsXMLInvalid());
    }

    @Test
    public void indentedViewIsRead()
    {
        // a view file laid out by hand, one element a line
        ProgramPreferenceXMLParser parser = new ProgramPreferenceXMLParser();
        // The newlines and indentation between elements must not set the invalid flag. The
        // workplaces text is split on its comma into the two schedule ids.
        ProgramMetaDataContainer imported = parser.getPreferences("<viewConfig>\n  <view name=\"v\">\n"
                + "    <workplaces>sch1,sch2</workplaces>\n    <columns></columns>\n  </view>\n</viewConfig>\n");

        assertFalse(parser.getIsXMLInvalid());
        assertEquals(list("sch1", "sch2"), new ArrayList<String>(imported.getScheduleIDs()));
    }

    @Test
    public void filterValueWithAmpersandIsImportedAgain()
    {
        ProgramMetaDataContainer view = new ProgramMetaDataContainer();
        view.setDataSetUID("Qv1");
        NestedProgramFilter filter = new NestedProgramFilter();
        // An ampersand has to be escaped in XML text, so this value survives only if the export
        // escapes it and the import restores it.
        filter.addAnd(new DefaultProgramFilter(0, "ScheduleTask.object_name", 0, "R&D review"));
        view.setProgramFilter(new ArrayList<NestedProgramFilter>(Collections.singletonList(filter)));

        String xml = new XMLProgramViewPreferenceExporter(view).getViewConfigXMLNode();
        ProgramPreferenceXMLParser parser = new ProgramPreferenceXMLParser();
        ProgramMetaDataContainer imported = parser.getPreferences(xml);

        assertFalse(xml, parser.getIsXMLInvalid());
        assertEquals("R&D review", imported.getProgramFilter().iterator().next().getAndSets().get(0).getValue());
    }

    /**
     * Returns a modifiable ArrayList, the same type the imported lists are copied into for
     * comparison.
     */
    private static List<String> list(String... values)
    {
        return new ArrayList<String>(Arrays.asList(values));
    }
}
