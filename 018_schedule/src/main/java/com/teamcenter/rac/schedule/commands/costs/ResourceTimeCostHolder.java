/*
 * Accumulates one resource's figures for a task: estimated minutes and cost, timesheet-accrued
 * minutes and cost, and running totals of accrued minutes and cost that both timesheet and
 * allocated additions raise. Counters start at zero and change only through the add methods. The
 * core and modified rates are kept as strings.
 */
package com.teamcenter.rac.schedule.commands.costs;

import java.math.BigDecimal;

public class ResourceTimeCostHolder
{
    private int estimatedMinutes;

    private int accruedTSMinutes;

    /**
     * Holds timesheet plus allocated minutes; allocated minutes alone equal this minus
     * accruedTSMinutes.
     */
    private int totalAccruedMinutes;

    private BigDecimal estimatedCost;

    private BigDecimal accruedTSCost;

    /**
     * Holds timesheet plus allocated cost, in the same way as totalAccruedMinutes.
     */
    private BigDecimal totalAccruedCost;

    private String userCoreRate;

    /**
     * Null until set; ResourceCostUtil then charges the core rate instead.
     */
    private String userModifiedRate;

    /**
     * Null for the holder ResourceCostUtil creates for a task without assignments.
     */
    private String resUid;

    public ResourceTimeCostHolder(String resUid)
    {
        this.resUid = resUid;

        estimatedMinutes = 0;
        accruedTSMinutes = 0;
        totalAccruedMinutes = 0;

        // Costs start at scale 0; BigDecimal.add keeps the larger scale of its operands.
        estimatedCost = new BigDecimal("0");
        accruedTSCost = new BigDecimal("0");
        totalAccruedCost = new BigDecimal("0");
    }

    public int getEstimatedMinutes()
    {
        return estimatedMinutes;
    }

    public int getAccruedTSMinutes()
    {
        return accruedTSMinutes;
    }

    public int getTotalAccruedMinutes()
    {
        return totalAccruedMinutes;
    }

    public BigDecimal getEstimatedCost()
    {
        return estimatedCost;
    }

    public BigDecimal getAccruedTSCost()
    {
        return accruedTSCost;
    }

    public BigDecimal getTotalAccruedCost()
    {
        return totalAccruedCost;
    }

    public String getResUid()
    {
        return resUid;
    }

    public void addEstimatedMinutes(int minutesToAdd)
    {
        estimatedMinutes = estimatedMinutes + minutesToAdd;
    }

    public void addAccruedTSMinutes(int minutesToAdd)
    {
        accruedTSMinutes = accruedTSMinutes + minutesToAdd;
        totalAccruedMinutes = totalAccruedMinutes + minutesToAdd;
    }

    public void addAllocatedMinutes(int minutesToAdd)
    {
        totalAccruedMinutes = totalAccruedMinutes + minutesToAdd;
    }

    public void addEstimatedCost(BigDecimal costToAdd)
    {
        estimatedCost = estimatedCost.add(costToAdd);
    }

    public void addAccruedTSCost(BigDecimal costToAdd)
    {
        accruedTSCost = accruedTSCost.add(costToAdd);
        totalAccruedCost = totalAccruedCost.add(costToAdd);
    }

    public void addAllocatedCost(BigDecimal costToAdd)
    {
        totalAccruedCost = totalAccruedCost.add(costToAdd);
    }

    public void setUserCoreRate(String coreRate)
    {
        userCoreRate = coreRate;
    }

    public String getUserCoreRate()
    {
        return userCoreRate;
    }

    public String getUserModifiedRate()
    {
        return userModifiedRate;
    }

    public void setUserModifiedRate(String userModifiedRate)
    {
        this.userModifiedRate = userModifiedRate;
    }

}
