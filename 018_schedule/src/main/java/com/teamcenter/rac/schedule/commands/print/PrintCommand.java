/*
 * Command that starts the schedule print flow. The constructor records the parent frame and the
 * current schedule view application, then asks the registry to create the object configured under
 * the key printDialog, passing this command as its argument.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class PrintCommand extends AbstractAIFCommand {    
    public ScheduleViewApplication application;
    private Registry r = Registry.getRegistry(this);

    public PrintCommand(Frame parentFrame) {
        super();
        this.parentFrame = parentFrame;
        this.application = ScheduleViewApplication.getApplication();
        // Runs last so the created object can read parentFrame and application from the command;
        // the returned instance is not kept.
        r.newInstanceFor("printDialog", new Object[] { this });
    }

    public Frame parentFrame;
    /**
     * Not assigned in this class.
     */
    public AbstractAIFSession session;
    public AbstractAIFUIApplication app;
}
