package com.teamcenter.rac.common.tcviewer;

/**
 * A viewer panel that takes the focus of its view when asked.
 */
public interface IFocusable
{
    void setViewInFocus();

    /**
     * Takes the focus away from the viewer (the view it shows stops taking the keys and the mouse).
     */
    void deActivateViewInFocus();
}
