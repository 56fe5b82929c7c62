/*
 * Builds a reserve command whose runnable is a ReserveDialog over the stored objects behind the
 * chosen targets. Each constructor first passes the targets through checkTargets. When that
 * returns null, because nothing was selected or resolving failed (both already shown in a message
 * box), no dialog is made. m_dialog then stays null and dialogResult reports 1.
 */
package com.teamcenter.rac.commands.reserve;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

/**
 * Reserves (checks out) the targets in a ReserveDialog.
 */
public class ReserveCommand extends AbstractAIFCommand
{
    /**
     * Null when checkTargets rejected the targets; dialogResult falls back to 1 in that case.
     */
    private ReserveDialog m_dialog;

    public ReserveCommand(InterfaceAIFComponent[] targets, Frame parent)
    {
        InterfaceAIFComponent[] persistentTargets = checkTargets(targets, parent);
        if (persistentTargets != null)
        {
            m_dialog = new ReserveDialog(parent, persistentTargets);
            setRunnable(m_dialog);
        }
    }

    public ReserveCommand(InterfaceAIFComponent[] targets, Dialog parent)
    {
        // A Dialog is not a Frame, so any message this check posts has no parent window.
        InterfaceAIFComponent[] persistentTargets = checkTargets(targets, null);
        if (persistentTargets != null)
        {
            m_dialog = new ReserveDialog(parent, persistentTargets);
            setRunnable(m_dialog);
        }
    }

    private InterfaceAIFComponent[] checkTargets(InterfaceAIFComponent[] targets, Frame parent)
    {
        Registry registry = Registry.getRegistry(this);
        // A null or empty array is refused here, before the server is asked anything.
        if (targets == null || targets.length == 0)
        {
            MessageBox.post(parent, registry.getString("noObjectsSelected"), registry.getString("reserveNoSelection.TITLE"), 4);
            return null;
        }
        try
        {
            // Any exception from resolving the targets, TCException included, is shown to the user
            // and ends in null.
            return getPersistentTargets(targets);
        }
        catch (Exception e)
        {
            MessageBox.post(parent, e);
        }
        return null;
    }

    /**
     * 0 when the reservation went through, else 1.
     */
    @Override
    public int dialogResult()
    {
        return m_dialog == null ? 1 : m_dialog.dialogResult();
    }

    /**
     * The objects stored on the server behind the targets: a BOM line or other runtime line stands
     * for its underlying object. Each object comes once.
     */
    public static InterfaceAIFComponent[] getPersistentTargets(InterfaceAIFComponent[] targets) throws TCException
    {
        List<InterfaceAIFComponent> persistent = new ArrayList<InterfaceAIFComponent>(targets.length);
        for (InterfaceAIFComponent target : targets)
        {
            if (target == null)
            {
                continue;
            }
            // A TCComponent is swapped for whatever getUnderlyingComponent returns; other
            // components are kept as they are.
            InterfaceAIFComponent component = target instanceof TCComponent ? ((TCComponent) target).getUnderlyingComponent() : target;
            // contains uses equals and keeps the order first seen: two targets with the same
            // underlying component give one entry, and a null underlying component is dropped.
            if (component != null && !persistent.contains(component))
            {
                persistent.add(component);
            }
        }
        // Targets that are all null give an empty array rather than null, so checkTargets lets
        // them through.
        return persistent.toArray(new InterfaceAIFComponent[persistent.size()]);
    }
}
