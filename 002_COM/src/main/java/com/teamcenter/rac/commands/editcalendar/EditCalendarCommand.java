package com.teamcenter.rac.commands.editcalendar;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponent;

import java.awt.Frame;

/**
 * Edits a calendar (its working days, hours and exceptions) in the calendar dialog.
 */
public class EditCalendarCommand extends AbstractAIFCommand
{
    public EditCalendarCommand(Frame parent, TCComponent calendar) throws Exception
    {
        setRunnable(new EditCalendarDialog(parent, calendar));
    }
}
