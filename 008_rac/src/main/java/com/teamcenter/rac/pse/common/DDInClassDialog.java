package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

public class DDInClassDialog
{
    private AbstractAIFUIApplication aIFUIApplication;
    private TCComponentBOMLine bOMLine;
    private int index;
    private boolean visible;

    public DDInClassDialog(AbstractAIFUIApplication aIFUIApplication, TCComponentBOMLine bOMLine, int index)
    {
        this.aIFUIApplication = aIFUIApplication;
        this.bOMLine = bOMLine;
        this.index = index;
    }

    public void setVisible(boolean flag)
    {
        this.visible = flag;
    }
}
