package com.teamcenter.rac.cae;

import com.teamcenter.rac.kernel.TCSession;

public class CAEConfirmSettings
{
    private TCSession tCSession;
    private boolean flag;
    private boolean visible;

    public CAEConfirmSettings(TCSession tCSession, boolean flag)
    {
        this.tCSession = tCSession;
        this.flag = flag;
    }

    public int confirm()
    {
        return 0;
    }

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }
}
