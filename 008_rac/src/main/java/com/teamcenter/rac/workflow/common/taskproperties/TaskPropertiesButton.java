package com.teamcenter.rac.workflow.common.taskproperties;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.util.AbstractPopupButton;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
 * A button of the task properties that pops up one property panel of the task or template:
 * attributes (0), attachments (1), signoffs (2), handlers (3), or a panel given by its owner such
 * as the named ACL (5) or the condition path (7). The panel is built when first shown and follows
 * the task and edit mode set on the button.
 */
public class TaskPropertiesButton extends AbstractPopupButton
{
    public static final int ATTRIBUTES = 0;
    public static final int ATTACHMENTS = 1;
    public static final int SIGNOFFS = 2;
    public static final int HANDLERS = 3;
    public static final int NAMED_ACL = 5;
    public static final int CONDITION = 7;

    private final int index;
    private final AbstractAIFUIApplication application;
    private TCComponent task;
    private boolean editable;
    private JPanel content;

    /**
     * A button for the property panel of the index, shown for the task or template.
     */
    public TaskPropertiesButton(Icon icon, TCComponent task, int index, AbstractAIFUIApplication application)
    {
        super(icon);
        this.task = task;
        this.index = index;
        this.application = application;
    }

    /**
     * A button that pops up the given panel of its owner.
     */
    public TaskPropertiesButton(JPanel content, Icon icon, int index, AbstractAIFUIApplication application, TaskAttributesPanel owner)
    {
        super(icon);
        this.content = content;
        this.index = index;
        this.application = application;
        this.task = owner.getTask();
    }

    @Override
    public void initPopupWindow()
    {
        if (content == null)
            content = createPanel();
        dialogPanel.setLayout(new BorderLayout());
        dialogPanel.add(content, BorderLayout.CENTER);
    }

    private JPanel createPanel()
    {
        boolean template = task instanceof TCComponentTaskTemplate;
        switch (index)
        {
            case ATTRIBUTES:
                return template ? new TaskAttributesPanel((TCComponentTaskTemplate) task, editable, application)
                        : new TaskAttributesPanel((TCComponentTask) task, editable, application);
            case ATTACHMENTS:
                return new TaskAttachmentsPanel((TCComponentTask) task, true, true, editable, application);
            case SIGNOFFS:
                return template ? new TaskSignoffsPanel((TCComponentTaskTemplate) task, true) : new TaskSignoffsPanel((TCComponentTask) task, true);
            case HANDLERS:
                return template ? new TaskHandlersPanel((TCComponentTaskTemplate) task, true, editable) : new TaskHandlersPanel((TCComponentTask) task, true);
            default:
                return new JPanel();
        }
    }

    /**
     * Shows another task or template in the panel of the index, when it is this button's.
     */
    public void setTask(TCComponent newTask, int panelIndex)
    {
        if (panelIndex != index)
            return;
        task = newTask;
        if (content instanceof InterfaceTaskProperties)
        {
            if (newTask instanceof TCComponentTaskTemplate)
                ((InterfaceTaskProperties) content).setTask((TCComponentTaskTemplate) newTask);
            else if (newTask instanceof TCComponentTask)
                ((InterfaceTaskProperties) content).setTask((TCComponentTask) newTask);
        }
    }

    /** Shows the current task again in the panel of the index, after the task changed. */
    public void updateTask(int panelIndex)
    {
        setTask(task, panelIndex);
    }

    public void setEdit(boolean edit, int panelIndex)
    {
        if (panelIndex != index)
            return;
        editable = edit;
        if (content instanceof InterfaceTaskProperties)
            ((InterfaceTaskProperties) content).setEdit(edit);
    }

    /**
     * Lets the signoff panel compare its tree with the template.
     */
    public void checkSignoffTreeState()
    {
        if (content instanceof TaskSignoffsPanel)
            ((TaskSignoffsPanel) content).checkSignoffTreeState();
    }

    /**
     * Whether this is the condition path button and its popup is shown.
     */
    public boolean isConditonPathPanelUp()
    {
        return index == CONDITION && getPopupWindow() != null && getPopupWindow().isVisible();
    }
}
