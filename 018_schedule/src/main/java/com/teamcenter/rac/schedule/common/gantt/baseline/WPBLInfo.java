/*
 * Light, serializable summary of one baseline: its oid, name, member oid, capture date, active
 * flag and version. WPBaselineMgr keeps these summaries in its info set. Equality and hashing use
 * only the oid, so a set holds at most one summary per oid. A probe that carries any other values
 * still finds the summary with the same oid.
 */
package com.teamcenter.rac.schedule.common.gantt.baseline;

import com.teamcenter.rac.util.Registry;

import java.io.Serializable;
import java.util.Date;

public class WPBLInfo
    implements Serializable
{

    public WPBLInfo(long l, String s, long l1, long l2, boolean flag, int i)
    {
        oid = l;
        name = s;
        memberOid = l1;
        // The capture time in milliseconds is wrapped in a Date, which findActiveInfo compares
        // with before().
        captureDate = new Date(l2);
        active = flag;
        version = i;
        registry = Registry.getRegistry(this);
    }

    public String getName()
    {
        return name;
    }

    /**
     * An active summary shows its name followed by the registry's SCH_BL_ACTIVE_IND text. The
     * registry is fetched again here because the transient field is null after deserialization.
     */
    public String toString()
    {
        if(registry == null)
            registry = Registry.getRegistry(this);
        if(isActive())
            return (new StringBuilder(String.valueOf(name))).append(registry.getString("SCH_BL_ACTIVE_IND")).toString();
        else
            return name;
    }

    public long getOid()
    {
        return oid;
    }

    public Date getCaptureDate()
    {
        return captureDate;
    }

    public long getMemberOid()
    {
        return memberOid;
    }

    public int getVersion()
    {
        return version;
    }

    public boolean isActive()
    {
        return active;
    }

    public int hashCode()
    {
        // Truncates the long oid to an int, so different oids can share a hash; equals still
        // compares the full long.
        return (int)oid;
    }

    public boolean equals(Object obj)
    {
        if(obj instanceof WPBLInfo)
        {
            if(oid == ((WPBLInfo)obj).oid)
                return true;
            else
                return false;
        } else
        {
            return false;
        }
    }

    /**
     * Transient, so it is not serialized. It is set in the constructor and again in toString when null.
     */
    private transient Registry registry;
    private String name;
    private long oid;
    private long memberOid;
    private Date captureDate;
    private boolean active;
    private int version;
}
