/*
 * Builds a JFreeChart TimeTableXYDataset from the chart model's per-day stacks for the command's
 * date window, with one y value per work or overload segment of each day. Tooltip text comes from
 * registry message patterns filled with work, capacity, availability, load percent, a formatted
 * date and a calendar label. That text also serves as the series key of each point. Preferences
 * read through ResourceGraphBasePanel choose between short and full tooltips and set the date
 * pattern. Load totals come from the static helpers of AdapterChartDataSets, and
 * getCalendarBackground forwards to the model.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.charts.resourcegraph.IAdapterJFreeChart;
import com.teamcenter.rac.charts.resourcegraph.ICalendarBackground;
import com.teamcenter.rac.charts.resourcegraph.ResourceGraphBasePanel;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.util.Registry;

import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.jfree.data.time.Day;
import org.jfree.data.time.TimeTableXYDataset;

/**
 * <b> AdapterJFreeChart <b> This is the adapter to get data sets for charts
 */
public class AdapterJFreeChart implements IAdapterJFreeChart
{
    /**
     * Null when the command carries no model; getDataSet then returns an empty dataset and
     * getCalendarBackground returns null.
     */
    private IChartModel      chartModel = null;

    private IGraphCommand     graphCommand;
    

    /**
     * Creates the adapter for the chart model held by the given command
     * 
     * @param graphCommand
     */
    public AdapterJFreeChart(IGraphCommand graphCommand )
    {
        chartModel = (IChartModel)graphCommand.getObject();
   
        this.graphCommand = graphCommand;
        
    }

