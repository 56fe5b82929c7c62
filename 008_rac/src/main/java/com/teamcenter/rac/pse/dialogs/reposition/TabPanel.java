package com.teamcenter.rac.pse.dialogs.reposition;

import javax.swing.JPanel;

/**
 * A tab of the reposition dialog. The dialog's tab change listener tells the tab when it is
 * entered and left; the dialog asks the shown tab to update its widgets after each step.
 */
abstract class TabPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    final NewBOMxformMatrixDialog bmd;

    TabPanel(NewBOMxformMatrixDialog dialog)
    {
        bmd = dialog;
    }

    /** The tab's title. */
    abstract String panelName();

    /** The tab is shown: its widgets follow the dialog's state. */
    void entering()
    {
        update();
    }

    /** Another tab is shown: the viewer is redrawn without what this tab showed. */
    void leaving()
    {
        if (bmd.viewer != null)
            bmd.viewer.draw();
    }

    /** Enables the tab's widgets while the dialog is open. */
    void update()
    {
        NewBOMxformMatrixDialog.setContainerEnabled(this, bmd.isDialogOpen);
    }

    /** A text of the dialog's registry ("bmd." keys). */
    String prop(String key)
    {
        return bmd.prop(key);
    }
}
