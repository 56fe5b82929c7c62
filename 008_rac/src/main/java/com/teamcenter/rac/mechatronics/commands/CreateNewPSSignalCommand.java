package com.teamcenter.rac.mechatronics.commands;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.commands.newitem.NewItemCommand;

import java.awt.Frame;

/**
 * The new signal command (newSignalAction.COMMAND): a new-item command whose dialog, looked up in
 * this package's registry under its class name, is the new signal wizard.
 */
public class CreateNewPSSignalCommand extends NewItemCommand
{
    public CreateNewPSSignalCommand(Frame frame, AbstractAIFApplication application, String defaultSelectionObjectType,
            String pasteRelation, boolean revisionFlag)
    {
        super(frame, application, defaultSelectionObjectType, pasteRelation, revisionFlag);
    }

    public CreateNewPSSignalCommand(Frame frame, AbstractAIFApplication application)
    {
        super(frame, application);
    }
}
