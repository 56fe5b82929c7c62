package com.teamcenter.rac.pse.dialogs.reposition;

import javax.swing.JPanel;

public class MovePanel extends JPanel
{
    private boolean enabled;

    public void setEnabled(boolean flag)
    {
        this.enabled = flag;
    }

    public Object axisPanel;
}
