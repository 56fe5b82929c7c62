/*
 * Declares moveLine, taking an array of MoveLineInfo and returning one MoveLineResponse; neither
 * type declares fields.
 */
package com.teamcenter.services.loose.requirementsmanagement._2010_09;

public interface RequirementsManagement
{
    public RequirementsManagement.MoveLineResponse moveLine(RequirementsManagement.MoveLineInfo[] inputs);

    public class MoveLineInfo
    {
    }

    public class MoveLineResponse
    {
    }
}
