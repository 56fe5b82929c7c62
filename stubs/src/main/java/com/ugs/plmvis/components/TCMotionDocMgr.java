package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: TCMotionDocMgr, a toolbar of the viewer. It keeps which
 * of its buttons are shown.
 */
public class TCMotionDocMgr
{
    private final java.util.Set<Integer> hiddenButtons = new java.util.HashSet<>();

    public String getToolbarName()
    {
        return ToolbarBase.ID_TCMotionDocMgr;
    }

    public void setButtonVisibleByID(int index, boolean flag)
    {
        if (flag)
            hiddenButtons.remove(Integer.valueOf(index));
        else
            hiddenButtons.add(Integer.valueOf(index));
    }
}
