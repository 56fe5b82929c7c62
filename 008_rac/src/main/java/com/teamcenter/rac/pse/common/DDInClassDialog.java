// Placeholder: the dialog DDAddSignalHandler opens is missing from the sources, and nothing in the code says what it
// does with what it finds; this keeps the arguments and shows nothing (see README, "Not reachable", P13 Add Signal).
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
