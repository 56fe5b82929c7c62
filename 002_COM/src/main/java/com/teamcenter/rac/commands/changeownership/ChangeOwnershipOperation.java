/*
 * Changes the owning user and group of a single component when executed. One constructor takes the
 * user and group directly. The other reads both from a group member, and that read can throw
 * before the operation exists. The progress label is a registry string followed by the component's
 * text. After changeOwner returns, a task of type EPMPerformSignoffTask also fires a component
 * change event, while other components and task types fire nothing here.
 */
package com.teamcenter.rac.commands.changeownership;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

public class ChangeOwnershipOperation extends AbstractAIFOperation
{

    private final TCComponent childCmp;
    private final TCComponentGroup m_group;
    private final TCComponentUser m_user;

    public ChangeOwnershipOperation(AIFComponentContext context, TCComponentGroupMember groupMember)
            throws TCException
    {
        super((new StringBuilder(String.valueOf(Registry.getRegistry(com.teamcenter.rac.commands.changeownership.ChangeOwnershipOperation.class).getString("changeOwnershipObjects")))).append(" ").append(context.getComponent().toString()).toString());
        childCmp = (TCComponent)context.getComponent();
        m_user = groupMember.getUser();
        m_group = groupMember.getGroup();
    }

    public ChangeOwnershipOperation(AIFComponentContext context, TCComponentUser user, TCComponentGroup group)
    {
        super((new StringBuilder(String.valueOf(Registry.getRegistry(com.teamcenter.rac.commands.changeownership.ChangeOwnershipOperation.class).getString("changeOwnershipObjects")))).append(" ").append(context.getComponent().toString()).toString());
        childCmp = (TCComponent)context.getComponent();
        m_group = group;
        m_user = user;
    }

    public void executeOperation()
            throws TCException
    {
        // If changeOwner throws, the exception propagates and no change event is fired.
        childCmp.changeOwner(m_user, m_group);
        if(childCmp instanceof TCComponentTask)
        {
            TCComponentTask task = (TCComponentTask)childCmp;
            String taskType = task.getTaskType();
            // The comparison is exact and case-sensitive, and getTaskType must not return null.
            if(taskType.equals("EPMPerformSignoffTask"))
                childCmp.fireComponentChangeEvent();
        }
    }
}
