/*
 * Base for server-side objects whose persistent attributes live in a Kernel, a fixed-size Object
 * array addressed by field ID. Subclasses read and write attributes through the protected typed
 * getters and setters. These forward to the Kernel and inherit its type checks and null handling.
 * Slot 0 holds the object ID as a Long: setOid writes it and rebuilds the cached OidHashKey, and
 * equals(Object) and hashCode both derive from it. The class also tracks a last-access timestamp,
 * a validity flag, a group ID, and maps of added plain and typed attributes, which
 * checkAddedCustomAttributes compares with t_add_typed_attrs.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.Proxy;
import com.teamcenter.rac.schedule.project.common.hashKeys.HashKey;
import com.teamcenter.rac.schedule.project.common.hashKeys.OidHashKey;
import com.teamcenter.rac.schedule.project.scheduling.StringValuePair;
import com.teamcenter.rac.schedule.project.scheduling.TypedStringValuePair;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

public abstract class Aggregate extends ProxyImpl implements Proxy
{

    /**
     * Built lazily by getHashKey and rebuilt by setOid; writing slot 0 any other way leaves it
     * keyed on the old OID.
     */
    protected HashKey hashKey;
    /**
     * Stays -1 until setGroupID is called.
     */
    protected long groupID = -1L;
    /**
     * Both attribute maps are created empty by every constructor, so they are non-null from
     * construction unless a subclass reassigns them.
     */
    protected HashMap<String, StringValuePair> add_attrs;
    protected HashMap<String, TypedStringValuePair> add_typed_attrs;
    /**
     * Not created here; checkAddedCustomAttributes treats null or empty as reporting no change.
     */
    protected HashMap<String, TypedStringValuePair> t_add_typed_attrs;
    /**
     * Set to the current time by both constructors and by resetTime.
     */
    private long accessTime;
    /**
     * Starts true; invalidate only clears it, and nothing here sets it back.
     */
    protected boolean valid;
    protected Kernel kernel;
    public static final int OID_FIELD_ID = 0;
    public static final int OID_ATTR = 0;
    public static final int NON_PERSISTANT_TYPE = 0;
    public static final int TABLE_NAME_STORAGE_ATTRIBUTE = 0;

    /**
     * The new kernel is empty, so slot 0 is null until setOid runs; before then getOid,
     * equals(Object) and hashCode throw IllegalArgumentException because the slot holds no Long.
     */
    public Aggregate(int numAttributes)
    {
        accessTime = System.currentTimeMillis();
        valid = true;
        kernel = new Kernel(numAttributes);
        add_attrs = new HashMap();
        add_typed_attrs = new HashMap();
    }

    /**
     * The given array becomes the kernel without a copy, so later writes through either reference
     * are shared.
     */
    public Aggregate(Object newKernel[])
    {
        accessTime = System.currentTimeMillis();
        valid = true;
        kernel = new Kernel(newKernel);
        add_attrs = new HashMap();
        add_typed_attrs = new HashMap();
    }

    /**
     * The replacement must have at least getNumAttrs slots. A longer array is accepted, and the
     * count grows to its length: 5 slots replaced by a 7-slot array gives getNumAttrs of 7, while
     * a 4-slot array throws. The cached hash key is not rebuilt here.
     */
    public void init(Object newKernel[]) throws IllegalArgumentException
    {
        if(newKernel == null || getNumAttrs() > newKernel.length)
        {
            throw new IllegalArgumentException((new StringBuilder()).append("init(object[]): newKernel null or doesn't match expected kernel size of :").append(getNumAttrs()).toString());
        } else
        {
            kernel.setKernel(newKernel);
            return;
        }
    }

    /**
     * The OID is stored before the hash key is rebuilt, so getHashKey reflects the new value.
     */
    public void setOid(long oid)
    {
        setLong(0, oid);
        setUpHashKey();
    }

    public long getOid()
    {
        return getLong(0);
    }

    public Kernel getObjectKernel()
    {
        return kernel;
    }

    public int getNumAttrs()
    {
        return kernel.getNumAttributes();
    }

    public HashKey getHashKey()
    {
        if(hashKey == null)
            setUpHashKey();
        return hashKey;
    }

    protected void setUpHashKey()
    {
        hashKey = new OidHashKey(getOid(), getHashKeyType());
    }

    /**
     * Subclasses can override this to give their own key type, which is combined with the OID in
     * the OidHashKey.
     */
    public int getHashKeyType()
    {
        return 0;
    }

    public void invalidate()
    {
        valid = false;
    }

    public boolean isValid()
    {
        return valid;
    }

    public void resetTime()
    {
        accessTime = System.currentTimeMillis();
    }

    /**
     * The timestamp is refreshed before it is returned, so the result is always the current time
     * rather than the previous access.
     */
    public long getAccessTime()
    {
        resetTime();
        return accessTime;
    }

    public String toString()
    {
        String linesep = "\r\n";
        StringBuffer sb = new StringBuffer(200);
        sb.append((new StringBuilder()).append("Aggregate: number of attributes: ").append(getNumAttrs()).append(linesep).toString());
        sb.append((new StringBuilder()).append("           ObjectID: ").append(super.toString()).append(linesep).toString());
        sb.append((new StringBuilder()).append("           kernel[]: ").append(getKernel()).append(linesep).toString());
        return sb.toString();
    }

    public Object[] getKernel()
    {
        return kernel.getKernel();
    }

    /**
     * Delegates to ProxyImpl's equals rather than comparing OIDs; which overload runs depends on
     * the static type of the argument.
     */
    public boolean equals(Aggregate a)
    {
        if(a != null && super.equals(a))
            return true;
        else
            return false;
    }

    /**
     * Any two Aggregates with the same OID are equal, even across subclasses; throws if either OID
     * slot does not hold a Long.
     */
    public boolean equals(Object o)
    {
        boolean ret = false;
        if(o instanceof Aggregate)
        {
            Aggregate a = (Aggregate)o;
            ret = getOid() == a.getOid();
        }
        return ret;
    }

    /**
     * The cast keeps the low 32 bits of the OID, so equal OIDs give equal hashes, as
     * equals(Object) needs; OIDs 1 and 4294967297 both hash to 1.
     */
    public int hashCode()
    {
        return (int)getOid();
    }

    /**
     * Each setter forwards to the Kernel, which throws IllegalArgumentException for a field ID
     * outside 0 to getNumAttrs()-1 and applies its own per-type null and value rules.
     */
    protected void setInt(int fieldID, int value)
    {
        kernel.setInt(fieldID, value);
    }

    protected void setLong(int fieldID, long value)
    {
        kernel.setLong(fieldID, value);
    }

    protected void setFloat(int fieldID, float value)
    {
        kernel.setFloat(fieldID, value);
    }

    protected void setDouble(int fieldID, double value)
    {
        kernel.setDouble(fieldID, value);
    }

    protected void setBigDecimal(int fieldID, BigDecimal value)
    {
        kernel.setBigDecimal(fieldID, value);
    }

    protected void setBoolean(int fieldID, boolean value)
    {
        kernel.setBoolean(fieldID, value);
    }

    protected void setTimeZone(int fieldID, TimeZone value)
    {
        kernel.setTimeZone(fieldID, value);
    }

    protected void setString(int fieldID, String value)
    {
        kernel.setString(fieldID, value);
    }

    protected void setByteArray(int fieldID, byte value[])
    {
        kernel.setByteArray(fieldID, value);
    }

    protected void setDate(int fieldID, Date d)
    {
        kernel.setDate(fieldID, d);
    }

    protected void setCalendar(int fieldID, Calendar c)
    {
        kernel.setCalendar(fieldID, c);
    }

    protected void setObject(int fieldID, Object value)
    {
        kernel.setObject(fieldID, value);
    }

    protected void setVector(int fieldID, Vector value)
    {
        kernel.setVector(fieldID, value);
    }

    protected void setSet(int fieldID, Set value)
    {
        kernel.setSet(fieldID, value);
    }

    protected void setHashMap(int fieldID, HashMap value)
    {
        kernel.setHashMap(fieldID, value);
    }

    protected void setTreeMap(int fieldID, TreeMap treemap)
    {
        kernel.setTreeMap(fieldID, treemap);
    }

    protected int getInt(int fieldID)
    {
        int rval;
        try
        {
            rval = kernel.getInt(fieldID);
        }
        catch(IllegalArgumentException e)
        {
            // single retry of the same lookup
            rval = kernel.getInt(fieldID);
        }
        return rval;
    }

    /**
     * Each getter needs the slot to hold the named type and throws IllegalArgumentException
     * otherwise. Stored objects are returned as they are, except Date and Calendar, which come
     * back as clones.
     */
    protected long getLong(int fieldID)
    {
        return kernel.getLong(fieldID);
    }

    protected float getFloat(int fieldID)
    {
        return kernel.getFloat(fieldID);
    }

    protected double getDouble(int fieldID)
    {
        return kernel.getDouble(fieldID);
    }

    protected BigDecimal getBigDecimal(int fieldID)
    {
        return kernel.getBigDecimal(fieldID);
    }

    protected boolean getBoolean(int fieldID)
    {
        return kernel.getBoolean(fieldID);
    }

    protected TimeZone getTimeZone(int fieldID)
    {
        return kernel.getTimeZone(fieldID);
    }

    protected String getString(int fieldID)
    {
        return kernel.getString(fieldID);
    }

    /**
     * Returns the raw slot, which may be null or the NullKernelValue sentinel.
     */
    protected Object getObject(int fieldID)
    {
        return kernel.getObject(fieldID);
    }

    protected Vector getVector(int fieldID)
    {
        return kernel.getVector(fieldID);
    }

    protected Set getSet(int fieldID)
    {
        return kernel.getSet(fieldID);
    }

    protected HashMap getHashMap(int fieldID)
    {
        return kernel.getHashMap(fieldID);
    }

    protected TreeMap getTreeMap(int fieldID)
    {
        return kernel.getTreeMap(fieldID);
    }

    protected byte[] getByteArray(int fieldID)
    {
        return kernel.getByteArray(fieldID);
    }

    protected Date getDate(int fieldID)
    {
        return kernel.getDate(fieldID);
    }

    protected Calendar getCalendar(int fieldID)
    {
        return kernel.getCalendar(fieldID);
    }

    /**
     * Returns true here; subclasses may override it.
     */
    public boolean cacheMe()
    {
        return true;
    }

    /**
     * Discards the current kernel and every stored value, including the OID; the cached hash key
     * is left unchanged.
     */
    protected void resetObjectKernel(int numAttrs)
    {
        kernel = new Kernel(numAttrs);
    }

    protected void resetObjectKernel(Object newKernel[])
    {
        kernel = new Kernel(newKernel);
    }

    protected boolean hasCustomChangedValues()
    {
        return false;
    }

    public long getGroupID()
    {
        return groupID;
    }

    public void setGroupID(long groupID)
    {
        this.groupID = groupID;
    }

    private boolean checkAddedAttributes()
    {
        return false;
    }

    /**
     * Reports a change only when t_add_typed_attrs is non-empty. It returns true if
     * add_typed_attrs is empty, the sizes differ, a key is missing, a key's detail count differs,
     * or a non-null detail pair has no match or a different value. For example, {a:[x=1]} against
     * {a:[x=2]} returns true.
     */
    private boolean checkAddedCustomAttributes()
    {
        if(t_add_typed_attrs != null && t_add_typed_attrs.size() > 0)
        {
            if(add_typed_attrs == null || add_typed_attrs.size() <= 0)
                return true;
            if(add_typed_attrs.size() != t_add_typed_attrs.size())
                return true;
            for(Iterator iter = add_typed_attrs.keySet().iterator(); iter.hasNext();)
            {
                Object key = iter.next();
                if(!t_add_typed_attrs.containsKey(key))
                    return true;
                TypedStringValuePair addedCustAttr = add_typed_attrs.get(key);
                TypedStringValuePair changedCustAttr = t_add_typed_attrs.get(key);
                // Detail counts are compared first, so the pairwise loop only has to check one
                // direction.
                Collection details = addedCustAttr.getStringValueContainers();
                Collection tdetails = changedCustAttr.getStringValueContainers();
                if(details.size() != tdetails.size())
                    return true;
                for(Iterator citer = details.iterator(); citer.hasNext();)
                {
                    StringValuePair stringValuePair = (StringValuePair)citer.next();
                    // Null entries among the add_typed_attrs details are skipped.
                    if(stringValuePair != null)
                    {
                        // The match is looked up by attribute key plus pair key within the
                        // t_add_typed_attrs entry.
                        StringValuePair tstringValuePair = TypedStringValuePair.findStringValuePair(changedCustAttr, key.toString(), stringValuePair.getKey());
                        if(tstringValuePair == null)
                            return true;
                        if(!equalValues(stringValuePair.getValue(), tstringValuePair.getValue()))
                            return true;
                    }
                }

            }

            return false;
        } else
        {
            return false;
        }
    }

    /**
     * Null-safe equality: two nulls match, and null against non-null does not.
     */
    private boolean equalValues(Object o1, Object o2)
    {
        if(o1 == null)
        {
            if(o2 == null)
                return true;
            else
                return false;
        } else
        {
            return o1.equals(o2);
        }
    }

}
