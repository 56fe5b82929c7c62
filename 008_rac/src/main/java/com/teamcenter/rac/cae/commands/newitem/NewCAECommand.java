package com.teamcenter.rac.cae.commands.newitem;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.commands.newitem.NewItemCommand;

import java.awt.Frame;

/**
 * The new CAE item command (newCAEItemAction.COMMAND): a new-item command whose dialog, looked up
 * in this package's registry under its class name, is the CAE item wizard.
 */
public class NewCAECommand extends NewItemCommand
{
    public NewCAECommand(Frame frame, AbstractAIFApplication application, String defaultSelectionObjectType,
            String pasteRelation, boolean revisionFlag)
    {
        super(frame, application, defaultSelectionObjectType, pasteRelation, revisionFlag);
    }

    public NewCAECommand(Frame frame, AbstractAIFApplication application)
    {
        super(frame, application);
    }
}
