package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.classification.common.operations.G4MAutoComputeOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The auto compute command (g4mAutoCompute) of the classification form: computes the attribute
 * values that depend on the changed attributes, through a {@link G4MAutoComputeOperation} on the
 * main form. Callers give the action (0 when the view is loaded, 1 for the attributes of a new
 * instance, 2 when an attribute changed) and the ids of the changed attributes.
 */
public class G4MAutoComputeCommand extends AbstractG4MCommand
{
    private final int m_action;
    private final List<Integer> m_changedAttributes = new ArrayList<>();

    public G4MAutoComputeCommand(AbstractG4MContext context, String name, Integer action)
    {
        this(context, name, action, null);
    }

    public G4MAutoComputeCommand(AbstractG4MContext context, String name, Integer action, Vector changedAttributes)
    {
        super(context, name);
        m_action = action == null ? 0 : action.intValue();
        if (changedAttributes != null)
        {
            for (Object o : changedAttributes)
            {
                if (o instanceof Integer)
                    m_changedAttributes.add((Integer) o);
                else if (o != null)
                    m_changedAttributes.add(Integer.valueOf(o.toString().trim()));
            }
        }
    }

    @Override
    public void executeCommand() throws Exception
    {
        G4MForm form = getForm();
        if (form == null)
            return;
        G4MAutoComputeOperation operation = new G4MAutoComputeOperation(m_context, form, m_changedAttributes, m_action);
        operation.addOperationListener(this);
        m_context.getSession().performOperation(operation);
    }

    private G4MForm getForm()
    {
        if (m_context instanceof G4MUserAppContext)
        {
            G4MForm form = ((G4MUserAppContext) m_context).getMainForm();
            if (form != null)
                return form;
        }
        G4MDataPane dataPane = m_context.getDataPane();
        return dataPane == null ? null : dataPane.getMainForm();
    }
}
