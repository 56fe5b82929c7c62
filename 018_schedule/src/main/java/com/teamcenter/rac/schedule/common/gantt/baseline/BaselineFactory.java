/*
 * Single shared lookup from a project oid to its baseline manager, and through it to a baseline
 * and to one task's baseline row. The one instance is created lazily by singleton() and registers
 * itself with SingletonManager. destroyContext clears the static reference, so the next
 * singleton() call builds a fresh, empty instance. It also listens for project changes and, on
 * each one, refreshes the manager stored under one fixed key. mgrHash maps project oid to
 * WPBaselineMgr, and refreshTimeHash maps project oid to a stored millisecond time.
 */
package com.teamcenter.rac.schedule.common.gantt.baseline;

import com.teamcenter.rac.schedule.common.project.ManagedSingleton;
import com.teamcenter.rac.schedule.common.project.ProjectChangeListener;
import com.teamcenter.rac.schedule.common.project.SingletonManager;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.swing.event.ChangeEvent;

public class BaselineFactory implements ManagedSingleton, ProjectChangeListener
{

    /**
     * Private, so the only instance comes from singleton(). It registers with SingletonManager
     * before its two tables are created.
     */
    private BaselineFactory()
    {
        SingletonManager.singleton().register(this);
        mgrHash = new Hashtable();
        refreshTimeHash = new Hashtable();
    }

    public static BaselineFactory singleton()
    {
        // After destroyContext has nulled the field, this branch builds and registers a new
        // instance whose tables start empty.
        if(singleton == null)
            singleton = new BaselineFactory();
        return singleton;
    }

    @Override
    public int getProjectChangedPriority()
    {
        return 1;
    }

    @Override
    public void projectChanged(ChangeEvent changeevent)
        throws RemoteException
    {
        // Only the manager stored under key 100 is refreshed, without forcing. If no manager is
        // stored there, nothing happens.
        WPBaselineMgr baselinemgr = (WPBaselineMgr)mgrHash.get(Long.valueOf(100L));
        if(baselinemgr != null)
            refreshBaselineMgr(baselinemgr, false);
    }

    public boolean hasManager(long projectOid)
    {
        return mgrHash.containsKey(Long.valueOf(projectOid));
    }

    /**
     * False when no manager is stored for the project. Otherwise the manager answers from its
     * loaded baselines, not from its summary set.
     */
    public boolean hasBaseline(long projectOid, long baselineOid)
    {
        Long projectKey = Long.valueOf(projectOid);
        if(mgrHash.containsKey(projectKey))
            return ((WPBaselineMgr)mgrHash.get(projectKey)).hasLoadedBaseline(baselineOid);
        else
            return false;
    }

    /**
     * Returns null for an unknown project, and the lookups below pass that null on as their own
     * result.
     */
    public WPBaselineMgr getBaselineMgr(long projectOid)
    {
        WPBaselineMgr baselinemgr = null;
        Long projectKey = Long.valueOf(projectOid);
        if(mgrHash.containsKey(projectKey))
            baselinemgr = (WPBaselineMgr)mgrHash.get(projectKey);
        return baselinemgr;
    }

    public TaskBaseline getTaskBaseline(long projectOid, long taskOid)
    {
        TaskBaseline taskbaseline = null;
        // Walks project, then manager, then active baseline, then task, and returns null at the
        // first missing step. getActiveBaseline may pick and cache an active baseline from the
        // manager's summaries when none is set.
        WPBaselineMgr baselinemgr = getBaselineMgr(projectOid);
        if(baselinemgr != null)
        {
            WPBaseline wpbaseline = baselinemgr.getActiveBaseline();
            if(wpbaseline != null && wpbaseline.hasBaseline(taskOid))
                taskbaseline = wpbaseline.getTaskBaseline(taskOid);
        }
        return taskbaseline;
    }

    /**
     * Like the two-argument form, but baselineOid picks the baseline. ACTIVE_BASELINE (0) and VIEW_BASELINE
     * (1) are resolved by WPBaselineMgr.getBaseline.
     */
    public TaskBaseline getTaskBaseline(long projectOid, long baselineOid, long taskOid)
    {
        TaskBaseline taskbaseline = null;
        WPBaselineMgr baselinemgr = getBaselineMgr(projectOid);
        if(baselinemgr != null)
        {
            WPBaseline wpbaseline = baselinemgr.getBaseline(baselineOid);
            if(wpbaseline != null && wpbaseline.hasBaseline(taskOid))
                taskbaseline = wpbaseline.getTaskBaseline(taskOid);
        }
        return taskbaseline;
    }

    public void requestBaselineMgr(long projectOid)
    {
        Long projectKey = Long.valueOf(projectOid);
        mgrHash.containsKey(projectKey);
    }

    public void refreshBaselineMgr(long projectOid, boolean force)
    {
        refreshBaselineMgr(getBaselineMgr(projectOid), force);
    }

    public void refreshBaselineMgr(WPBaselineMgr baselinemgr, boolean force)
    {
        if(baselinemgr != null)
        {
            // The key is the manager's project oid, since getWPOid returns it.
            Long wpKey = Long.valueOf(baselinemgr.getWPOid());
            if(refreshTimeHash.containsKey(wpKey))
            {
                long refreshTime = ((Long)refreshTimeHash.get(wpKey)).longValue();
                long now = System.currentTimeMillis();
                long elapsed = now - refreshTime;
                // The age is the absolute difference from now, so a stored time in the future also
                // yields a positive age. Example: stored 1000 and now 61000 give an age of 60000,
                // which equals MIN_TIME, so the condition holds; force makes it hold whatever the
                // age.
                long age = Math.abs(elapsed);
                if(force || age >= MIN_TIME);
            }
        }
    }

    @Override
    public void destroyContext()
    {
        // Drops only the static reference; the tables stay with the old instance.
        singleton = null;
    }

    private static BaselineFactory singleton;
    /**
     * Project oid (Long) to WPBaselineMgr.
     */
    private Hashtable mgrHash;
    /**
     * Project oid (Long) to a Long millisecond time, compared with the clock in
     * refreshBaselineMgr.
     */
    private Hashtable refreshTimeHash;
    /**
     * One minute in milliseconds.
     */
    private static final long MIN_TIME = 60000L;
}
