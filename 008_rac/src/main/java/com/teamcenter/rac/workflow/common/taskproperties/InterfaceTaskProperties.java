package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;

/**
 * A panel of the task properties: it shows a running task or a task template and can be made
 * editable.
 */
public interface InterfaceTaskProperties
{
    void setTask(TCComponentTask task);

    void setTask(TCComponentTaskTemplate taskDef);

    /**
     * The task or template shown.
     */
    TCComponent getTask();

    void setEdit(boolean edit);
}
