/*
 * Creates the command that opens the schedule filter dialog: it captures the frame, application
 * and session, then asks the registry to build the dialog under the key filterDialog and makes
 * that dialog the command's runnable.
 */
package com.teamcenter.rac.schedule.commands.pgmView.filter;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class FilterCommand extends AbstractAIFCommand {

    public AbstractAIFApplication application;
    public Frame parentFrame;
    public TCSession            session;
    public AbstractAIFUIApplication app;

    Registry   r = Registry.getRegistry(this);


    public FilterCommand(Frame frame) {
        parentFrame = frame;
        application = ScheduleViewApplication.getApplication();
        session = (TCSession) application.getSession();
        // The fields are assigned first because the command itself is the dialog's constructor
        // argument; a null result posts an error box and leaves no runnable set.
        AbstractTCCommandDialog aInstanceFor = (AbstractTCCommandDialog) r.newInstanceFor("filterDialog", new Object[] { this });
        if(aInstanceFor != null)
            setRunnable(aInstanceFor);
        else
           MessageBox.post( frame,r.getString("failFilterDialog"), r.getString("generic_error"), 1);
    }
}
