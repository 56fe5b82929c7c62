package com.teamcenter.rac.workflow.commands.newperformsignoff;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentResourcePoolType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentSignoff;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import java.awt.Window;

/**
 * Delegates a signoff of a perform-signoff task to someone else: to the group member of the
 * chosen user (in the chosen group and role, where given), or, when no user is chosen, to the
 * resource pool of the group and role (with its sub-groups when includeSubGroups is set). The
 * task is told of the change; a failure is shown over the dialog's window and rethrown.
 */
public class SignoffDelegationOperation extends AbstractAIFOperation
{
    private TCSession tCSession;
    private Window window;
    private TCComponentGroup group;
    private TCComponentRole role;
    private TCComponentUser user;
    private TCComponentTask task;
    private TCComponentSignoff signoff;
    private boolean flag;

    public SignoffDelegationOperation(TCSession tCSession, Window window, TCComponentGroup group, TCComponentRole role, TCComponentUser user, TCComponentTask task, TCComponentSignoff signoff, boolean includeSubGroups)
    {
        super(Registry.getRegistry(SignoffDelegationOperation.class).getString("delegate.TITLE", "Delegate"));
        this.tCSession = tCSession;
        this.window = window;
        this.group = group;
        this.role = role;
        this.user = user;
        this.task = task;
        this.signoff = signoff;
        this.flag = includeSubGroups;
    }

    @Override
    public void executeOperation() throws Exception
    {
        try
        {
            signoff.delegate(getTarget());
            task.fireComponentChangeEvent();
        }
        catch (TCException e)
        {
            MessageBox.post(window, e);
            throw e;
        }
    }

    private TCComponent getTarget() throws TCException
    {
        if (user != null)
        {
            TCComponentGroupMemberType memberType = (TCComponentGroupMemberType) tCSession.getTypeComponent("GroupMember");
            TCComponentGroupMember[] members = memberType.getGroupMembers(user, group, role);
            if (members == null || members.length == 0)
                throw new TCException(Registry.getRegistry(SignoffDelegationOperation.class).getString("noGroupMember.MSG",
                        "The chosen user is no member of the chosen group and role."));
            return members[0];
        }
        TCComponentResourcePoolType poolType = (TCComponentResourcePoolType) tCSession.getTypeComponent("ResourcePool");
        TCComponent pool = poolType.get(group, role, flag);
        return pool != null ? pool : poolType.create(group, role, flag);
    }
}
