package com.teamcenter.rac.commands.workcontext;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.awt.Frame;

/**
 * Creates a work context and pastes it into the selected objects, through the work context
 * dialog.
 */
public class NewWorkContextCommand extends AbstractAIFCommand
{
    public NewWorkContextCommand(Frame parent, InterfaceAIFComponent[] pasteTargets)
    {
        setRunnable(new WorkContextDialog(parent, pasteTargets));
    }
}
