/*
 * Filters a query folder's children so that only schedule tasks, Fnd0Message components and
 * resolved task assignments remain. getChildren walks the inherited child contexts in order and
 * skips any null component. A loaded TCComponentResourceAssignment whose primary_object is a
 * loaded TCComponentScheduleTask is replaced by a TaskAssignmentContext that joins the two; any
 * other assignment is dropped. Schedule task and Fnd0Message contexts pass through unchanged, and
 * everything else is removed.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.ArrayList;
import java.util.List;

public class TCComponentFnd0QueryFolder extends TCComponent
{
    public TCComponentFnd0QueryFolder()
    {

	}

    public AIFComponentContext[] getChildren()
        throws TCException
    {
        AIFComponentContext acontext[] = super.getChildren();
        List list = new ArrayList();
        AIFComponentContext aaifcomponentcontext[] = acontext;
        int i = aaifcomponentcontext.length;
        for(int j = 0; j < i; j++)
        {
            AIFComponentContext aifcomponentcontext = aaifcomponentcontext[j];
            InterfaceAIFComponent iaifcomponent = aifcomponentcontext.getComponent();
            if(iaifcomponent == null)
                continue;
            if(iaifcomponent instanceof TCComponentResourceAssignment)
            {
                TCComponentResourceAssignment tccomponentresourceassignment = (TCComponentResourceAssignment)iaifcomponent;
                if(!tccomponentresourceassignment.isLoaded())
                    continue;
                TCComponent tccomponent = tccomponentresourceassignment.getReferenceProperty("primary_object");
                if(tccomponent != null && (tccomponent instanceof TCComponentScheduleTask) && tccomponent.isLoaded())
                {
                    TCComponentScheduleTask tccomponentscheduletask = (TCComponentScheduleTask)tccomponent;
                    // The new context keeps the original parent component, so the replacement
                    // entry sits under the same folder as the assignment it replaces.
                    TaskAssignmentContext taskassignmentcontext = new TaskAssignmentContext(aifcomponentcontext.getParentComponent(), tccomponentscheduletask, null);
                    taskassignmentcontext.setAssignment(tccomponentresourceassignment);
                    taskassignmentcontext.setTask(tccomponentscheduletask);
                    list.add(taskassignmentcontext);
                }
                continue;
            }
            // Reached only for components that are not assignments; the negated test lets
            // Fnd0Message contexts through and drops everything else.
            if(!(iaifcomponent instanceof TCComponentScheduleTask))
            {
                if(iaifcomponent instanceof TCComponentFnd0Message)
                    list.add(aifcomponentcontext);
                continue;
            }
            list.add(aifcomponentcontext);
        }

        return (AIFComponentContext[])list.toArray(new AIFComponentContext[list.size()]);
    }
}
