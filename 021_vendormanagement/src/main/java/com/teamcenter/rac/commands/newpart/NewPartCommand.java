package com.teamcenter.rac.commands.newpart;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.newitem.NewItemCommand;

import java.awt.Frame;

/**
 * The New Part command: the new item command for parts, whose dialog offers the Part type and its
 * subtypes (the dialog's object type is Part).
 */
public class NewPartCommand extends NewItemCommand
{
    public static final String PART_TYPE = "Part";

    public NewPartCommand(Frame frame, AbstractAIFApplication application)
    {
        super(frame, application, PART_TYPE, null, false);
    }

    public NewPartCommand(Frame frame, InterfaceAIFComponent[] targets)
    {
        super(frame, targets);
    }

    public NewPartCommand(Frame frame, AbstractAIFApplication application, String defaultSelectionObjectType,
            String pasteRelation, boolean revisionFlag)
    {
        super(frame, application, defaultSelectionObjectType, pasteRelation, revisionFlag);
    }

    public NewPartCommand(Frame frame, AbstractAIFApplication application, String defaultSelectionObjectType,
            String pasteRelation, boolean revisionFlag, InterfaceAIFComponent[] targets)
    {
        super(frame, application, defaultSelectionObjectType, pasteRelation, revisionFlag, targets);
    }

    /**
     * The dialog is made for the Part type.
     */
    @Override
    protected void postDialog(Frame frame)
    {
        objectType = PART_TYPE;
        super.postDialog(frame);
    }
}
