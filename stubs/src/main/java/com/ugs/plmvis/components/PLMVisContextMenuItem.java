package com.ugs.plmvis.components;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PLMVisContextMenuItem, an item (or separator)
 * of a custom context menu with its shown, enabled and checked state.
 */
public class PLMVisContextMenuItem
{
    private final String label;
    private final int menuID;
    private final boolean separator;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean checked;

    public PLMVisContextMenuItem(String label, int menuID, boolean separator)
    {
        this.label = label;
        this.menuID = menuID;
        this.separator = separator;
    }

    /** Sets whether the item is shown, enabled and checked. */
    public void setState(boolean visible, boolean enabled, boolean checked)
    {
        this.visible = visible;
        this.enabled = enabled;
        this.checked = checked;
    }

    public String getLabel()
    {
        return label;
    }

    public int getMenuID()
    {
        return menuID;
    }

    public boolean isSeparator()
    {
        return separator;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isChecked()
    {
        return checked;
    }
}
