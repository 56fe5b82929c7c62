package com.teamcenter.rac.commands.userpreferences;

/**
 * Told when the business object types loader changes state.
 */
public interface BusObjTypeLoaderStateChangeListener
{
    public void stateChanged(int state);
}
