package com.teamcenter.rac.pse.variants.modularvariants.options;

public class VisibilitySelectionPanel
{
    public Object getComboBox()
    {
        return null;
    }

    public Object getSelectedVisibility()
    {
        return null;
    }
}
