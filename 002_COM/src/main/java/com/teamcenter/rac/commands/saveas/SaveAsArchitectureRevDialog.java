package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.revise.ReviseArchitectureDialog;

/**
 * The save-as wizard of an architecture revision; the new architecture gets the generic
 * component id entered on the information step.
 */
public class SaveAsArchitectureRevDialog extends ReviseArchitectureDialog
{
    public SaveAsArchitectureRevDialog(SaveAsArchitectureRevCommand command)
    {
        super(command);
    }

    @Override
    protected String getPanelRegistrationKey()
    {
        return "saveAsArchitectureRevPanel";
    }

    public String getGenericComponentId()
    {
        return ((SaveAsArchitectureRevPanel) dialogPanel).itemInfoPanel.getComponentID();
    }
}
