/*
 * Holds one dependency between two tasks in the five slots of Aggregate: slot 0 is its own ID, 1
 * the predecessor ID, 2 the successor ID, 3 the type and 4 the lag time. Each accessor reads or
 * writes its matching slot. The container constructor takes a new ID from OidBroker and converts
 * the predecessor and successor identifiers through OidBroker.getLong.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.scheduling.DependencyCreateContainer;

public class TaskDependencyImpl extends Aggregate implements TaskDependency
{
    public TaskDependencyImpl(long dependencyID, long predecessorID, long successorID, int type, int lagTime)
    {
        // Chains to the no-argument constructor so super(5) creates the five slots before they are
        // filled.
        this();
        setLong(0, dependencyID);
        setLong(1, predecessorID);
        setLong(2, successorID);
        setInt(3, type);
        setInt(4, lagTime);
    }

    public TaskDependencyImpl(DependencyCreateContainer creator)
    {
        this();
        setLong(0, OidBroker.singleton().getNextID()); // new object assign ID
        setLong(1, OidBroker.singleton().getLong(creator.getPredecessorID()));
        setLong(2, OidBroker.singleton().getLong(creator.getSuccessorID()));
        setInt(3, creator.getDependencyType());
        setInt(4, creator.getLagTime());
    }

    public TaskDependencyImpl()
    {
        super(5);
    }

    @Override
    public long getID()
    {
        return getLong(0);
    }

    @Override
    public void setID(long id)
    {
        setLong(0, id);
    }

    @Override
    public long getPredID()
    {
        return getLong(1);
    }

    @Override
    public void setPredID(long predID)
    {
        setLong(1, predID);
    }

    @Override
    public long getSuccID()
    {
        return getLong(2);
    }

    @Override
    public void setSuccID(long succID)
    {
        setLong(2, succID);
    }

    @Override
    public int getType()
    {
        return getInt(3);
    }

    @Override
    public void setType(int type)
    {
        setInt(3, type);
    }

    @Override
    public int getLagTime()
    {
        return getInt(4);
    }

    @Override
    public void setLagTime(int lagTime)
    {
        setInt(4, lagTime);
    }

    @Override
    public int getHashKeyType()
    {
        // Returns the constant 4 for every instance.
        return 4;
    }
}
