package com.teamcenter.rac.crf.dialogs;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;

/**
 * The command of the property set action (CRFPropertySetAction): the property set dialog.
 */
public class CRFPropertySetCommand extends AbstractAIFCommand
{
    public CRFPropertySetCommand(Frame parent, TCSession session)
    {
        setRunnable(new CRFPropertySetDialog(parent, session));
    }
}
