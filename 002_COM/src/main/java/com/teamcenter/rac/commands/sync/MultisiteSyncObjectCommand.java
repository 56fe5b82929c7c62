package com.teamcenter.rac.commands.sync;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.awt.Frame;

/**
 * The command of the object sync action (MultisiteSyncObjectAction): the sync dialog in object mode.
 */
public class MultisiteSyncObjectCommand extends AbstractAIFCommand
{
    public MultisiteSyncObjectCommand(Frame parent, AIFComponentContext[] contexts)
    {
        setRunnable(new MultisiteSyncDialog(parent, contexts, 0));
    }
}
