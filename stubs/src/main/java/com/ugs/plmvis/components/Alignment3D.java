package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: Alignment3D, the alignment toolbar. It keeps
 * whether alignment is on and its toolbar shown; the stand-in draws no toolbar, so none of its
 * buttons is ever pressed.
 */
public class Alignment3D
{
    private boolean toolbarVisible;
    private boolean enabled;

    public void enableAlignment()
    {
        enabled = true;
        toolbarVisible = true;
    }

    public String getToolbarName()
    {
        return ToolbarBase.ID_3D_Alignment;
    }

    public boolean isButtonPressed(int index)
    {
        return false;
    }

    public void setToolbarVisible(boolean flag)
    {
        this.toolbarVisible = flag;
        enabled = enabled && flag;
    }
}
