/*
 * Computes per-resource hours and costs for one schedule task and stores them in a caller-supplied
 * map keyed by resource uid, one ResourceTimeCostHolder per resource.
 * getEstimatedHoursAndCostsPerResource creates a holder for each internal assignment with its
 * estimated minutes, rates and estimated cost. processTimesheetsPerResource then adds timesheet
 * minutes and cost, creating holders for timesheet users not yet present.
 * allocateNonTimesheetWorkPerResource spreads work complete minus approved work over the assigned
 * holders, while allocateAllWorkPerResource spreads all work complete by estimate share; both read
 * the rates and holders the estimate pass stored. Each public method logs and swallows any
 * exception, which can leave the map partly filled.
 */
package com.teamcenter.rac.schedule.commands.costs;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ResourceCostUtil
{

    private static final Logger logger = Logger.getLogger(ResourceCostUtil.class);

    /**
     * Rate used when the schedule gives none for a resource, so its cost comes out as zero.
     */
    private static final String EMPTY_COST = "0.0";

    /**
     * Divisor that turns an hourly rate into a per-minute rate; only allocateAllWorkPerResource
     * uses this constant.
     */
    private static final BigDecimal BD_60 = new BigDecimal("60");

    public ResourceCostUtil()
    {

    }

    /**
     * Effective rate is the schedule rate unless the task has a bill rate: with tc_type 0 the cost
     * value multiplies the schedule rate, and with any other type it replaces it. Example:
     * schedule rate 90, type 0, cost 1.5 gives 135; 120 estimated minutes cost 135 / 60 = 2.25 per
     * minute, times 120, which is 270.
     */
    public static void getEstimatedHoursAndCostsPerResource(TCComponent scheduleTask, Map<String, ResourceTimeCostHolder> resHolders)
    {
        try
        {
            RACInterface racinterface = RACInterfaceFactory.singleton().getRACInterface(scheduleTask.getSession(),
                    TaskHelper.getMasterSchedule());
            TCComponent scheduleLine = TaskHelper.getScheduleForTask(scheduleTask);
            Collection resourceAssignments = racinterface.getInternalAssignments(scheduleTask);

            // Entries in minutes are read by the same position as the assignment iterator, so
            // index must advance exactly once per assignment.
            int[] minutes = TaskHelper.getWorkPerResource(racinterface, scheduleTask, resourceAssignments);

            int index = 0;

            if (resourceAssignments != null && resourceAssignments.size() > 0)
            {

                for (Iterator iterator = resourceAssignments.iterator(); iterator.hasNext();)
                {
                    TCComponent resourceAssignment = (TCComponent) iterator.next();
                    TCComponent resource = TaskHelper.getResourceFromResourceAssignment(resourceAssignment);
                    ResourceTimeCostHolder rtch = new ResourceTimeCostHolder(resource.getUid());
                    // put replaces any holder already stored for this uid, so a second run resets
                    // the figures instead of doubling them.
                    resHolders.put(resource.getUid(), rtch);

                    rtch.addEstimatedMinutes(minutes[index]);

                    String systemRate = EMPTY_COST;
                    // A null rate from the schedule falls back to "0.0", so the BigDecimal parse
                    // below always gets a number.
                    if (ScheduleHelper.getResourceRate(scheduleLine, resource) != null)
                    {
                        systemRate = ScheduleHelper.getResourceRate(scheduleLine, resource);
                    }

                    String displayedRate = systemRate;
                    BigDecimal decodedRate = new BigDecimal(systemRate);
                    if (scheduleTask.getReferenceProperty("billrate_tag") != null)
                    {
                        TCComponent billrate = scheduleTask.getReferenceProperty("billrate_tag");
                        if (billrate != null)
                        {
                            // A null or blank cost string leaves rateValue null and the schedule
                            // rate stays in force; a non-numeric string throws and ends the whole
                            // pass through the catch below.
                            String costString = billrate.getReferenceProperty("costvalue_form_tag").getStringProperty("cost");
                            BigDecimal rateValue = null;
                            if ((costString != null) && (!"".equals(costString.trim())))
                            {
                                rateValue = new BigDecimal(costString);
                            }
                            int rateType = billrate.getIntProperty("tc_type");

                            // The cost value is applied as a plain factor, so 1.5 scales the
                            // schedule rate to 150 percent.
                            if (rateValue != null && rateType == 0)
                            {
                                // percentage
                                decodedRate = rateValue.multiply(new BigDecimal(systemRate));
                            }
                            else if (rateValue != null)
                            // hourly
                            {
                                decodedRate = rateValue;
                            }
                        }

                    }

                    // The core rate keeps the schedule's rate and the modified rate the effective
                    // one; allocateToResource charges the modified rate when it is set.
                    rtch.setUserCoreRate(systemRate);
                    rtch.setUserModifiedRate(String.valueOf(decodedRate));

                    // The per-minute rate keeps ten decimals with half-up rounding, so cost is not
                    // rounded to cents here: a rate of 100 gives 1.6666666667, and 90 minutes cost
                    // 150.000000003.
                    BigDecimal resourceCostPerMinute = decodedRate.divide(new BigDecimal(60), 10, BigDecimal.ROUND_HALF_UP);
                    // The holder is new, so this returns exactly the minutes added above.
                    int resourceEstimatedMinutes = rtch.getEstimatedMinutes();

                    rtch.addEstimatedCost(new BigDecimal(resourceEstimatedMinutes).multiply(resourceCostPerMinute));

                    index++;
                }

            }

        }
        catch (Exception e)
        {
            // A failure on one assignment skips the rest; holders put before it stay in the map.
            logger.error("Exception:getEstimatedHoursAndCostsPerResource", e);
        }

    }

    /**
     * Adds each timesheet's minutes and cost to the holder of the timesheet's user, so resources
     * that logged time without an assignment still get a holder. A timesheet's own bill rate
     * overrides the schedule rate the same way a task bill rate does in the estimate pass.
     */
    public static void processTimesheetsPerResource(TCComponent scheduleTask, Map<String, ResourceTimeCostHolder> resHolders)
    {
        try
        {
            RACInterface racinterface = RACInterfaceFactory.singleton().getRACInterface(scheduleTask.getSession(),
                    TaskHelper.getMasterSchedule());
            // The timesheet query takes a set of tasks and returns a map keyed by task uid, hence
            // the one-element set and the uid lookup.
            Set _tasks = new HashSet<TCComponent>();
            _tasks.add(scheduleTask);
            Map _sheetsPerTask = racinterface.getTimeSheetsViaSOA(_tasks);
            List<TCComponent> sheets = (List<TCComponent>) _sheetsPerTask.get(scheduleTask.getUid());

            // No timesheets for the task leaves the map unchanged.
            if (sheets != null)
            {
                for (TCComponent timesheet : sheets)
                {
                    TCComponent user = timesheet.getReferenceProperty("user_tag");
                    TCComponent scheduleLine = TaskHelper.getScheduleForTask(scheduleTask);
                    String rate = ScheduleHelper.getResourceRate(scheduleLine, user) == null ? EMPTY_COST : ScheduleHelper
                            .getResourceRate(scheduleLine, user);

                    // A timesheet user whose uid matches an assigned resource adds to that
                    // resource's estimate holder instead of a new one.
                    ResourceTimeCostHolder rtch = resHolders.get(timesheet.getReferenceProperty("user_tag").getUid());
                    if (rtch == null)
                    {
                        rtch = new ResourceTimeCostHolder(timesheet.getReferenceProperty("user_tag").getUid());
                        resHolders.put(timesheet.getReferenceProperty("user_tag").getUid(), rtch);
                        rtch.setUserCoreRate(rate);
                    }

                    int minutes = timesheet.getIntProperty("minutes");

                    BigDecimal rateValueDisplayed = new BigDecimal(rate);
                    if (timesheet.getReferenceProperty("billrate_tag") != null)
                    {
                        TCComponent billrate = timesheet.getReferenceProperty("billrate_tag");
                        if (billrate != null)
                        {
                            String costString = billrate.getReferenceProperty("costvalue_form_tag").getStringProperty("cost");
                            BigDecimal rateValue = null;
                            if ((costString != null) && (!"".equals(costString.trim())))
                            {
                                rateValue = new BigDecimal(costString);
                            }
                            int rateType = billrate.getIntProperty("tc_type");

                            if (rateValue != null && rateType == 0)
                            {
                                // percentage
                                rateValueDisplayed = rateValue.multiply(new BigDecimal(rate));
                            }
                            else if (rateValue != null)
                            // hourly
                            {
                                rateValueDisplayed = rateValue;
                            }
                        }

                    }

                    // Both rates are overwritten for every timesheet, so a holder ends with the
                    // rates of the last timesheet processed, and later allocation charges that
                    // rate.
                    rtch.setUserCoreRate(rate);
                    rtch.setUserModifiedRate(String.valueOf(rateValueDisplayed));

                    BigDecimal rateValue = rateValueDisplayed;

                    BigDecimal costPerMinute = rateValue.divide(new BigDecimal(60), 10, BigDecimal.ROUND_HALF_UP);

                    // Example: 45 minutes at 80 per hour gives 1.3333333333 per minute, times 45,
                    // which is 59.9999999985; addAccruedTSCost and addAccruedTSMinutes also raise
                    // the holder's totals.
                    rtch.addAccruedTSCost(new BigDecimal(minutes).multiply(costPerMinute));
                    rtch.addAccruedTSMinutes(minutes);
                }
            }

        }
        catch (Exception e)
        {
            logger.error("Exception:processTimesheetsPerResource", e);
        }
    }

    /**
     * Places the work complete that approved work does not cover as allocated minutes and cost. A
     * single assignment gets all of it. With no assignment, a holder under the null key receives
     * the task estimate and the minutes but no rate or cost. With several, minutes first go one at
     * a time to the resource furthest behind its estimate, then by estimate share, then
     * round-robin.
     */
    public static void allocateNonTimesheetWorkPerResource(TCComponent scheduleTask, Map<String, ResourceTimeCostHolder> resHolders)
    {
        try
        {

            Collection resourceAssignments = RACInterfaceFactory.singleton().getRACInterface(scheduleTask.getSession(),
                    TaskHelper.getMasterSchedule()).getInternalAssignments(scheduleTask);
            int count = resourceAssignments.size();
            int workComplete = TaskHelper.getWorkComplete(scheduleTask);
            int workApproved = TaskHelper.getApprovedWork(scheduleTask);
            // Zero or negative when approved work meets or exceeds work complete; the one- and
            // zero-assignment paths pass the value on unchanged, while the multi-assignment loops
            // place nothing.
            int minutesToPlace = workComplete - workApproved;
            if (count == 1)
            {
                // allocateToResource expects a holder for this uid already in the map, as the
                // estimate pass leaves.
                String uid = TaskHelper.getResourceFromResourceAssignment((TCComponent) resourceAssignments.iterator().next()).getUid();
                allocateToResource(uid, minutesToPlace, resHolders);
            }
            else if (count == 0)
            {
                ResourceTimeCostHolder rtch = new ResourceTimeCostHolder(null);
                rtch.addEstimatedMinutes(TaskHelper.getWorkEstimate(scheduleTask));
                rtch.addAllocatedMinutes(minutesToPlace);

                // The map passed in must accept a null key, as HashMap does.
                resHolders.put(null, rtch);

            }
            else
            {
                String[] resourceUids = new String[count];
                double[] shares = new double[count];

                double[] percents = new double[count];

                int[] accruedMinutes = new int[count];
                int[] allocatedMinutes = new int[count];
                int[] estMinutes = new int[count];

                int index = 0;

                for (Iterator iterator = resourceAssignments.iterator(); iterator.hasNext(); index++)
                {
                    TCComponent resourceAssignment = (TCComponent) iterator.next();
                    TCComponent resource = TaskHelper.getResourceFromResourceAssignment(resourceAssignment);

                    resourceUids[index] = resource.getUid();

                    // Each assigned resource must already have a holder here; a missing one throws
                    // and nothing is allocated for the task.
                    ResourceTimeCostHolder resTimeCostHolder = resHolders.get(resource.getUid());

                    accruedMinutes[index] = resTimeCostHolder.getTotalAccruedMinutes();
                    allocatedMinutes[index] = 0;
                    estMinutes[index] = resTimeCostHolder.getEstimatedMinutes();

                    // Share of the task estimate, e.g. 300 of 600 minutes gives 0.5.
                    shares[index] = ((double) resTimeCostHolder.getEstimatedMinutes()) / TaskHelper.getWorkEstimate(scheduleTask);

                    // Ratio of accrued to estimated minutes; a zero estimate gives Infinity, or
                    // NaN with nothing accrued, since double division does not throw.
                    percents[index] = ((double) resTimeCostHolder.getTotalAccruedMinutes()) / ((double) resTimeCostHolder.getEstimatedMinutes());
                }

                // first bring all people to the same accrued
                // percentage
                while (!equalPercentages(percents) && minutesToPlace > 0)
                {
                    // Example: estimates 100 and 200 with 50 and 40 accrued give ratios 0.5 and
                    // 0.2; the second resource takes 60 minutes, reaching 100 / 200 = 0.5, and the
                    // loop stops with the rest left for the next phase.
                    int minPercentIndex = getLowestIndex(percents);
                    allocatedMinutes[minPercentIndex]++;
                    accruedMinutes[minPercentIndex]++;
                    minutesToPlace--;
                    // Only the changed entry is recomputed; the others cannot have moved.
                    percents[minPercentIndex] = ((double) accruedMinutes[minPercentIndex])
                            / (double) estMinutes[minPercentIndex];

                }

                // Example: estimates 100 and 200 of 300 give shares one third and two thirds; 20
                // remaining minutes split as round(6.67) = 7 and round(13.33) = 13.
                if (minutesToPlace > 0)
                {
                    int minutesLeft = minutesToPlace;
                    for (int i = 0; i < resourceUids.length; i++)
                    {
                        // Rounding uses the amount remaining at the start of this phase for every
                        // resource, while the cap uses what is still left, so after upward
                        // rounding later resources can get less.
                        int minutesToAdd = (int) Math.round(shares[i] * minutesToPlace);

                        // never place more than what is left
                        if (minutesToAdd > minutesLeft)
                        {
                            minutesToAdd = minutesLeft;
                        }

                        allocatedMinutes[i] = allocatedMinutes[i] + minutesToAdd;
                        accruedMinutes[i] = accruedMinutes[i] + minutesToAdd;
                        minutesLeft = minutesLeft - minutesToAdd;
                    }
                    minutesToPlace = minutesLeft;
                }

                // Minutes that rounding left over, for example when shares sum to less than one,
                // go one each to resources from index 0 in turn.
                int i = 0;
                while (minutesToPlace > 0)
                {
                    int index2 = i % count;
                    allocatedMinutes[index2]++;
                    accruedMinutes[index2]++;
                    minutesToPlace--;

                    i++;
                }

                // allocatedMinutes holds the sum of all three phases; accruedMinutes served only
                // to steer the first phase.
                for (int j = 0; j < resourceUids.length; j++)
                {
                    allocateToResource(resourceUids[j], allocatedMinutes[j], resHolders);
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Exception:allocateNonTimesheetWorkPerResource", e);
        }
    }

    /**
     * Ratios count as equal when the highest and lowest differ by less than 0.00001.
     */
    private static boolean equalPercentages(double[] percents)
    {
        boolean equal = false;

        int indexHigh = getHighestIndex(percents);
        int indexLow = getLowestIndex(percents);

        if ((percents[indexHigh] - percents[indexLow]) < .00001)
        {
            equal = true;
        }

        return equal;
    }

    /**
     * Ties go to the earliest index, so among equally low resources the first receives the next
     * minute.
     */
    private static int getLowestIndex(double[] percents)
    {
        int lowIndex = 0;
        double lowPercent = percents[lowIndex];

        for (int i = 1; i < percents.length; i++)
        {
            if (percents[i] < lowPercent)
            {
                lowPercent = percents[i];
                lowIndex = i;
            }
        }

        return lowIndex;
    }

    /**
     * Ties go to the earliest index, as in getLowestIndex.
     */
    private static int getHighestIndex(double[] percents)
    {
        int highIndex = 0;
        double highPercent = percents[highIndex];
        for (int i = 1; i < percents.length; i++)
        {
            if (percents[i] > highPercent)
            {
                highPercent = percents[i];
                highIndex = i;
            }
        }

        return highIndex;
    }

    /**
     * Charges the modified rate, or the core rate when none is set, at ten decimals per minute; a
     * missing holder or unparsable rate throws to the caller's catch.
     */
    private static void allocateToResource(String myUid, int minutes, Map<String, ResourceTimeCostHolder> resHolders)
    {
        ResourceTimeCostHolder rtch = resHolders.get(myUid);

        rtch.addAllocatedMinutes(minutes);
        String rate = rtch.getUserModifiedRate() == null ? rtch.getUserCoreRate() : rtch.getUserModifiedRate();
        BigDecimal resourceCostPerMinute = new BigDecimal(rate).divide(new BigDecimal(60), 10,
                BigDecimal.ROUND_HALF_UP);
        rtch.addAllocatedCost(new BigDecimal(minutes).multiply(resourceCostPerMinute));
    }

    /**
     * Allocates all work complete to every holder in the map by its share of the task estimate,
     * rounding cost to two decimals after multiplying. Example: estimate 150 of 600 with 400
     * minutes complete gives 0.25 times 400, which is 100 minutes; at 75 per hour that is 75 times
     * 100 / 60 = 125.00. A holder without a modified rate makes the BigDecimal constructor throw,
     * ending the loop through the catch.
     */
    public static void allocateAllWorkPerResource(TCComponent scheduleTask, Map<String, ResourceTimeCostHolder> resHolders)
    {
        try
        {
            int workComplete = TaskHelper.getWorkComplete(scheduleTask);
            int totalEstimate = TaskHelper.getWorkEstimate(scheduleTask);

            for (ResourceTimeCostHolder rtch : resHolders.values())
            {
                double percentEstimate = ((double) rtch.getEstimatedMinutes()) / totalEstimate;
                int actualMinutesAllocated = (int) Math.round(percentEstimate * workComplete);

                rtch.addAllocatedMinutes(actualMinutesAllocated);

                rtch.addAllocatedCost(new BigDecimal(rtch.getUserModifiedRate()).multiply(new BigDecimal(
                        actualMinutesAllocated)).divide(BD_60, 2, BigDecimal.ROUND_HALF_UP));
            }
        }
        catch (Exception e)
        {
            logger.error("Exception:allocateAllWorkPerResource", e);
        }
    }
}
