package com.teamcenter.rac.common.tcviewer;

/**
 * A viewer panel that takes the focus of its view when asked.
 */
public interface IFocusable
{
    void setViewInFocus();
}
