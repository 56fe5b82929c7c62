package com.teamcenter.rac.commands.paste;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

/**
 * Progress dialog of a paste: one row per pasted component under its target, each target's
 * components pasted by a PasteOperation. With confirmation the user starts the paste with Yes.
 */
public class PasteDialog extends AbstractProgressDialog
{
    private final AbstractAIFSession m_session;

    private Registry m_reg;

    private boolean m_successful = false;

    public PasteDialog(AIFComponentContext[] contexts, Frame parent, boolean confirmation)
    {
        super(parent);
        // The context array must be non-empty: the session comes from its first element.
        m_session = contexts[0].getComponent().getSession();
        try
        {
            setCommandIcon(getReg().getImageIcon("paste.ICON"));
            setSuccessIcon(getReg().getImageIcon("paste.ICON"));
            setConfirmationText(getReg().getString(confirmation ? "confirmationText" : "noConfirmationText"));
            setDisplaySuccessComponents(true);
            setTCComponents(contexts);
        }
        catch (Exception e)
        {
            MessageBox.post(parent, e);
            setShowDialogFlag(false);
            return;
        }
        setConfirmationFlag(confirmation);
    }

    @Override
    protected Registry getReg()
    {
        if (m_reg == null)
        {
            m_reg = Registry.getRegistry(PasteDialog.class);
        }
        return m_reg;
    }

    @Override
    public void startExecute()
    {
        // Session events wait until all operations have run.
        m_session.suspendEvent();
    }

    @Override
    public void endExecute()
    {
        m_session.resumeEvent();
    }

    @Override
    protected void getOperations(AIFComponentContext context)
    {
        addOperation(new PasteOperation(context));
    }

    @Override
    protected void getOperations(TCComponent parentComp, AIFComponentContext[] contexts)
    {
        addOperation(new PasteOperation(contexts));
    }

    @Override
    protected boolean successfulCompletion()
    {
        m_successful = super.successfulCompletion();
        return m_successful;
    }

    /**
     * Whether every component was pasted.
     */
    public boolean isSuccessful()
    {
        return m_successful;
    }
}
