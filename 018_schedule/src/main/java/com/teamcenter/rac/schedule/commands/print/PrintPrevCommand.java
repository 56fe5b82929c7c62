/*
 * A command that, when constructed, records its parent frame and the running schedule view
 * application, then asks its resource registry to create the object registered under
 * "printPrevDialog", passing itself as the only constructor argument.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class PrintPrevCommand extends AbstractAIFCommand
{

    public Frame parentFrame;

    public AbstractAIFSession session;

    public AbstractAIFUIApplication app;

    public ScheduleViewApplication application;

    /**
     * The registry is looked up for this class when the instance is created, before the
     * constructor body runs.
     */
    Registry r = Registry.getRegistry(this);

    public PrintPrevCommand(Frame f, AbstractAIFApplication application)
    {

        parentFrame = f;
        // The field is filled from ScheduleViewApplication.getApplication() rather than from the
        // constructor's application argument.
        this.application = ScheduleViewApplication.getApplication();

        // parentFrame and application are assigned before this call, so both are already set when
        // the registry-created object receives this command.
        r.newInstanceFor("printPrevDialog", new Object[] { this });
    }

}
