package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentCreateContainer;

/**
 * Slot layout: 0 ID, 1 task ID, 2 resource ID, 3 resource level, 4 discipline ID, 5 resource pool
 * ID, 6 placeholder flag.
 */
public class ResourceAssignmentImpl extends Aggregate implements
ResourceAssignment {

    public ResourceAssignmentImpl(long aaID, long taskID, long resID,
            double resLevel, long discID, long resPoolID, boolean isPlaceHolder) {
        // this() must run first so the slots exist before they are set.
        this();
        setLong(0, aaID);
        setLong(1, taskID);
        setLong(2, resID);
        setDouble(3, resLevel);
        setLong(4, discID);
        setLong(5, resPoolID);
        setBoolean(6, isPlaceHolder);
    }



    /**
     * A fresh local ID is drawn from OidBroker, and the container's task, resource and discipline
     * IDs are converted to local longs. Slots 5 and 6 are not set here.
     */
    public ResourceAssignmentImpl(AssignmentCreateContainer container) {
        this();
        setLong(0, OidBroker.singleton().getNextID());
        setLong(1, OidBroker.singleton().getLong(
                container.getTaskID()));
        setLong(2, OidBroker.singleton().getLong(
                container.getResourceID()));

        setDouble(3, container.getResourceLevel());
        setLong(4, OidBroker.singleton().getLong(
                container.getDisciplineID()));
    }

    /**
     * The accessors use slot indices 0 to 6. Keep this argument in step if a slot is added.
     */
    public ResourceAssignmentImpl() {
        super(7);
    }


    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#getID()
     */
    public long getID() {
        return getLong(0);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#setID(long)
     */
    public void setID(long id) {
        setLong(0, id);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#getTaskID()
     */
    public long getTaskID() {
        return getLong(1);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#setTaskID(long)
     */
    public void setTaskID(long taskID) {
        setLong(1, taskID);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#getResID()
     */
    public long getResID() {
        return getLong(2);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#setResID(long)
     */
    public void setResID(long resID) {
        setLong(2, resID);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#getResLevel()
     */
    public double getResLevel() {
        return getDouble(3);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#setResLevel(double)
     */
    public void setResLevel(double level) {
        setDouble(3, level);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#getDisciplineID()
     */
    public long getDisciplineID() {
        return getLong(4);
    }

    /*
     * (non-Javadoc) Method declared on ResourceAssignment.
     *
     * @see ResourceAssignment#setDisciplineID(long)
     */
    public void setDisciplineID(long discID) {
        setLong(4, discID);
    }

    public int getHashKeyType() {
        return 5;
    }



    public long getResPoolID() {
        return getLong(5);
    }


    public void setResPoolID(long resPoolID) {
        setLong(5, resPoolID);
    }

    public boolean getIsPlaceHolder() {
        return getBoolean(6);
    }


    public void setIsPlaceHolder(boolean isPlaceHolder) {
        setBoolean(6, isPlaceHolder);
    }


}
