/*
 * Command whose runnable is a BaselineScheduleDialog, built in the constructor for the given
 * parent frame with the current ScheduleViewApplication and this command.
 */
package com.teamcenter.rac.schedule.commands.baselineschedule;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.schedule.ScheduleViewApplication;

import java.awt.Frame;

public class BaselineScheduleCommand extends AbstractAIFCommand {
    
    public BaselineScheduleCommand(Frame parent) {
        setRunnable(new BaselineScheduleDialog(parent, ScheduleViewApplication
                .getApplication(), this));
    }

   
}
