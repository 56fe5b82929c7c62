/*
 * Static helpers for schedule tasks. They parse and format percent-complete values, put tree
 * selections into row order, order tasks so predecessors come first, and map task states between
 * names, integer codes and localized labels. The two shared NumberFormat fields start null. Each
 * percent method calls its setup method before using a field, so a field is built on its first use
 * and reused after that. Task ordering uses one relationship helper, which is fetched when the
 * class loads.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TaskUtil {
    /**
     * Supplies the predecessors of each task that processSortForTask walks through.
     */
    private static TaskRelationshipUtil taskUtil = DataRelationshipUtilsFactory
						.singleton().getTaskRelationshipUtil();;
    /**
     * Percent format in the default locale, built by setupPercentFormat. It multiplies by 100 when
     * formatting and divides by 100 when parsing.
     */
    private static NumberFormat percentFormat = null;
    /**
     * Plain number format in the US locale, with no percent sign, built by setupHTMLPercentFormat.
     */
    private static NumberFormat htmlPercentFormat = null;
    
    /**
     * Runs the setup first, so callers never get a null format.
     */
    public static NumberFormat getPercentFormat() {
        setupPercentFormat();
        
        return percentFormat;
    }

    /**
     * Reorders sel in place by the tree row of each path. One path is already in order, and two
     * paths need at most one swap.
     */
    public static void sortTreeSelections(JTree tree, TreePath[] sel) {
        int paths = tree.getRowCount();
        int selectionLength = sel.length;
        if(selectionLength == 1) return;
        if(selectionLength == 2){
        	if(tree.getRowForPath(sel[0]) > tree.getRowForPath(sel[1])){
        		TreePath temp = sel[0];
        		sel[0] = sel[1];
        		sel[1] = temp;
        	}
        	return;
        }
        
        // Slots are indexed by row number, so rows 5, 2 and 7 fill slots 2, 5 and 7.
        TreePath[] treePath = new TreePath[paths];
        for (int i = 0; i < selectionLength; i++) {
            int path = tree.getRowForPath(sel[i]);
            treePath[path] = sel[i];
        }
        int selection = 0;
        // Walks the slots in row order and copies the filled ones back into sel. i only advances
        // on a filled slot, so the loop stops once all selected paths are placed: rows [5,2,7]
        // become [2,5,7].
        for (int i = 0; i < selectionLength; ) {
            if (treePath[selection] != null) sel[i++] = treePath[selection];
            selection++;
        }
    }

    /**
     * Returns a value on a 0–100 scale. For example, "50" becomes "50%", which parses to 0.5 and
     * is returned as 50.0. A null input throws a ParseException at offset 0.
     */
    public static float getTaskPercentComplete(String percent) throws ParseException {
        setupPercentFormat();
        
        if (percent == null)
            throw new ParseException("Null String", 0);
        
        // The percent format's parse expects the percent sign, so it is appended when missing.
        if (!percent.endsWith("%"))
            percent += "%";
        
        return percentFormat.parse(percent).floatValue() * 100f;
    }

    /**
     * Takes a value already on the 0–100 scale and prints it unchanged with 1–3 decimals: 42.5
     * gives "42.5". A negative value gives an empty string.
     */
    public static String formatTaskPercentForHTML(float percent) {
        setupHTMLPercentFormat();
        
        String percentStr;
        if (percent < 0)
            percentStr = "";
        else 
            percentStr = htmlPercentFormat.format(percent);
            
        return percentStr;
    }

    /**
     * Divides by 100 to offset the format's own multiplication, so 42.5 becomes 0.425 and prints
     * as a percent of 42.5. A negative value gives an empty string.
     */
    public static String formatTaskPercent(float percent) {
        setupPercentFormat();
        
        String percentStr;
        if (percent < 0)
            percentStr = "";
        else 
            percentStr = percentFormat.format(percent / 100f);
            
        return percentStr;
    }

    /**
     * Gives a value on the 0–100 scale. In a percent-linked schedule it uses the ratio of work
     * complete to work estimate times 100; otherwise it uses the stored percent. The result is
     * clamped to 0..100.
     */
    public static String getTaskPercentCompleteStringForHTML(Schedule sch, ScheduleTask task) {
        setupHTMLPercentFormat();
        
        double percentDouble = 0.0;
        if(sch.getPercentLinked()){
            percentDouble = (double)CalendarProperty.durationToTime(task.getWorkComplete()) / (double)CalendarProperty.durationToTime(task.getWorkEstimate());
            // A zero estimate gives NaN (0/0) or Infinity, which counts as 0.
            if(Double.isNaN(percentDouble) || Double.isInfinite(percentDouble)){
                percentDouble = 0.0;
            }
            percentDouble = percentDouble * 100.0;
        }else{
            percentDouble = task.getCompletePercent();
        }
        if(percentDouble < 0.0){
            percentDouble = 0.0;
        }
        percentDouble = Math.min(100.0, percentDouble);
        return htmlPercentFormat.format(percentDouble);
    }

    /**
     * Passes a fraction from 0 to 1, which the percent format shows as a percent.
     */
    public static String getTaskPercentCompleteString(Schedule sch, ScheduleTask task) {
        setupPercentFormat();

        return percentFormat.format( getTaskPercentComplete(sch,task));
    }

    /**
     * Works like the HTML variant but returns a fraction clamped to 0..1. For example, 2 days
     * complete of 8 estimated gives 0.25, and a stored 150 becomes 1.5, which clamps to 1.0.
     */
    public static double getTaskPercentComplete(Schedule sch, ScheduleTask task) {
        double percentDouble = 0.0;
        if(sch.getPercentLinked()){
            percentDouble = (double)CalendarProperty.durationToTime(task.getWorkComplete()) / (double)CalendarProperty.durationToTime(task.getWorkEstimate());
            if(Double.isNaN(percentDouble) || Double.isInfinite(percentDouble)){
                percentDouble = 0.0;
            }
        }else{
            percentDouble = task.getCompletePercent() / 100.0;
        }
        if(percentDouble < 0.0){
            percentDouble = 0.0;
        }
        percentDouble = Math.min(1.0, percentDouble);
        return percentDouble;
    }

    /**
     * Returns true at the first summary task. Null input, an empty array or an array of non-tasks
     * gives false.
     */
    public static boolean hasSummaryTask(Object[] objs) {
        boolean hasSummaryTask = false;
        if(objs != null){
            for(Object o : objs){
                if(o instanceof ScheduleTask){
                    if(((ScheduleTask)o).isSummary()){
                        hasSummaryTask = true;
                        return hasSummaryTask;
                    }
                }
            }
        }
        return hasSummaryTask;
    }

    /**
     * Lists each task after its predecessors. The map first marks every input element FALSE; a
     * task flips to TRUE once it is added, which stops it from being added twice. An element that
     * is not a ScheduleTask fails the cast and is skipped.
     */
    public static ArrayList sortTasks(Collection tasks){
        HashMap used = new HashMap();
        Iterator iter = tasks.iterator();
        while(iter.hasNext()){
            Object task = iter.next();
            used.put(task, Boolean.FALSE);
        }
        
        ArrayList<ScheduleTask> sortedTasks = new ArrayList<ScheduleTask>();

        iter = tasks.iterator();
        while(iter.hasNext()){
            ScheduleTask task;
            try{
                task = (ScheduleTask) iter.next();
                processSortForTask(task,sortedTasks,used);
            }catch(Exception e){
            }
        }
        return sortedTasks;
    }

    /**
     * A null or unknown name gives 0. Note that "complete" maps to 3 and "closed" to 2, matching
     * convertStateInt.
     */
    public static int convertStateString(String stateString) {
        int state = 0;
        if(stateString != null){
            if(stateString.equals("not_started")){
                state = 0;
            }else if(stateString.equals("in_progress")){
                state =  1;
            }else if(stateString.equals("complete")){
                state = 3;
            }else if(stateString.equals("closed")){
                state = 2;
            }else if (stateString.equals("aborted")){
                state = 4;
            }
        }
        return state;
    }

    /**
     * Inverse of convertStateString. Any unknown code gives "not_started".
     */
    public static String convertStateInt(int state) {
        String stateStr = "not_started";
        switch(state){
            case 0:
                 stateStr = "not_started";
                 break;
            case 1:
                stateStr = "in_progress";
                break;
            case 2:
                stateStr = "closed";
                break;
            case 3:
                stateStr = "complete";
                break;
            case 4:
                stateStr = "aborted";
                break;
        }
        return stateStr;
    }

    /**
     * Same codes, but returns labels from Messages. An unknown code gets the not-started label.
     */
    public static String getStateString(int state) {
    	String str = Messages.getString("TaskUtil.STATE_NOT_STARTED");
        switch(state){
            case 0:
            	str = Messages.getString("TaskUtil.STATE_NOT_STARTED");
            	break;
            case 1:
            	str = Messages.getString("TaskUtil.STATE_IN_PROGRESS");
            	break;
            case 2:
            	str = Messages.getString("TaskUtil.STATE_CLOSED");
            	break;
            case 3:
            	str = Messages.getString("TaskUtil.STATE_COMPLETE");
            	break;
            case 4:
            	str = Messages.getString("TaskUtil.STATE_ABORTED");
            	break;
        }
        return str;
    }

    /**
     * Visits depth-first, predecessors before the task itself. A predecessor that is not in the
     * map is walked through but never added, so the result holds only tasks from the input
     * collection. Any exception ends the visit silently.
     */
    private static void processSortForTask(ScheduleTask task,
            ArrayList sortedTasks, HashMap used) {
        try{
            if(used.containsKey(task)){
                Boolean completed = (Boolean) used.get(task);
                if(completed.booleanValue()){
                    return;
                }
            }
            Collection tasks = (Collection) taskUtil.getTaskPredecessors(task);
            if(tasks != null && tasks.size() != 0){
                Iterator iter = tasks.iterator();
                while(iter.hasNext()){
                    ScheduleTask preTask = (ScheduleTask) iter.next();
                    processSortForTask(preTask,sortedTasks,used);
                }
            }
            if(used.containsKey(task)){
                sortedTasks.add(task);
                used.put(task, Boolean.TRUE);
            }
        }catch(Exception e){
        }
    }

    /**
     * Shows 1 to 3 fraction digits of the scaled value, so 0.5 prints as 50.0 percent.
     */
    private static void setupPercentFormat() {
        if (percentFormat == null) {
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMinimumFractionDigits(1);
            percentFormat.setMaximumFractionDigits(3);
        }
    }

    /**
     * The US locale makes the decimal separator '.' whatever the default locale is.
     */
    private static void setupHTMLPercentFormat() {
        if (htmlPercentFormat == null) {
            htmlPercentFormat = NumberFormat.getNumberInstance(Locale.US);
            htmlPercentFormat.setMinimumFractionDigits(1);
            htmlPercentFormat.setMaximumFractionDigits(3);
        }
    }

}
