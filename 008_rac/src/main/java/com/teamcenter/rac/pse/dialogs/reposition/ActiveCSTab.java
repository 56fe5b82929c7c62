package com.teamcenter.rac.pse.dialogs.reposition;

/**
 * The tab that places the active coordinate system: the system the translations, rotations and
 * scalings of the move tabs are made in.
 */
class ActiveCSTab extends SetCSTab
{
    private static final long serialVersionUID = 1L;

    ActiveCSTab(NewBOMxformMatrixDialog dialog)
    {
        super(dialog, true);
    }

    @Override
    long getCS()
    {
        return bmd.activeCS;
    }

    @Override
    String testString()
    {
        return "activeCS";
    }

    @Override
    String panelName()
    {
        return prop("activeCSName");
    }

    @Override
    void leaving()
    {
        super.leaving();
        if (bmd.activeCS > 0L && !pickCSTab.visibility.isSelected())
            bmd.viewer.showCoordinateSystem(bmd.activeCS, false);
    }
}
