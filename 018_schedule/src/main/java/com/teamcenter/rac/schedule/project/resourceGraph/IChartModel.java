/*
 * Contract for a resource chart model: bins of per-day task stacks keyed by a long, each bin
 * ordering its tasks by a double key in a TreeMap, plus a default calendar, a background and the
 * domain start and end dates that GraphModel resizes.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.charts.resourcegraph.ICalendarBackground;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

public interface IChartModel {

    public void addBin(long longValue,
            TreeMap<Double, IDaySingleTask> composedDaySingleTaskMap);

    public HashMap<Long, TreeMap<Double, IDaySingleTask>> getStackMap();

    public TCCalendarProxy getDefaultCalendar();

    public ICalendarBackground getCalendarBackground();

    public Calendar getDomainStartDate();

    public void setDomainStartDate(Calendar startDate);

    public Calendar getDomainEndDate();

    public void setDomainEndDate(Calendar endDate);

    public Object getSession();

}
