package com.teamcenter.rac.common.lov.view;

/**
 * The drop down of a list of values widget, which can fetch its values again.
 */
public interface ILOVDataView
{
    void refreshLOVData();
}
