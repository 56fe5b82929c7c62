package com.teamcenter.rac.officeliveservices;

/**
 * Which objects of a view an export to Excel takes: those the user selected, or all the objects
 * shown in the view.
 */
public enum ExcelExportOption
{
    UserSelected,
    AllinView
}
