/*
 * Pairs a string key with a value and an integer type code from StringValueConstants. The typed
 * constructors box primitives and set the matching code, while findEntry searches a collection by
 * key. The code is never checked against the value, so the three-argument constructor can combine
 * any object with any code.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class StringValuePair implements StringValueConstants
{
    private String key;
    private Object value;
    private int type;

    public StringValuePair(String key, Object value, int type)
    {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public StringValuePair(String key, String value)
    {
        this(key, value, STRING_TYPE);
    }

    public StringValuePair(String key, int value)
    {
        this(key, Integer.valueOf(value), INTEGER_TYPE);
    }

    public StringValuePair(String key, long value)
    {
        this(key, Long.valueOf(value), LONG_TYPE);
    }

    public StringValuePair(String key, double value)
    {
        this(key, Double.valueOf(value), DOUBLE_TYPE);
    }

    public StringValuePair(String key, float value)
    {
        this(key, Float.valueOf(value), FLOAT_TYPE);
    }

    public StringValuePair(String key, boolean value)
    {
        this(key, Boolean.valueOf(value), BOOLEAN_TYPE);
    }

    public StringValuePair(String key, Date value)
    {
        this(key, value, DATE_TYPE);
    }

    public StringValuePair(String key, Calendar value)
    {
        this(key, value, CAL_TYPE);
    }

    public String getKey()
    {
        return this.key;
    }

    public Object getValue()
    {
        return this.value;
    }

    public int getType()
    {
        return this.type;
    }

    /**
     * Scans in order and returns the first pair whose key equals the given key. It returns null if
     * the collection or key is null, or if nothing matches. Null elements are skipped, and a pair
     * with a null key never matches. With duplicate keys, the earliest pair in iteration order
     * wins.
     */
    public static StringValuePair findEntry(Collection<StringValuePair> c, String key)
    {
        StringValuePair entry = null;

        if (c != null && key != null)
        {
            Iterator i = c.iterator();
            StringValuePair p;
            while (i.hasNext())
            {
                p = (StringValuePair)i.next();
                if (p != null)
                {
                    if (key.equals(p.key))
                    {
                        entry = p;
                        break;
                    }
                }
            }
        }

        return entry;
    }
}
