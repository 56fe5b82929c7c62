package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.Proxy;

/**
 * Base class for all Proxy Impl classes, Tc equivalents. This gives us some
 * helper methods that make working with Objects easier.
 */
public class ProxyImpl implements Proxy {

    /**
     * Holds the server-side data object. PersistenceModel sets it after the server creates the
     * object.
     */
    protected Object dataObject;

    public final Object getDataObject() {
        return dataObject;
    }

    public final void setDataObject(Object dataObject) {
        this.dataObject = dataObject;
    }

}
