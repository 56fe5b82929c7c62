/*
 * Cancels check-out in two stages. The constructor checks the targets and resolves them to
 * persistent ones. It sets a runnable only when both steps succeed; otherwise it shows a message.
 * The runnable asks for confirmation, wraps each target in a context and performs one operation
 * for all of them. dialogResult then reports whether that operation completed.
 */
package com.teamcenter.rac.commands.cancelcheckout;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.reserve.ReserveCommand;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Cancels the check-out of the targets after the user confirms; their changes are dropped.
 */
public class CancelCheckOutCommand extends AbstractAIFCommand
{
    private final Frame m_parent;

    /**
     * Stays 1 when the user declines or the operation throws; only a completed operation sets it
     * to 0.
     */
    private int m_result = 1;

    public CancelCheckOutCommand(Frame parent, InterfaceAIFComponent[] targets)
    {
        m_parent = parent;
        final Registry registry = Registry.getRegistry(this);
        // Null or no targets: a message is shown and the constructor returns before setRunnable.
        if (targets == null || targets.length == 0)
        {
            MessageBox.post(parent, registry.getString("noObjectsSelected"), registry.getString("cancelCheckOut.TITLE"), 4);
            return;
        }
        final InterfaceAIFComponent[] persistentTargets;
        try
        {
            // If resolving fails, the error is shown and no runnable is set.
            persistentTargets = ReserveCommand.getPersistentTargets(targets);
        }
        catch (Exception e)
        {
            MessageBox.post(parent, e);
            return;
        }
        setRunnable(new Runnable()
        {
            public void run()
            {
                // Proceeds only when the confirmation returns 2; any other answer leaves
                // everything unchanged.
                if (ConfirmationDialog.post(m_parent, registry.getString("cancelCheckOut.TITLE"),
                        registry.getString("confirmationText")) != 2)
                {
                    return;
                }
                AIFComponentContext[] contexts = new AIFComponentContext[persistentTargets.length];
                for (int i = 0; i < persistentTargets.length; i++)
                {
                    // Each target serves as both the component and the parent of its own context.
                    contexts[i] = new AIFComponentContext(persistentTargets[i], persistentTargets[i], "context");
                }
                try
                {
                    // The first target's session performs the operation for all targets.
                    TCSession session = (TCSession) persistentTargets[0].getSession();
                    // Two or more contexts go in one bulk operation; exactly one uses the
                    // single-target operation.
                    session.performOperation(contexts.length > 1 ? new BulkCancelCheckOutOperation(contexts)
                            : new CancelCheckOutOperation(contexts));
                    m_result = 0;
                }
                catch (Exception e)
                {
                    MessageBox.post(m_parent, e);
                }
            }
        });
    }

    /**
     * 0 when the check-out was cancelled, else 1.
     */
    @Override
    public int dialogResult()
    {
        return m_result;
    }
}
