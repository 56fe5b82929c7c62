package com.teamcenter.rac.commands.sync;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * The command of the component sync action (MultisiteSyncComponentAction): the sync dialog in component mode.
 */
public class MultisiteSyncComponentCommand extends AbstractAIFCommand
{
    public MultisiteSyncComponentCommand(Frame parent, AIFComponentContext[] contexts, JPanel panel)
    {
        setRunnable(new MultisiteSyncDialog(parent, contexts, panel, 1));
    }
}