    /**
     * Only TimeTableXYDataset.class yields a dataset; any other class gets a plain new Object, so
     * callers must cast according to the class they asked for.
     */
    public <T> Object getDataSet(Class<T> clas)
    {
        
        // Supplies the tooltip message patterns and the localized calendar labels used below.
        Registry resources = Registry.getRegistry("com.teamcenter.rac.schedule.project.resourceGraph.resourceGraph");

        TimeZone timeZone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        
        if (clas == TimeTableXYDataset.class)
        {
            TimeTableXYDataset dataset = new TimeTableXYDataset(timeZone, locale);
 
            if (chartModel == null)
            {
                return dataset;
            }

            // the reference calendar preference is the fallback label when the
            // default calendar cannot be read
           
            TCSession session = (TCSession) chartModel.getSession();

            String calType = ResourceGraphBasePanel.getPreference(session, 4, "scheduling_graph_reference_calendar",
                    "resource_calendar_type");

            String timeZoneLabel = "";
            try
            {

                // Calendar types 0 and 1 give the localized standard label to a calendar named
                // "Standard" in any letter case, and their own name to any other calendar. Type 3
                // gives the localized default label, and other types use the calendar name. A null
                // default calendar throws inside the try and ends in the catch.
                switch (chartModel.getDefaultCalendar().getCalType())
                {
                    case 1:
                    case 0:
                    {
                        if (chartModel.getDefaultCalendar().getName().equalsIgnoreCase("Standard"))
                        {
                            timeZoneLabel = resources.getString("calendar.type.standard");
                        }
                        else
                        {
                            timeZoneLabel = chartModel.getDefaultCalendar().getName();
                        }
                        break;
                    }
                    case 3:
                    {
                        timeZoneLabel = resources.getString("calendar.type.default");
                    }
                    break;
                    default:
                    {
                        timeZoneLabel = chartModel.getDefaultCalendar().getName();
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception while reading the calendar leaves the label as the reference
                // calendar preference.
                timeZoneLabel = calType;
            }
         
            // With "true", every tooltip uses the short form.
            String legendTaskKey = ResourceGraphBasePanel.getPreference(session, "scheduling_graph_task_legend", "false");

            // Matters only when the legend preference is "false"; then "false" here also picks the
            // short form.
            String singleColorKey = ResourceGraphBasePanel.getPreference(session, "scheduling_graph_histogram_single_color", "true");
            
            

            Collection<Long> keyset = chartModel.getStackMap().keySet();
            long startDate = graphCommand.getStartDate().getTimeInMillis() ;
            long endDate = graphCommand.getEndDate().getTimeInMillis() ;
            // The pattern comes from preferences. An invalid pattern makes the SimpleDateFormat
            // constructor throw, and the locale's default pattern is used instead.
            String dateFormat = ResourceGraphBasePanel.getPreference(session, "scheduling_graph_date_format", "E, MM:dd:yy");
            SimpleDateFormat sdf = null; 
            
            try
            {
                sdf = new SimpleDateFormat(dateFormat);
            }
            catch (Exception e)
            {
                sdf = new SimpleDateFormat();
            }
            Date date = null;
            for ( Long binValue : keyset )
            {
                TreeMap stackValue = (TreeMap) chartModel.getStackMap().get(binValue);
                if (stackValue == null)
                {
                    continue;
                }
                // Both ends are inclusive, compared as epoch milliseconds.
                if (binValue >= startDate && binValue <= endDate)
                {
                    date = new Date(binValue);
                    StringBuffer sb = new StringBuffer();
                    FieldPosition pl = new FieldPosition(0);
                    // The date label fills placeholder {6} of the work tooltip and {7} of the
                    // overload tooltip.
                    String dateLable = sdf.format(date, sb, pl).toString();
                    // The day's total overload minutes, shown as the overload total in each
                    // overload tooltip.
                    int overLoadTasksCount = AdapterChartDataSets.calculateOverload(stackValue);
                    
                    double breakDown = 0.0d;
                    double totalTaskMinutes = 0.0d;
                    // Rounded whole percent of capacity used by all entries of the day, with work
                    // and overload counted together.
                    double loadPercentage = Math.round(AdapterChartDataSets.calculateTotalPercent(stackValue));
                       
                    // Numbers the day's overload segments 1, 2, 3, so that their texts, which act
                    // as series keys, differ from one another.
                    int removeDuplicatesCount = 0;
                    IDaySingleTask singleTask;
                    Map.Entry<Double, IDaySingleTask> entry = null;
                    for (Iterator<Map.Entry<Double, IDaySingleTask>> iter = stackValue.entrySet().iterator(); iter.hasNext();)
                    {
                        entry = iter.next();
                        singleTask = entry.getValue();                        
                        if (singleTask.getTaskMinutes() > 0)
                        {
                            double resMinutes;
                            resMinutes = singleTask.getResourceMinutes();
                            // A capacity of zero or less gives 0 instead of dividing; otherwise,
                            // for example, 120 of 480 minutes gives 25.0.
                            breakDown = (resMinutes <= 0.0) ? 0.0 : singleTask.getTaskMinutes() / resMinutes * 100;
                            totalTaskMinutes += singleTask.getTaskMinutes();

                            // Availability subtracts the running work total of this and earlier
                            // entries, with overload excluded: with a 480-minute capacity, 120 and
                            // then 180 work minutes give 360 and then 180.
                            String availMins = HoursFormatter.format((int) Math.round(singleTask.getResourceMinutes() - totalTaskMinutes));
                            String taskMins = HoursFormatter.format((int) Math.round(singleTask.getTaskMinutes()));
                            String resMins = HoursFormatter.format((int) Math.round(singleTask.getResourceMinutes()));

                            // Positions 0 to 7 fill the placeholders {0} to {7} of the registry
                            // patterns.
                            Object[] obs = { singleTask.getTaskName() , singleTask.getSchName(),
                                    taskMins, resMins, availMins, loadPercentage, dateLable, timeZoneLabel };

                            String msgShort = new MessageFormat(resources.getString("task.tooltip.short")).format(obs);
                            String msg = new MessageFormat(resources.getString("task.tooltip")).format(obs);

                            Day day = new Day(date);

                            // Legend "true" picks the short form, while legend "false" with single
                            // color "true" keeps the full form. The next check switches legend
                            // "false" with single color "false" to the short form.
                            String tooltip = (legendTaskKey.equalsIgnoreCase("true")) ? msgShort : msg;
                            if(legendTaskKey.equalsIgnoreCase("false")&& singleColorKey.equalsIgnoreCase("false"))
                            {
                                tooltip = msgShort;
                            }
                            // The tooltip is the series key, so identical text for the same day
                            // replaces the earlier value; passing false skips firing a change
                            // event for each point.
                            dataset.add(day, breakDown, tooltip, false);

                        }

                        if (singleTask.getTaskMinutesOverLoad() > 0)
                        {
                            double resMinutes ;
                            resMinutes = singleTask.getResourceMinutes();
                            // Uses the same guarded percent as for work, computed from the
                            // overload minutes.
                            breakDown = (resMinutes <= 0.0) ? 0.0 : singleTask.getTaskMinutesOverLoad() / resMinutes * 100;

                            String availMins = HoursFormatter.format(0);
                            String taskMins = HoursFormatter.format((int) Math.round(singleTask.getTaskMinutesOverLoad()));
                            // The day's total overload minutes, not a capacity.
                            String resMins = HoursFormatter.format(overLoadTasksCount);
                            int i = ++removeDuplicatesCount;

                            // Position 6 holds the segment number, so the date moves to {7} and
                            // the calendar label to {8}.
                            Object[] obs = { singleTask.getTaskName(), singleTask.getSchName(),
                                    taskMins, resMins, availMins, loadPercentage, i, dateLable, timeZoneLabel };

                            String msgShort = new MessageFormat(resources.getString("task.tooltip.short.overload")).format(obs);
                            String msg = new MessageFormat(resources.getString("task.tooltip.overload")).format(obs);

                            Day day = new Day(date);

                            String tooltip = (legendTaskKey.equalsIgnoreCase("true")) ? msgShort : msg;
                            
                            tooltip = (legendTaskKey.equalsIgnoreCase("true")) ? msgShort : msg;

                            if(legendTaskKey.equalsIgnoreCase("false")&& singleColorKey.equalsIgnoreCase("false"))
                            {
                                tooltip = msgShort;

                            }
                            dataset.add(day, breakDown, tooltip, false);

                        }
                    }
                }

            }
            

            // Treats the x values as points in time rather than intervals when the domain range is
            // worked out.
            dataset.setDomainIsPointsInTime(true);
            return dataset;

        }
        // end of class type is TimeTableXYDataset

        return new Object();

    }
    
 

    /**
     * Null when no model was supplied; otherwise the model's calendar background, which can itself
     * be null.
     */
    @Override
    public ICalendarBackground getCalendarBackground()
    {
        return chartModel == null ? null : chartModel.getCalendarBackground(); 
    }

}   // end of class
