package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import java.awt.Frame;

public class BOMPasteDialog
{
    private AIFComponentContext[] aIFComponentContexts;
    private Frame frame;
    private Boolean booleanValue;

    public BOMPasteDialog(AIFComponentContext[] aIFComponentContexts, Frame frame, Boolean booleanValue)
    {
        this.aIFComponentContexts = aIFComponentContexts;
        this.frame = frame;
        this.booleanValue = booleanValue;
    }
}
