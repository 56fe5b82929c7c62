/*
 * Tracks the baselines of one project in two views. infoSet holds a WPBLInfo summary for each
 * known baseline, while oidHash holds the full WPBaseline objects that have been loaded, keyed by
 * oid. activeBL caches the active baseline and viewBaselineOid holds the one chosen for viewing;
 * getBaseline maps the special oids 0 and 1 to these two. Adding, updating or removing a baseline
 * refreshes the summaries and the active cache, then notifies the registered
 * BaselineChangeListener objects. oidHash, the registry and the listener list are transient, and
 * initHash and the null checks below can recreate them.
 */
package com.teamcenter.rac.schedule.common.gantt.baseline;

import com.teamcenter.rac.util.Registry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class WPBaselineMgr
    implements Serializable
{

    /**
     * A new manager has no summaries, no active baseline, a view oid of -1 and an empty table of
     * loaded baselines.
     */
    public WPBaselineMgr(long projOid)
    {
        oidHash = null;
        activeBL = null;
        infoSet = new HashSet();
        registry = Registry.getRegistry(this);
        projectOid = projOid;
        viewBaselineOid = -1L;
        changeListeners = new Vector();
        oidHash = new Hashtable();
    }

    public void initHash()
    {
        // Acts only when oidHash is null, as after deserialization. The new table holds just the
        // serialized activeBL, and listeners are notified with a null baseline.
        if(oidHash == null)
        {
            oidHash = new Hashtable();
            if(activeBL != null)
                oidHash.put(Long.valueOf(activeBL.getOid()), activeBL);
            notifyListeners(null);
        }
    }

    public void addBaseline(WPBaseline wpbaseline)
    {
        if(wpbaseline != null)
        {
            oidHash.put(Long.valueOf(wpbaseline.getOid()), wpbaseline);
            // The first baseline added becomes the active one by default; a later one takes over
            // only when it is flagged active. updateInfo notifies listeners once, and the call
            // below notifies them again.
            if(activeBL == null || wpbaseline.isActive())
                activeBL = wpbaseline;
            updateInfo(wpbaseline);
        }
        notifyListeners(wpbaseline);
    }

    public long getWPOid()
    {
        return projectOid;
    }

    // ACTIVE_BASELINE and VIEW_BASELINE stand for the active and the viewed baseline
    public WPBaseline getBaseline(long baselineOid)
    {
        if(baselineOid == ACTIVE_BASELINE)
            return getActiveBaseline();
        // Example: getBaseline(1) with viewBaselineOid 57 looks up 57; with viewBaselineOid -1
        // nothing matches and the result is null.
        Long key = baselineOid != VIEW_BASELINE ? Long.valueOf(baselineOid) : Long.valueOf(viewBaselineOid);
        return (WPBaseline)oidHash.get(key);
    }

    public WPBaseline getActiveBaseline()
    {
        // Falls back to findActiveBaseline, which returns null unless the chosen summary's
        // baseline is loaded in oidHash. A null result is not cached, so the next call tries
        // again.
        if(activeBL == null)
            activeBL = findActiveBaseline(null);
        return activeBL;
    }

    public void removeBaseline(long baselineOid)
    {
        WPBaseline wpbaseline = (WPBaseline)oidHash.remove(Long.valueOf(baselineOid));
        // Clears activeBL when the removed baseline is flagged active or is the cached one, so the
        // next getActiveBaseline recomputes it. The summary and the view oid are cleared even when
        // the baseline was never loaded.
        if(wpbaseline != null)
            if(wpbaseline.isActive() || wpbaseline == activeBL)
                activeBL = null;
        removeFromInfoSet(baselineOid);
        if(viewBaselineOid == baselineOid)
            viewBaselineOid = -1L;
        notifyListeners(null);
    }

    public void addBaselineChangeListener(BaselineChangeListener baselinechangelistener)
    {
        if(changeListeners == null)
            changeListeners = new Vector();
        // Adding the same listener again has no effect, so each listener is called once per
        // notification.
        if(!changeListeners.contains(baselinechangelistener))
            changeListeners.add(baselinechangelistener);
    }

    public void removeBaselineChangeListener(BaselineChangeListener baselinechangelistener)
    {
        if(changeListeners == null)
            changeListeners = new Vector();
        changeListeners.remove(baselinechangelistener);
    }

    public int getNumberOfBaselines()
    {
        return infoSet.size();
    }

    public boolean hasBaseline()
    {
        if(infoSet.size() != 0)
            return true;
        else
            return false;
    }

    public boolean hasLoadedBaseline(long baselineOid)
    {
        return oidHash.containsKey(Long.valueOf(baselineOid));
    }

    public long getBaselineOid(String name)
    {
        // Case-insensitive match on summary names. Returns the first match in HashSet order, or -1
        // when no summary matches.
        long oid = -1L;
        Iterator iterator = infoSet.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            WPBLInfo wpblinfo = (WPBLInfo)iterator.next();
            if(wpblinfo.getName().equalsIgnoreCase(name))
            {
                oid = wpblinfo.getOid();
                break;
            }
        } while(true);
        return oid;
    }

    public Collection getSortedInfoSet(int i)
    {
        return new ArrayList(infoSet);
    }

    public void updateInfo(WPBaseline wpbaseline)
    {
        if(wpbaseline != null)
        {
            // Builds a new summary from the baseline's current values, including its version.
            WPBLInfo wpblinfo = new WPBLInfo(wpbaseline.getOid(), wpbaseline.getName(), wpbaseline.getMemberOid(), wpbaseline.getBaseDate(), wpbaseline.isActive(), wpbaseline.getVersion());
            updateInfo(wpblinfo);
            if(wpbaseline.isActive())
                activeBL = wpbaseline;
            notifyListeners(wpbaseline);
        }
    }

    public void updateInfo(WPBLInfo wpblinfo)
    {
        // Remove-then-add replaces the old summary, because HashSet.add keeps an existing equal
        // element and would leave the old name, flag and version in place.
        if(infoSet.contains(wpblinfo))
            infoSet.remove(wpblinfo);
        infoSet.add(wpblinfo);
    }

    public Set getInfoSet()
    {
        return new HashSet(infoSet);
    }

    public String getNextName()
    {
        if(registry == null)
            registry = Registry.getRegistry(this);
        // Example: with 2 summaries, the first name tried is the prefix followed by 3; if that
        // name exists (compared case-insensitively), it tries 4, and so on. With no summaries, the
        // bare prefix is returned without a clash check.
        String prefix = registry.getString("SCH_BL_NME");
        String name = prefix;
        int number = getNumberOfBaselines();
        if(number > 0)
        {
            name = (new StringBuilder(String.valueOf(prefix))).append(++number).toString();
            for(; getBaselineOid(name) != -1L; name = (new StringBuilder(String.valueOf(prefix))).append(++number).toString());
        }
        return name;
    }

    /**
     * Synchronized on this manager. An exception from one listener is printed, and the remaining
     * listeners are still called. The baseline passed on may be null.
     */
    protected synchronized void notifyListeners(WPBaseline wpbaseline)
    {
        if(changeListeners == null || changeListeners.size() <= 0)
            return;
        for(Iterator iterator = changeListeners.iterator(); iterator.hasNext();)
        {
            BaselineChangeListener baselinechangelistener = (BaselineChangeListener)iterator.next();
            try
            {
                baselinechangelistener.baselineChanged(this, wpbaseline);
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }

    }

    public boolean baselineExists(long baselineOid)
    {
        // Only the probe's oid matters, since WPBLInfo equality compares oids alone; the other
        // arguments do not affect the lookup.
        WPBLInfo wpblinfo = new WPBLInfo(baselineOid, "Mock", 81102L, 1111L, false, 0);
        return infoSet.contains(wpblinfo);
    }

    /**
     * The given baseline's oid, if any, is left out of the choice. The result is null when there
     * are no summaries or when the chosen summary's baseline is not loaded in oidHash.
     */
    public WPBaseline findActiveBaseline(WPBaseline wpbaseline)
    {
        long excludedOid = -1L;
        WPBaseline found = null;
        if(wpbaseline != null)
            excludedOid = wpbaseline.getOid();
        if(getNumberOfBaselines() > 0)
        {
            WPBLInfo wpblinfo = findActiveInfo(excludedOid);
            if(wpblinfo != null)
                found = (WPBaseline)oidHash.get(Long.valueOf(wpblinfo.getOid()));
        }
        return found;
    }

    public long getViewBaselineOid()
    {
        return viewBaselineOid;
    }

    public void setViewBaselineOid(long oid)
    {
        viewBaselineOid = oid;
    }

    public WPBLInfo findActiveInfo()
    {
        return findActiveInfo(-1L);
    }

    /**
     * Skips oid excludedOid. Returns the first active entry met, otherwise the entry with the latest capture
     * date. Null when no other entry exists, and with several active entries the pick follows
     * HashSet order.
     */
    WPBLInfo findActiveInfo(long excludedOid)
    {
        WPBLInfo wpblinfo = null;
        Iterator iterator = infoSet.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            WPBLInfo wpblinfo1 = (WPBLInfo)iterator.next();
            if(wpblinfo1.getOid() != excludedOid)
            {
                if(wpblinfo1.isActive())
                {
                    wpblinfo = wpblinfo1;
                    break;
                }
                // Among inactive summaries, the one with the latest capture date is kept; on equal
                // dates, the first one met stays. Example: dates 10 and 20 leave the summary dated
                // 20.
                if(wpblinfo == null || wpblinfo.getCaptureDate().before(wpblinfo1.getCaptureDate()))
                    wpblinfo = wpblinfo1;
            }
        } while(true);
        return wpblinfo;
    }

    private void removeFromInfoSet(long baselineOid)
    {
        WPBLInfo wpblinfo = null;
        Iterator iterator = infoSet.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            wpblinfo = (WPBLInfo)iterator.next();
            if(baselineOid == wpblinfo.getOid())
            {
                // Stopping right after the removal means the iterator is not advanced over the
                // changed set.
                infoSet.remove(wpblinfo);
                break;
            }
        } while(true);
    }

    private static final long serialVersionUID = 1523346734L;
    private transient Registry registry;
    public static final int NO_BASELINE = -1;
    public static final int ACTIVE_BASELINE = 0;
    public static final int VIEW_BASELINE = 1;
    /**
     * Transient, so it is null after deserialization until initHash runs; getBaseline, addBaseline
     * and the other methods that read it need it set.
     */
    private transient Hashtable oidHash;
    /**
     * Not transient, so it survives serialization, and initHash puts it back into the new oidHash.
     */
    private WPBaseline activeBL;
    private long viewBaselineOid;
    /**
     * Serialized summaries, at most one per oid. getNumberOfBaselines and hasBaseline count these,
     * not the loaded baselines.
     */
    private Set infoSet;
    private long projectOid;
    /**
     * Transient; the add and remove methods recreate the list when it is null, and notifyListeners
     * returns early while it is null.
     */
    private transient Vector changeListeners;
}
