/*
 * Holds the values that describe a printed calendar span: start and end dates as long values, a
 * count of durations, an offset in durations from the start, and a zoom factor. It is a plain
 * mutable holder with no checks and no derived values; each setter just stores its argument.
 */
package com.teamcenter.rac.schedule.commands.print;

public class PrintCalendarDataHolder{

    /**
     * Nothing here checks that startDate comes before endDate.
     */
    private long startDate;
    private long endDate;
    private int noOfDurations;
    private int noOfDurationsOffsetFromStart;
    private int zoomFactor;

    public int getNoOfDurations() {
        return noOfDurations;
    }

    public void setNoOfDurations(int val) {
        this.noOfDurations = val;
    }

    public int getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(int zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    /**
     * Reads the same field that setNoOfDurationsOffsetFromStart writes, even though the names
     * differ.
     */
    public int getNoOfWeeksOffsetFromStart() {
        return noOfDurationsOffsetFromStart;
    }

    public void setNoOfDurationsOffsetFromStart(int val) {
        this.noOfDurationsOffsetFromStart = val;
    }

    public long getStartDate() {
        return startDate;
    }


    public void setStartDate(long dateL) {
        this.startDate = dateL;
    }

    public long getEndDate() {
        return endDate;
    }


    public void setEndDate(long dateL) {
        this.endDate = dateL;
    }

}
