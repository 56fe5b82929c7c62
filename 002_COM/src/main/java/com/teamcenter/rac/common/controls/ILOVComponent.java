package com.teamcenter.rac.common.controls;

/**
 * A widget that lets the user pick a value of a list of values: the selection as text and as the
 * value object.
 */
public interface ILOVComponent
{
    /** The selected value as shown; never null. */
    String getSelectedString();

    /** Selects the value shown as the given text; blank text selects the empty entry. */
    void setSelectedString(String selectedString);

    /** The selected value, or null when the empty entry is selected. */
    Object getSelectedObject();
}
