package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: TC2DSnapshots, the 2D snapshot toolbar. It
 * keeps which of its buttons are shown and enabled.
 */
public class TC2DSnapshots
{
    private final java.util.Set<Integer> hiddenButtons = new java.util.HashSet<>();
    private final java.util.Set<Integer> disabledButtons = new java.util.HashSet<>();

    public String getToolbarName()
    {
        return ToolbarBase.ID_TC2DSnapshots;
    }

    public void setButtonEnabledByID(int index, boolean flag)
    {
        if (flag)
            disabledButtons.remove(Integer.valueOf(index));
        else
            disabledButtons.add(Integer.valueOf(index));
    }

    public void setButtonVisibleByID(int index, boolean flag)
    {
        if (flag)
            hiddenButtons.remove(Integer.valueOf(index));
        else
            hiddenButtons.add(Integer.valueOf(index));
    }
}
