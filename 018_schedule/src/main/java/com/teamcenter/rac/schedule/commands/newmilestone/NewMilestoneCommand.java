/*
 * Holds the milestone name, description, schedule name, type, start date and auto-complete flag
 * that NewMilestoneOperation copies in its command-based constructor; the constructor only passes
 * the frame and application to NewItemCommand.
 */
package com.teamcenter.rac.schedule.commands.newmilestone;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.commands.newitem.NewItemCommand;

import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.util.GregorianCalendar;

public class NewMilestoneCommand extends NewItemCommand implements PropertyChangeListener
{
    public String milestoneName;
    
    public String milestoneDesc;
    
    public String scheduleName;
    
    public int milestoneType = 0;
    
    protected GregorianCalendar startDate = null;
    
    protected boolean isAutoComplete = false;
    
	public NewMilestoneCommand(Frame frame, AbstractAIFApplication app)
	{
		super(frame, app);
	}
}
