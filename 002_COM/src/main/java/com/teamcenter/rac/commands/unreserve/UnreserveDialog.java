/*
 * Sets up a progress dialog that checks in its targets. initializeDialog wraps each target in a
 * context, takes the session from the first target, and turns on confirmation and the Explore
 * button. The getOperations overloads supply UnreserveOperations over one context or over all of
 * them. explore opens an ExploreDialog on the contexts and listens to it, and propertyChange puts
 * its selection in place of the dialog's components. dialogResult turns the base class's success
 * flag into 0 or 1.
 */
package com.teamcenter.rac.commands.unreserve;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Swing progress dialog that checks in (unreserves) the targets after the user confirms; the
 * Explore dialog may change the target list.
 */
public class UnreserveDialog extends AbstractProgressDialog implements PropertyChangeListener
{
    private AIFComponentContext[] m_contexts;

    private Frame m_parent;

    private TCSession m_session;

    private Registry m_reg;

    public UnreserveDialog(Frame parent, InterfaceAIFComponent[] targets)
    {
        super(parent);
        m_parent = parent;
        initializeDialog(targets);
    }

    public UnreserveDialog(Dialog parent, InterfaceAIFComponent[] targets)
    {
        super(parent);
        Container owner = parent.getParent();
        // The dialog's owner becomes the message parent only when it is a Frame; otherwise
        // m_parent stays null.
        m_parent = owner instanceof Frame ? (Frame) owner : null;
        initializeDialog(targets);
    }

    /**
     * Here m_parent stays null, so messages and the Explore dialog get no parent.
     */
    public UnreserveDialog(InterfaceAIFComponent[] targets)
    {
        initializeDialog(targets);
    }

    @Override
    protected Registry getReg()
    {
        if (m_reg == null)
        {
            // Looked up on the first call and cached after that.
            m_reg = Registry.getRegistry(UnreserveDialog.class);
        }
        return m_reg;
    }

    private void initializeDialog(InterfaceAIFComponent[] targets)
    {
        Registry reg = getReg();
        // Starts at 1, the failure value.
        dialogResultId = 1;
        setCommandIcon(reg.getImageIcon("unreserve.ICON"));
        setSuccessIcon(reg.getImageIcon("unreserve.ICON"));
        setConfirmationText(reg.getString("confirmationText"));
        setDisplaySuccessComponents(true);
        setShowParentFlag(false);
        try
        {
            m_contexts = new AIFComponentContext[targets.length];
            for (int i = 0; i < targets.length; i++)
            {
                // Each target serves as both the parent and the component of its context.
                m_contexts[i] = new AIFComponentContext(targets[i], targets[i], "context");
            }
            if (targets.length > 0)
            {
                // With no targets, m_session stays null.
                m_session = (TCSession) targets[0].getSession();
            }
            setTCComponents(m_contexts);
        }
        catch (Exception e)
        {
            MessageBox.post(m_parent, e);
            // On failure the dialog is not shown, and the confirmation flag and Explore button are
            // never set.
            setShowDialogFlag(false);
            return;
        }
        setConfirmationFlag(true);
        enableExploreButton();
    }

    @Override
    protected void getOperations(AIFComponentContext context)
    {
        addOperation(new UnreserveOperation(m_parent, context));
    }

    @Override
    protected void getOperations(com.teamcenter.rac.kernel.TCComponent parentComp, AIFComponentContext[] contexts)
    {
        // Unlike the overload above, all contexts go into a single operation; the base class
        // decides which overload it calls.
        addOperation(new UnreserveOperation(m_parent, contexts));
    }

    @Override
    public void explore()
    {
        ExploreDialog exploreDialog = new ExploreDialog(m_parent, m_session, m_contexts);
        exploreDialog.addPropertyChangeListener(this);
        exploreDialog.setVisible(true);
    }

    /**
     * The Explore dialog's selection replaces the target list.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if ("ExploreDialogSelectionChanged".equals(event.getPropertyName()) && event.getNewValue() != null)
        {
            // m_contexts is not changed here, so a later explore starts again from the original
            // targets.
            setTCComponents((AIFComponentContext[]) event.getNewValue(), false);
            validate();
            repaint();
        }
    }

    /**
     * 0 when every target was checked in, else 1.
     */
    @Override
    public int dialogResult()
    {
        return successfulCompletion() ? 0 : 1;
    }
}
