/*
 * Turns the chart model's per-day stacks of task entries into tooltip text and numeric series for
 * a date window. generateDatasets walks each day bin inside the command's start and end dates. For
 * every entry with work or overload minutes, it adds one tooltip line and one percentage of
 * capacity at the same position in two parallel vectors. Along the way it fills two per-day maps,
 * the rounded total load and the segment breakdowns, which the two getters return, so
 * generateDatasets must run before them. AdapterJFreeChart also calls the static calculateOverload
 * and calculateTotalPercent helpers.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.Vector;

/**
 * <b> AdapterChartDataSets <b>
 * This is the adapter to get data sets for charts
 */
public final class AdapterChartDataSets
{
    /**
     * Taken from the command in the constructor; when it is null, generateDatasets returns an
     * empty map.
     */
    private IChartModel     chartModel = null;

    private IGraphCommand     graphCommand;

    /**
     * Maps a day bin time in milliseconds to the rounded load percent of that day. Entries from
     * earlier calls stay unless the same day is written again.
     */
    private TreeMap<Long, Double>         dailyResourceLoad;

    /**
     * Maps a day bin to the capacity percentages of each work or overload segment, in the same
     * order as that day's tooltips.
     */
    private TreeMap<Long, Vector<Double>> dailyResourceLoadBreakDown;
  

    /**
     * Creates the adapter for the chart model held by the given command
     * 
     * @param graphCommand
     */
    public AdapterChartDataSets(IGraphCommand graphCommand )
    {
        // The cast requires the command to carry an IChartModel; any other non-null object makes
        // it throw ClassCastException.
        chartModel = (IChartModel)graphCommand.getObject();
        this.graphCommand = graphCommand;
        
        dailyResourceLoad = new TreeMap<Long,Double>();
        
        dailyResourceLoadBreakDown = new TreeMap<Long,Vector<Double>>();
    }

    /**
     * Only a request for TreeMap.class does any work; any other class gets back an empty map. The
     * result maps each in-range day bin to its tooltip lines, and the two shared load maps are
     * filled along the way.
     */
    public <T> TreeMap<Long,Vector<String>> generateDatasets(Class<T> clas){
    	
    	
    	// Fixed to "false", so the tooltip chosen below is always the detailed message.
    	String enableShortTooltip = "false";
    	
    	TreeMap<Long,Vector<String>> resourceLoadToolTip = new TreeMap<Long,Vector<String>>();
    	
    	if (clas ==  TreeMap.class){  
            if (chartModel == null)
            {
                return resourceLoadToolTip;
            }

            // Both bounds are inclusive and are compared against the bin keys as epoch
            // milliseconds.
            long startDate = graphCommand.getStartDate().getTimeInMillis();
            long endDate = graphCommand.getEndDate().getTimeInMillis();

            long binValue;

            for (Iterator<Long> e2 = chartModel.getStackMap().keySet().iterator(); e2.hasNext();)
            {

                binValue = e2.next().longValue();

                TreeMap<Double,IDaySingleTask> stackValue = chartModel.getStackMap().get(Long.valueOf(binValue));
                if (stackValue == null)
                {
                    continue;
                }
                String dateStr = "";
                // The doubled quote prints one literal apostrophe ahead of the two-digit year.
                dateStr = new SimpleDateFormat("EEE, MMM d, ''yy").format(new Date(binValue));

                if (binValue >= startDate && binValue <= endDate)
                {
                    // Total overload minutes for the whole day, shown as the total overload in
                    // every overload tooltip of that day.
                    int overLoadTasksCount = calculateOverload(stackValue);
                    
                    double breakDown = 0.0d;

                    double totalTaskMinutes = 0.0d;

                    // Example: a 480-minute capacity with 300 work minutes in one entry and 240
                    // work plus 60 overload in another gives 600 / 480 * 100 = 125.
                    double loadPercentage = Math.round(calculateTotalPercent(stackValue));
                    
                    dailyResourceLoad.put(binValue, loadPercentage);
                    
                    String testString = "";

                    // numbers the overload entries of this day
                    int removeDuplicatesCount = 0;

                    // create a collection with no duplicates in the tree
                    Collection<Double> singleTaskCol = stackValue.keySet();
                		
                    Vector<String> dailyResourceLoadToolTips = new Vector<String>();
                    
                    Vector<Double> dailyResourceLoadBreakDowns = new Vector<Double>();
                    
                    // TreeMap keys iterate in ascending order, so tooltips and breakdown values
                    // come out in key order and stay paired by position.
                    for (Iterator<Double> iter = singleTaskCol.iterator(); iter.hasNext();)
                    {
                        IDaySingleTask singleTask = stackValue.get((Double) iter.next());
                        
                        if (singleTask.getTaskMinutes() > 0)
                        {
                            // Example: 120 work minutes against a 480-minute capacity gives 25.0
                            // percent.
                            breakDown = (singleTask.getTaskMinutes() / singleTask.getResourceMinutes()) * 100;

                            dailyResourceLoadBreakDowns.add(breakDown);
                            // Running total of work minutes over this and earlier entries of the
                            // day, with overload excluded, used for the availability figure.
                            totalTaskMinutes += singleTask.getTaskMinutes();

                            // Availability shrinks with each entry: with a 480-minute capacity, a
                            // first entry of 120 leaves 360 and a following entry of 180 leaves
                            // 180.
                            String availMins = HoursFormatter.format((int) Math.round(singleTask.getResourceMinutes() - totalTaskMinutes));
                            String taskMins = HoursFormatter.format((int) Math.round(singleTask.getTaskMinutes()));
                            String resMins = HoursFormatter.format((int) Math.round(singleTask.getResourceMinutes()));

                            // Positions 0 to 5 fill the placeholders {0} to {5}; the breakdown
                            // value is appended to the task name.
                            Object[] obs = { singleTask.getTaskName() + "->" + breakDown, singleTask.getSchName(), taskMins, resMins, availMins, loadPercentage };
                  
                            String enableShortTooltipMsg = "task={0}({1})" + " ::" + dateStr;
                            
                            String msg = "Task={0}({1})" +" ::" + "Work={2}"+" ::" + "Capacity={3}" + " ::" + "Availability={4}" + " ::" +"Load={5}%" +" :: "+ dateStr;

                            enableShortTooltipMsg = new MessageFormat(enableShortTooltipMsg).format(obs);
                            					
                            msg = new MessageFormat(msg).format(obs);

                            String tooltip = enableShortTooltip.equalsIgnoreCase("true") ? enableShortTooltipMsg : msg;

                            dailyResourceLoadToolTips.add(tooltip);

                        }

                        // An entry can carry both work and overload, and then it adds two tooltips
                        // and two breakdown values.
                        if (singleTask.getTaskMinutesOverLoad() > 0)
                        {
                            breakDown = (singleTask.getTaskMinutesOverLoad() / singleTask.getResourceMinutes()) * 100;
                            dailyResourceLoadBreakDowns.add(breakDown);
                            String availMins = HoursFormatter.format(0);
                            String taskMins = HoursFormatter.format((int) Math.round(singleTask.getTaskMinutesOverLoad()));
                            // Shows the day's total overload minutes from calculateOverload rather
                            // than a capacity.
                            String resMins = HoursFormatter.format(overLoadTasksCount);
                            // Numbers the overload segments 1, 2, 3 within the day, filling
                            // placeholder {6}.
                            int i = ++removeDuplicatesCount;
                            Object[] obs = { singleTask.getTaskName() + "->" + breakDown, singleTask.getSchName(), taskMins, resMins, availMins, loadPercentage,
                                    i };

                            String enableShortTooltipMsg = "task={0}({1}), (#{6})" + " ::" + dateStr;
                            String msg = "Task={0}({1}) ::Overload(#{6})" + "={2} ::Total Overload={3} ::Availability={4} ::Load={5}%"+" ::" + dateStr;
                           
                            enableShortTooltipMsg = new MessageFormat(enableShortTooltipMsg).format(obs);
                            
                            msg = new MessageFormat(msg).format(obs);

                            String tooltip = enableShortTooltip.equalsIgnoreCase("true") ? enableShortTooltipMsg : msg;

                            dailyResourceLoadToolTips.add(tooltip);

                        }

                    }
              
                    // Stored even when empty, so every in-range bin with a non-null stack gets a
                    // key.
                    resourceLoadToolTip.put(binValue, dailyResourceLoadToolTips);
                  
                    dailyResourceLoadBreakDown.put(binValue, dailyResourceLoadBreakDowns);

                }            
            }
            return resourceLoadToolTip;
        }
        return resourceLoadToolTip;
    }

