/*
 * Checks two behaviours of ProgramAttrColumn. equals must tell a column with no display name from
 * a named one, and getClone must copy the field name.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The columns of a program view are compared and copied.
 */
public class ProgramAttrColumnTest
{
    @Test
    public void columnWithoutNameDiffersFromNamedOne()
    {
        ProgramAttrColumn named = new ProgramAttrColumn();
        named.setTcpDisplayName("Start Date");

        // The unnamed column is the receiver, so equals runs on an object whose display name was
        // never set.
        assertFalse(new ProgramAttrColumn().equals(named));
    }

    @Test
    public void cloneKeepsTheFieldName()
    {
        ProgramAttrColumn column = new ProgramAttrColumn();
        column.setTcpDisplayName("Start Date");
        column.setFieldName("ScheduleTask.start_date");

        assertEquals("ScheduleTask.start_date", column.getClone().getFieldName());
    }
}
