/*
 * Extends a component context with a schedule task and a resource assignment, kept in two plain
 * fields that the constructor leaves null, so the getters return null until the matching setter
 * has been called.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public class TaskAssignmentContext extends AIFComponentContext
{

    private TCComponentScheduleTask     m_task;
    private TCComponentResourceAssignment m_assignment;

    public TaskAssignmentContext(InterfaceAIFComponent com, InterfaceAIFComponent parent, Object context)
    {
        super(com,parent,context);
    }

    public TCComponentResourceAssignment getAssignment()
    {
        return m_assignment;
    }

    public TCComponentScheduleTask getTask()
    {
        return m_task;
    }

    /**
     * Nothing ties the assignment to the stored task; each setter replaces only its own field.
     */
    public void setAssignment(TCComponentResourceAssignment tcresourceassignment)
    {
        m_assignment = tcresourceassignment;
    }

    public void setTask(TCComponentScheduleTask tcscheduletask)
    {
        m_task = tcscheduletask;
    }
}
