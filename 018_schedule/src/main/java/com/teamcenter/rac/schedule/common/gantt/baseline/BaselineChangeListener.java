/*
 * Callback a baseline manager invokes with itself and the changed baseline, which WPBaselineMgr
 * sometimes passes as null.
 */
package com.teamcenter.rac.schedule.common.gantt.baseline;

public interface BaselineChangeListener  
{
    public abstract void baselineChanged(WPBaselineMgr baselinemgr, WPBaseline baseline);
}
