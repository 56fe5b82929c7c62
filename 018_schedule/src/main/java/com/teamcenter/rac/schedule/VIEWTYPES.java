package com.teamcenter.rac.schedule;

/**
 * Kinds of schedule view. ordinal() follows the declaration order, so reordering the constants
 * changes their ordinals.
 */
public enum VIEWTYPES
{
    PROGRAMAUTHOR, // PA=Program Author or a Schedule project view
    PROGRAMVIEW, // PV=Project Viewer
    GENERICVIEW // GV=Generic View
};
