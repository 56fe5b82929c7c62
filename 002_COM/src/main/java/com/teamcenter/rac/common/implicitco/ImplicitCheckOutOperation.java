/*
 * Saves a savable panel as an operation and reports the outcome to an optional listener registered
 * for the SAVE step. Listeners must be added before executeOperation runs, since it looks up the
 * SAVE listener once at the start. A panel that adapts to InterfaceSavable2 is given the listener
 * to report on itself; otherwise the plain save is called and the listener is told of completion
 * here. Failures go to the listener and to a message box, and the session is set ready in every
 * case.
 */
package com.teamcenter.rac.common.implicitco;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.InterfaceSavable;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Operation that saves a savable panel and notifies the listener registered
 * for the {@link SubOperations#SAVE} step.
 */
public class ImplicitCheckOutOperation extends AbstractAIFOperation
{

    private InterfaceSavable spanel;
    private TCComponent[] theTargets;
    /**
     * One listener per step; adding a second listener for the same step replaces the first.
     */
    private Map<SubOperations, InterfaceAIFOperationExecutionListener> m_operationListeners = new HashMap<SubOperations, InterfaceAIFOperationExecutionListener>();
    /**
     * Enum used to register listeners for the sub operations.
     *
     */
    public enum SubOperations
    {

        CHECK_OUT, SAVE, CHECK_IN
    }

    public ImplicitCheckOutOperation(InterfaceSavable iSaveSP, TCComponent[] target, String opdName)
    {
        super(opdName);
        theTargets = target;
        spanel = iSaveSP;
    }

    public ImplicitCheckOutOperation(InterfaceSavable iSaveSP, TCComponent target, String opdName)
    {
        this(iSaveSP, new TCComponent[]
                {
                    target
                }, opdName);
    }
    public ImplicitCheckOutOperation(InterfaceSavable iSaveSP, AIFComponentContext target, String opdName)
    {
        // The context's component must be a TCComponent, or this cast throws ClassCastException.
        this(iSaveSP, (TCComponent) target.getComponent(), opdName);
    }

    /**
     * 
     * @param pOperation - Enum SubOperations defines which step of the operation requires the listener to be executed. 
     * @param pListener - The listener which need to be applied.
     * 
     */
    public void addOperationListener(SubOperations pOperation, InterfaceAIFOperationExecutionListener pListener)
    {

        m_operationListeners.put(pOperation, pListener);
    }

    /**
     * Saves the panel, reporting completion or failure to the SAVE listener.
     */
    @Override
    public void executeOperation()
    {

        InterfaceAIFOperationExecutionListener saveOpsListener = m_operationListeners.get(SubOperations.SAVE);

        try
        {
            InterfaceSavable2 mySpanel2 = AdapterUtil.getAdapter(spanel, InterfaceSavable2.class);
            // On this path the panel receives the listener itself, so endOperation is not called
            // here.
            if (mySpanel2 != null)
            {
                mySpanel2.save(saveOpsListener);
            }
            else
            {
                // With no panel, nothing is saved and the listener is never notified.
                if (spanel != null)
                {
                    spanel.save();
                    if (saveOpsListener != null)
                    {
                        saveOpsListener.endOperation();
                    }
                }
            }
        }
        catch (final Exception ex)
        {
            if (saveOpsListener != null)
            {
                saveOpsListener.exceptionThrown(ex);
            }
            // invokeLater queues the message box on the event dispatch thread, so the operation
            // does not wait for the user to close it.
            Utilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    MessageBox.post(ex);
                }
            });
        }
        finally
        {
            // Runs on success and failure alike, so the session always returns to ready status.
            getSession().setReadyStatus();
        }
    }

}
