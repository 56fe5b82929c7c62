package com.teamcenter.rac.pse.variants.modularvariants.options.newoptionwizard;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import java.awt.Frame;

public class NewOptionWizardDialog
{
    private Frame frame;
    private TCComponentBOMWindow bOMWindow;
    private TCComponentBOMLine bOMLine;
    private int exitCode;

    public NewOptionWizardDialog(Frame frame, TCComponentBOMWindow bOMWindow, TCComponentBOMLine bOMLine)
    {
        this.frame = frame;
        this.bOMWindow = bOMWindow;
        this.bOMLine = bOMLine;
    }

    public void disposeDialog()
    {
    }

    public int getExitCode()
    {
        return exitCode;
    }

    public void run()
    {
    }

    public void setExitCode(int index)
    {
        this.exitCode = index;
    }
}
