package com.teamcenter.rac.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The path check that export, working and download folders pass: a listed command word or a parent
 * folder segment makes a path invalid, and the check names it.
 */
public class FileUtilityTest
{
    @Test
    public void listedWordsAndParentSegmentsAreFound()
    {
        assertTrue(FileUtility.isValidPathString("/tmp/export/tc_engineer_1/report.xml"));
        assertFalse(FileUtility.isValidPathString("/tmp/export/../report.xml"));
        assertEquals("/../", FileUtility.getInvalidPathString("/tmp/export/../report.xml"));
        assertEquals("tail ", FileUtility.getInvalidPathString("/tmp/tail report.xml"));
    }
}
