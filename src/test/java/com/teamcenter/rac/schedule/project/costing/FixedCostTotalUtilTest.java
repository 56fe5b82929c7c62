/*
 * Totals four fixed costs on one task through FixedCostTotalUtil.totalFixedCosts in four task
 * states, checking the estimated total, the accrued total and the result's currency. Each task
 * comes from the task helper, with its server state string converted by TaskUtil. Each cost comes
 * from the cost helper in USD.
 */
package com.teamcenter.rac.schedule.project.costing;

import static org.junit.Assert.assertEquals;

import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.utils.TaskUtil;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.FixedCostImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.ScheduleTaskImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/**
 * A task's fixed costs add up to its estimate, and accrue by the cost's accrual type (on start,
 * by percent complete, on finish) unless an actual cost is entered.
 */
public class FixedCostTotalUtilTest
{
    /**
     * Estimates add up to 650 (100 + 200 + 50 + 300). The last cost has its actual of 250 in use,
     * so it adds 250 to every accrued total but still adds its 300 estimate.
     */
    private static final List<FixedCost> COSTS = Arrays.<FixedCost> asList(
            cost(1, "100", null, false, 0),
            cost(2, "200", null, false, 1),
            cost(3, "50", null, false, 2),
            cost(4, "300", "250", true, 1));

    @Test
    public void costsAccrueByTheTaskProgress()
    {
        // Not started: only the actual 250 accrues. At 40 percent: 250 + 100 (type 0) + 80 (40% of
        // 200, type 1) = 430. Complete or closed: 250 + 100 + 200 + 50 = 600.
        assertTotals(task("not_started", 0), "650", "250");
        assertTotals(task("in_progress", 40), "650", "430");
        assertTotals(task("complete", 100), "650", "600");
        assertTotals(task("closed", 100), "650", "600");
    }

    private static void assertTotals(ScheduleTaskImpl task, String estimated, String accrued)
    {
        CostHolder holder = FixedCostTotalUtil.totalFixedCosts(task, "USD", COSTS);
        assertEquals(0, new BigDecimal(estimated).compareTo(holder.getEstimatedCost().getValue()));
        // The accrued value is rounded to six places before the comparison, so digits past the
        // sixth place from the percent share don't count. The failure message shows the unrounded
        // value.
        assertEquals(holder.getAccuredCost().getValue().toPlainString(), 0,
                new BigDecimal(accrued).compareTo(holder.getAccuredCost().getValue().setScale(6, RoundingMode.HALF_UP)));
        assertEquals("USD", holder.getAccuredCost().getCurrency());
    }

    private static FixedCost cost(long id, String estimate, String actual, boolean useActual, int accrualType)
    {
        // The third argument, 7, matches the first argument of the task built below.
        return new FixedCostImpl(id, "cost" + id, 7, new CostValueImpl(estimate, "USD"),
                actual == null ? null : new CostValueImpl(actual, "USD"), useActual, accrualType, "", "", "");
    }

    /** A task with its state as the server names it, converted as the schedule's data transformer does. */
    private static ScheduleTaskImpl task(String state, double percent)
    {
        // Start is the current time and finish is five days later. Only the state and the percent
        // complete differ between the four tasks.
        Calendar start = Calendar.getInstance();
        Calendar finish = (Calendar) start.clone();
        finish.add(Calendar.DATE, 5);
        return new ScheduleTaskImpl(7, 1, 0, "Task", start, finish, 2400, 2400, 0, 0, 0, false, null, null, 0, percent, TaskUtil.convertStateString(state));
    }
}
