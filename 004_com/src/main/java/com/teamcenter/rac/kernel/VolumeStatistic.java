/*
 * Holds four storage-volume figures (capacity, used space, free space, percent full) passed in as
 * strings and returns them unchanged through getters; nothing is parsed or computed, so units and
 * number format are whatever the caller supplied.
 */
package com.teamcenter.rac.kernel;

public class VolumeStatistic
{
    protected String capacity;
    protected String usedSpace;
    protected String freeSpace;
    protected String percentFull;

    public VolumeStatistic(String capacity, String usedSpace, String freeSpace, String percentFull)
    {
        this.capacity = capacity;
        this.usedSpace = usedSpace;
        this.freeSpace = freeSpace;
        this.percentFull = percentFull;
    }

    public String getCapacity()
    {
        return capacity;
    }

    public String getUsedSpace()
    {
        return usedSpace;
    }

    public String getFreeSpace()
    {
        return freeSpace;
    }

    public String getPercentFull()
    {
        return percentFull;
    }
}
