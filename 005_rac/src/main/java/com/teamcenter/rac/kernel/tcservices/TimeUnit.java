/*
 * Models a time unit as an id plus the factor that turns one of that unit into seconds. Long and
 * short display names are filled in afterwards through a package-private setter. Two units count
 * as equal when their factors differ by less than 1e-5, whatever their ids or names, so the
 * constant hash keeps sets consistent with that rule. A static block fills the shared set of ten
 * built-in units, and a singleton comparator orders units by long display name.
 */
package com.teamcenter.rac.kernel.tcservices;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class TimeUnit
{
    private String unitId;
    private double multiplierToSec;
    private static final double EPSILON_VALUE = 1e-5;
    /**
     * Filled once by the static block. Any later unit whose factor matches an entry within the
     * tolerance is dropped by add as a duplicate.
     */
    public static final Set<TimeUnit> OOTB_TIME_UNITS = new HashSet<TimeUnit>();

    private String longDisplayName;

    private String shortDisplayName;

    public TimeUnit(String unitId, double multiplierToSec)
    {
        super();
        this.unitId = unitId;
        this.multiplierToSec = multiplierToSec;
    }

    void setDisplayNames(String longDispName, String shortDispName)
    {
        this.longDisplayName = longDispName;
        this.shortDisplayName = shortDispName;
    }

    public String getUnitId()
    {
        return unitId;
    }

    public double getMultiplierToSec()
    {
        return multiplierToSec;
    }

    public String getLongDisplayName()
    {
        return longDisplayName;
    }

    public String getShortDisplayName()
    {
        return shortDisplayName;
    }

    public int hashCode()
    {
        // equals() matches multipliers within a tolerance, so no finer hash can stay consistent
        // with it.
        return 0;
    }

    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof TimeUnit)
        {
            TimeUnit other = (TimeUnit) obj;
            // Example: units built with 60/1000 and with 0.06 compare equal, and so would a unit
            // with id "sec" and factor 1 against "second".
            return Math.abs(multiplierToSec - other.multiplierToSec) < EPSILON_VALUE;
        }
        return false;
    }

    public static class LongDispNameComparator implements Comparator
    {
        private LongDispNameComparator()
        {
        };

        /**
         * The volatile field lets the double-checked locking in getInstance publish a fully
         * constructed instance to other threads.
         */
        private static volatile LongDispNameComparator instance = null;

        public static LongDispNameComparator getInstance()
        {
            if (instance == null)
            {
                synchronized (LongDispNameComparator.class)
                {
                    if (instance == null)
                    {
                        instance = new LongDispNameComparator();
                    }
                }
            }
            return instance;
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            if (o1 == null || !(o1 instanceof TimeUnit) || o2 == null || !(o2 instanceof TimeUnit))
            {
                return 0;
            }
            TimeUnit t1 = (TimeUnit) o1;
            TimeUnit t2 = (TimeUnit) o2;
            // Both long display names must already be set through setDisplayNames before units are
            // sorted with this comparator.
            return t1.longDisplayName.compareTo(t2.longDisplayName);
        }
    }

    static
    {
        OOTB_TIME_UNITS.add(new TimeUnit("1000th_min", ((double) 60 / 1000)));
        OOTB_TIME_UNITS.add(new TimeUnit("100th_min", ((double) 60 / 100)));
        OOTB_TIME_UNITS.add(new TimeUnit("10th_min", ((double) 60 / 10)));
        OOTB_TIME_UNITS.add(new TimeUnit("day", 86400));
        OOTB_TIME_UNITS.add(new TimeUnit("FAC", (double) 108 / 600));
        OOTB_TIME_UNITS.add(new TimeUnit("hour", 3600));
        OOTB_TIME_UNITS.add(new TimeUnit("minute", 60));
        OOTB_TIME_UNITS.add(new TimeUnit("MOD", (double) 774 / 6000));
        OOTB_TIME_UNITS.add(new TimeUnit("second", 1));
        OOTB_TIME_UNITS.add(new TimeUnit("TMU", (double) 216 / 6000));
    }

}
