package com.teamcenter.rac.schedule.common.gantt.baseline;

import com.teamcenter.rac.schedule.common.project.ManagedSingleton;
import com.teamcenter.rac.schedule.common.project.ProjectChangeListener;
import com.teamcenter.rac.schedule.common.project.SingletonManager;

import java.rmi.RemoteException;
import java.util.Hashtable;

import javax.swing.event.ChangeEvent;

/**
 * Per-context singleton that maps project oid to WPBaselineMgr; it registers with SingletonManager
 * so destroyContext can drop it.
 */
public class BaselineFactory implements ManagedSingleton, ProjectChangeListener
{

    private BaselineFactory()
    {
        SingletonManager.singleton().register(this);
        mgrHash = new Hashtable();
        refreshTimeHash = new Hashtable();
    }

    /**
     * Created lazily on the first call, and created again after destroyContext clears the static
     * reference.
     */
    public static BaselineFactory singleton()
    {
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
        // Only the manager stored under key 100 is refreshed on a project change. Other managers
        // are left as they are.
        WPBaselineMgr baselinemgr = (WPBaselineMgr)mgrHash.get(Long.valueOf(100L));
        if(baselinemgr != null)
            refreshBaselineMgr(baselinemgr, false);
    }

    public boolean hasManager(long l)
    {
        return mgrHash.containsKey(Long.valueOf(l));
    }

    /**
     * Returns false when no manager exists for the project oid. It never creates one.
     */
    public boolean hasBaseline(long l, long l1)
    {
        Long long1 = Long.valueOf(l);
        if(mgrHash.containsKey(long1))
            return ((WPBaselineMgr)mgrHash.get(long1)).hasLoadedBaseline(l1);
        else
            return false;
    }

    public WPBaselineMgr getBaselineMgr(long l)
    {
        WPBaselineMgr baselinemgr = null;
        Long long1 = Long.valueOf(l);
        if(mgrHash.containsKey(long1))
            baselinemgr = (WPBaselineMgr)mgrHash.get(long1);
        return baselinemgr;
    }

    /**
     * Looks the task up in the project's active baseline. Returns null if the manager, the active
     * baseline or the task entry is missing.
     */
    public TaskBaseline getTaskBaseline(long l, long l1)
    {
        TaskBaseline taskbaseline = null;
        WPBaselineMgr baselinemgr = getBaselineMgr(l);
        if(baselinemgr != null)
        {
            WPBaseline wpbaseline = baselinemgr.getActiveBaseline();
            if(wpbaseline != null && wpbaseline.hasBaseline(l1))
                taskbaseline = wpbaseline.getTaskBaseline(l1);
        }
        return taskbaseline;
    }

    /**
     * Like the two-argument form, but l1 picks the baseline. ACTIVE_BASELINE (0) and VIEW_BASELINE
     * (1) are resolved by WPBaselineMgr.getBaseline.
     */
    public TaskBaseline getTaskBaseline(long l, long l1, long l2)
    {
        TaskBaseline taskbaseline = null;
        WPBaselineMgr baselinemgr = getBaselineMgr(l);
        if(baselinemgr != null)
        {
            WPBaseline wpbaseline = baselinemgr.getBaseline(l1);
            if(wpbaseline != null && wpbaseline.hasBaseline(l2))
                taskbaseline = wpbaseline.getTaskBaseline(l2);
        }
        return taskbaseline;
    }

    public void requestBaselineMgr(long l)
    {
        Long long1 = Long.valueOf(l);
        mgrHash.containsKey(long1);
    }

    public void refreshBaselineMgr(long l, boolean flag)
    {
        refreshBaselineMgr(getBaselineMgr(l), flag);
    }

    /**
     * A null manager is ignored. Elapsed time since the stored refresh time is taken as an
     * absolute value, so a clock set backwards still gives a non-negative age to compare with
     * 60000 ms.
     */
    public void refreshBaselineMgr(WPBaselineMgr baselinemgr, boolean flag)
    {
        if(baselinemgr != null)
        {
            Long long1 = Long.valueOf(baselinemgr.getWPOid());
            if(refreshTimeHash.containsKey(long1))
            {
                long l = ((Long)refreshTimeHash.get(long1)).longValue();
                long l1 = System.currentTimeMillis();
                long l2 = l1 - l;
                long l3 = Math.abs(l2);
                if(flag || l3 >= 60000L);
            }
        }
    }

    @Override
    public void destroyContext()
    {
        // Clearing the static lets the next singleton() call build a fresh factory with empty
        // maps.
        singleton = null;
    }

    private static BaselineFactory singleton;
    private Hashtable mgrHash;
    private Hashtable refreshTimeHash;
    private static final long MIN_TIME = 60000L;
}
