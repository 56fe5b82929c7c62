/*
 * Builds the check-in command for a set of targets. The targets are checked and turned into
 * persistent targets, and only then handed to an UnreserveDialog that becomes the command's
 * runnable. When checking fails, the command has no dialog and reports failure.
 */
package com.teamcenter.rac.commands.unreserve;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Checks in (unreserves) the targets in an UnreserveDialog.
 */
public class UnreserveCommand extends AbstractAIFCommand
{
    private UnreserveDialog m_dialog;

    public UnreserveCommand(Frame parent, InterfaceAIFComponent[] targets)
    {
        InterfaceAIFComponent[] persistentTargets = checkTargets(parent, targets);
        if (persistentTargets != null)
        {
            m_dialog = new UnreserveDialog(parent, persistentTargets);
            setRunnable(m_dialog);
        }
    }

    public UnreserveCommand(Dialog parent, InterfaceAIFComponent[] targets)
    {
        // With a dialog parent, checkTargets gets a null frame, so its messages have no owner.
        InterfaceAIFComponent[] persistentTargets = checkTargets(null, targets);
        if (persistentTargets != null)
        {
            m_dialog = new UnreserveDialog(parent, persistentTargets);
            setRunnable(m_dialog);
        }
    }

    /**
     * Posts a message and returns null when the array is null or empty, or when
     * ReserveCommand.getPersistentTargets throws; callers then build no dialog.
     */
    private InterfaceAIFComponent[] checkTargets(Frame parent, InterfaceAIFComponent[] targets)
    {
        Registry registry = Registry.getRegistry(this);
        if (targets == null || targets.length == 0)
        {
            MessageBox.post(parent, registry.getString("noObjectsSelected"), registry.getString("unreserveNoSelection.TITLE"), 4);
            return null;
        }
        try
        {
            return ReserveCommand.getPersistentTargets(targets);
        }
        catch (Exception e)
        {
            MessageBox.post(parent, e);
        }
        return null;
    }

    /**
     * 0 when the check-in went through, else 1.
     */
    @Override
    public int dialogResult()
    {
        // With no dialog, because the targets were rejected, the result is 1.
        return m_dialog == null ? 1 : m_dialog.dialogResult();
    }
}
