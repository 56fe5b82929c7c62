/*
 * Command for creating a new task, built on NewItemCommand and holding public task fields (name,
 * description, type, schedule name, dates, work values) alongside the frame and session; only the
 * constructor, which just calls the superclass, carries logic.
 */
package com.teamcenter.rac.schedule.commands.newtask;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.commands.newitem.NewItemCommand;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Frame;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.GregorianCalendar;

public class NewTaskCommand  extends NewItemCommand implements PropertyChangeListener
{
    public PropertyChangeSupport propertySupport;

    public TCSession session;
    public Frame parentFrame;
    public String taskName;
    public String taskDesc;
    public int taskType=0;
    public String scheduleName;
    
    protected GregorianCalendar startDate = null;
    protected GregorianCalendar finishDate = null;
    protected int workTask=0; 
    protected int completeTask = 0;   
    public NewTaskCommand(Frame frame, AbstractAIFApplication abstractaifapplication)
    {
        super(frame, abstractaifapplication);    
    }
    
}
