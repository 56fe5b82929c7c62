package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.Resource;

/**
 * Slot 0 holds the ID and slot 1 the name. Neither has a setter, so both are fixed once
 * constructed.
 */
public class ResourceImpl extends Aggregate implements Resource {

    public ResourceImpl(long id, String name) {
        super(2);
        setLong(0, id);
        setString(1, name);
    }

    /*
     * (non-Javadoc)  Method declared on Resource.
     * @see Resource#getID()
     */
    public long getID() {
        return getLong(0);
    }

    /*
     * (non-Javadoc)  Method declared on Resource.
     * @see Resource#getName()
     */
    public String getName() {
        return getString(1);
    }


    @Override
    public int getHashKeyType() {
        return 9;
    }

}