    public TreeMap<Long, Double> getDataSetDailyResourceLoads() {
        return dailyResourceLoad;
    }	

    public TreeMap<Long, Vector<Double>> getDataSetDailyResourceLoadBreakDown() {
    	return dailyResourceLoadBreakDown;
    }	

    
    /**
     * Adds up the overload minutes of all non-null entries of one day. Because overload is an int,
     * each compound addition truncates: adding 60.0001 and then 30.5 gives 60 and then 90.
     */
    public static int calculateOverload( TreeMap<Double,IDaySingleTask> stackValue){
    	int overload = 0;
        Entry<Double, IDaySingleTask> entry;
        IDaySingleTask task;
        for (Iterator<Entry<Double,IDaySingleTask>> iter = stackValue.entrySet().iterator(); iter.hasNext();)
        {
        	   entry = iter.next();
        	   task = entry.getValue();
        	   
        	   if (task != null && task.getTaskMinutesOverLoad() > 0)
        	   {
        		   overload += task.getTaskMinutesOverLoad(); 
        	   }              
        }
    	return overload;
    }
 
    /**
     * Returns total work plus overload minutes as a percent of the capacity read from the first
     * non-null entry in key order; -1 marks that no capacity has been read yet. An empty map, a
     * map of only null entries, or a capacity of zero or less returns 0.
     */
    public static double calculateTotalPercent( TreeMap<Double,IDaySingleTask> stackValue){
    	double totalTaskMinutes = 0.0d;
    	double capacity = -1.0d;
    	
    	Entry<Double, IDaySingleTask> entry;
        IDaySingleTask task;
        for (Iterator<Entry<Double,IDaySingleTask>> iter = stackValue.entrySet().iterator(); iter.hasNext();)
        {
        	   entry = iter.next();
        	   task = entry.getValue();
        	   
        	   if (task != null)
        	   {
        		   totalTaskMinutes += task.getTaskMinutes() + task.getTaskMinutesOverLoad();
        		   
        		   if (capacity == -1){
        			   capacity = task.getResourceMinutes();
        		   }
        	   }              
        }
        
        return capacity <= 0.0 ? 0.0 : (totalTaskMinutes / capacity) * 100;
    }
    
}   // end of class
