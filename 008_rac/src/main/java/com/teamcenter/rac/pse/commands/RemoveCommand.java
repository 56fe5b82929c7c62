package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;

public class RemoveCommand
{
    private AIFComponentContext[] aIFComponentContexts;
    private AIFDesktop aIFDesktop;

    public RemoveCommand(AIFComponentContext[] aIFComponentContexts, AIFDesktop aIFDesktop)
    {
        this.aIFComponentContexts = aIFComponentContexts;
        this.aIFDesktop = aIFDesktop;
    }

    public void executeModal()
    {
    }
}
