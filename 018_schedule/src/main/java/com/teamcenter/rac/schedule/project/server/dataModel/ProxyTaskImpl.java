/*
 * Represents a task that stands in for one from another schedule. It takes its name, dates, type
 * value and percent complete from a home task and remembers the IDs of the home task and of a
 * reference task. Percent work complete, the reference ID and the home ID live in its own fields
 * rather than in the inherited Aggregate slots. isLinked answers true, so the inherited
 * isMilestone treats a proxy with equal start and finish dates as a milestone.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.utils.DataRelationshipUtilsFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Implements a single ProxyTask.
 *  data is stored in the super-classes Aggregate instance.
 */
public class ProxyTaskImpl extends ScheduleTaskImpl implements ProxyTask {

    private double            pwc;
    private long              refID        = -1;
    private long              homeID;

    public ProxyTaskImpl(long taskID, long schedID, String taskName,
            Calendar startDate, Calendar finishDate, int progressStatus,
            int constraint, double pwc, double percentComplete, long refID,
            long homeID) {
        // progressStatus lands in the superclass's type slot 13, and both the parent and the
        // duration start as -1.
        super(taskID, schedID,
                -1, // PID (task summary)
                taskName, startDate, finishDate, -1, // duration
                0, // workEstimate
                -1, // fixedType
                progressStatus, // milestoneType
                constraint, false, // isAutoComplete
                /* actualStartDate */null, /* actualFinishDate */null,
                /* workCompleted */0, percentComplete, 0); // state
        this.pwc = pwc;

        // duration is recalculated from the task calendar when one is available
        TCCalendar cal = DataRelationshipUtilsFactory.singleton()
                .getCalendarRelationshipUtil().getCalendar(this);
        // getCalendar receives this object before refID and homeID are assigned, so during that
        // call the reference ID is still -1 and the home ID is 0. Without a calendar the duration
        // stays -1.
        if (cal != null) {
            setInt(9, cal.getFullDuration(startDate, finishDate));
        }
        this.refID = refID;
        this.homeID = homeID;
    }

   

    /**
     * Copies the displayed values from homeRef and starts percent work complete at 0. taskRef's ID
     * becomes the reference ID and homeRef's ID the home ID.
     */
    public ProxyTaskImpl(long taskID, long schedID, ScheduleTask homeRef,
            ScheduleTask taskRef) {
        this(taskID, schedID, homeRef.getName(), homeRef.getStartDate(), homeRef
                .getFinishDate(), homeRef.getType(), homeRef.getConstraint(), 0,
                homeRef.getCompletePercent(), taskRef.getID(), homeRef.getID());
    }

    /*************************************************************************
     * Inherited methods
     ************************************************************************/

    public double getPercentWorkComplete() {
        return pwc;
    }

    public void setPercentWorkComplete(double pwc) {
        this.pwc = pwc;
    }

     public long getReferenceTaskID() {
        return refID;
    }

    public void setReferenceTaskID(long referenceTaskID)
            throws SchedulingException {
        this.refID = referenceTaskID;
    }

    public long getHomeTaskID() {
        return homeID;
    }

    @Override
    public boolean isLinked() {
        return true;
    }

    @Override
    public void setNewPrevID(long prevID) {
        // Keeps the reference ID equal to the new previous ID in slot 22. setReferenceTaskID here
        // never throws, so the catch only logs.
        super.setNewPrevID(prevID);

        try {
            setReferenceTaskID(prevID);
        }
        catch (SchedulingException e) {
            Logger logger = Logger.getLogger(getClass());
            logger.error("Unexpected Error in setNewPrevID()", e);
        }
    }

    /**
     * Always 5 for a proxy, whatever type value the constructor stored; getConstraint likewise
     * always reports 0.
     */
    public int getType() {
        return 5;
    }

    public int getConstraint() {
        return 0;
    }

}
