package com.teamcenter.rac.classification.common.commands.create;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSView;

/**
 * The server part of the create command (g4mCreate): starts a new classification instance of the
 * class shown in the form, either standalone under the given ICO id or for the given workspace
 * object (whose classification id the classification service gives). The command takes over when
 * the operation ends (form values, mode 8).
 */
public class G4MCreateOperation extends AbstractAIFOperation
{
    private final AbstractG4MContext m_context;
    private final Object m_target;
    private final boolean m_copyState;

    /**
     * @param target the ICO id (String) of a standalone instance or the workspace object
     *        (TCComponent) to classify
     * @param copyState whether the values of the form are kept for the new instance (used by the
     *        command when the operation ends)
     */
    public G4MCreateOperation(AbstractG4MContext context, Object target, Boolean copyState)
    {
        super(context.getRegistry() == null ? "Create" : context.getRegistry().getString("g4mCreate.NAME", "Create"));
        m_context = context;
        m_target = target;
        m_copyState = copyState != null && copyState.booleanValue();
    }

    public boolean isCopyState()
    {
        return m_copyState;
    }

    @Override
    public void executeOperation() throws Exception
    {
        ICSApplicationObject app = m_context.getICSApplicationObject();
        ICSView form = app.getView("Form");
        String classId = form != null ? form.getViewID() : app.getClassId();
        if (classId == null || classId.length() == 0)
            throw new TCException(m_context.getRegistry() == null ? "No class selected" : m_context.getRegistry().getString("g4mSaveCommandMsg.MSG", "No class selected"));

        String instanceId;
        String wsoUid = "";
        if (m_target instanceof TCComponent)
        {
            instanceId = m_context.getSession().getClassificationService().getTCComponentId((TCComponent) m_target);
            wsoUid = ((TCComponent) m_target).getUid();
        }
        else
            instanceId = m_target == null ? "" : m_target.toString();
        // (instance id, uid of the classified object); the class is the one the form shows
        app.create(instanceId, wsoUid);
        storeOperationResult(instanceId);
    }
}
