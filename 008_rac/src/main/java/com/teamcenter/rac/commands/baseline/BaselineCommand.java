package com.teamcenter.rac.commands.baseline;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The baseline command (BaselineAction.COMMAND): BaselineDialog for the structure of a BOM window,
 * or for the one item revision selected when it has no structure.
 */
public class BaselineCommand extends AbstractAIFCommand
{
    public BaselineCommand(Frame parent, TCComponentBOMWindow window, TCSession session) throws TCException
    {
        setRunnable(new BaselineDialog(parent, session, window.getTopBOMLine().getItemRevision(), window));
    }

    public BaselineCommand(Frame parent, InterfaceAIFComponent[] targets, TCSession session)
    {
        setRunnable(new BaselineDialog(parent, session, (TCComponentItemRevision) targets[0], null));
    }
}
