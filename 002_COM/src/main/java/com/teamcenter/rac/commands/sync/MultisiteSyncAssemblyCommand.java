package com.teamcenter.rac.commands.sync;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * The command of the assembly sync action (MultisiteSyncAssemblyAction): the sync dialog in assembly mode.
 */
public class MultisiteSyncAssemblyCommand extends AbstractAIFCommand
{
    public MultisiteSyncAssemblyCommand(Frame parent, AIFComponentContext[] contexts, JPanel panel)
    {
        setRunnable(new MultisiteSyncDialog(parent, contexts, panel, 2));
    }
}
