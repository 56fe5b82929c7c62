/*
 * Static helpers for the schedule client that read, format and package schedule task properties.
 * getTaskValue asks getDataType for a type code for a dotted "Type.attr" name, then reads the
 * attribute by that code and joins array values with commas. getTaskFormattedValue and
 * getFormattedRollupValues turn raw values into display text such as dates, hour counts, priority
 * labels and percents. Two lazily built NumberFormat fields are shared by the percent helpers, and
 * each helper calls its setup method before use. Other helpers order tree selections, drop
 * duplicate tasks, expand relations through the DataManagement service and fill ScheduleManagement
 * update containers for task creation.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.common.gantt.calendar.CalendarProperty;
import com.teamcenter.rac.schedule.pgmview.ProgramViewUtil;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.project.common.gui.SchedulingPropertiesAttrMap;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.soa.client.model.Property;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TaskUtil {
    /**
     * Registry bound to this class; sortTasks reads its message text and title keys from it when a
     * component cannot be processed.
     */
    static Registry r = Registry.getRegistry(new TaskUtil());
    /**
     * Preference names, kept as shared constants so every caller reads and writes the same
     * preference keys.
     */
    public static final String PREF_SCHEDULETASK_AVAILABLE_ATTRIBUTES_WITH_RELATIONS = "ScheduleTaskAvailableAttributesWithRelations";
    public static final String PREF_SCHEDULETASK_AVAILABLE_ATTRIBUTES = "ScheduleTaskAvailableAttributes";
    public static final String PREF_SCHEDULE_AVAILABLE_ATTRIBUTES = "ScheduleAvailableAttributes";
    public static final String PREF_COMBINED_AVAILABLE_ATTRIBUTES = "CombinedAvailableAttributes";
    public static final String PREF_SCHEDULE_COLUMNS_SHOWN = "ScheduleColumnsShownPref";
    public static final String PREF_RACBASE_PROPERTIES = "TaskPropFromRACBasePolicyPref";
    public static final String PREF_PROGRAMVIEW_COLUMNS_SHOWN = "ProgramviewColumnsShownPref";
    public static final String PREF_PROGRAMVIEW_FILTER_PROPERTIES = "ProgramViewFilterProperties";
    public static final String PREF_PROGRAMVIEW_GROUP_PROPERTIES = "ProgramViewGroupProperties";

    /**
     * Type names used as property-name prefixes; getTaskValue compares a whole property name
     * against scheduleName to return the owning schedule's name.
     */
    public static final String scheduleName = "Schedule";
    public static final String scheduleTaskName = "ScheduleTask";
    public static final String CombinedName = "Combined";
    public static final String CombinedStatus = "Combined.status";

    /**
     * SimpleDateFormat pattern with a literal T between date and time and a numeric zone offset
     * from Z; populateCreateTaskContainer uses it to format elements of date arrays.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Property names shown as columns in a schedule table.
     */
    public static final String SCHEDULE_TABLE_DISPLAY_PROPERTIES[] = { "object_name",
            "object_desc", "start_date",
            "finish_date", "fnd0status", "priority",
            "schedule_type" };

    /**
     * Property names shown as columns in a schedule task table, in display order.
     */
    public static final String SCHEDULE_TASK_TABLE_DISPLAY_PROPERTIES[] = {
            "object_name",
            "start_date",
            "finish_date",
            "duration",
            "work_estimate",
            "task_type",
            "constraint",
            "actual_start_date",
            "actual_finish_date",
            "work_complete",
            "complete_percent",
            "fnd0status" };

    /**
     * Locale percent format, built on first use by setupPercentFormat and reused after that; it
     * multiplies by 100 when formatting and divides by 100 when parsing.
     */
    private static NumberFormat percentFormat = null;

    /**
     * Plain US number format for HTML, built on first use by setupHTMLPercentFormat; unlike
     * percentFormat it does not scale, so callers pass values already in the 0 to 100 range.
     */
    static private NumberFormat htmlPercentFormat = null;

    /**
     * Makes sure the shared format exists before handing it out, so callers never see null.
     */
    public static NumberFormat getPercentFormat() {
        setupPercentFormat();
        return percentFormat;
    }

    /**
     * Reads one attribute of a component from a dotted name such as "ScheduleTask.duration": the
     * part before the dot picks the type, the part after it the attribute. Scalars are read
     * through ComponentHelper according to the code from getDataType; arrays are read from the
     * TCProperty and joined with commas. A name without a dot, an attribute the component does not
     * have, or a code with no case leaves the value as the empty string.
     */
    public static Object getTaskValue(TCComponent component, String propName) throws TCException {
        int index = propName.indexOf(".");
        Object value = "";
        if (index != -1) {
            String actualAttrName = propName.substring(index + 1);
            String modulePrefix = propName.substring(0, index);
            // The type code is looked up from the full dotted name, so it reflects the property
            // descriptor of the named type, not of the component's own type.
            int dataType = getDataType(propName);
            if (component.isValidPropertyName(actualAttrName)) {
                TCProperty tcprop = component.getTCProperty(actualAttrName);
                // Scalar and array properties take separate paths because arrays are read straight
                // from the TCProperty and flattened into one string.
                if (!tcprop.getPropertyDescription().isArray()) {
                    switch (dataType) {
                    case 1: {
                        value = component.getCharProperty(actualAttrName);
                    }
                        break;
                    case 12: {
                        value = ComponentHelper.getStringProperty(component, modulePrefix, actualAttrName);
                    }
                        break;
                    case 91: {
                        value = ComponentHelper.getDateProperty(component, modulePrefix, actualAttrName);
                    }
                        break;
                    case 8: {
                        value = ComponentHelper.getDoubleProperty(component, modulePrefix, actualAttrName);
                    }
                        break;
                    case 6: {
                        value = ComponentHelper.getFloatProperty(component, modulePrefix, actualAttrName);
                    }
                        break;
                    case 4: {
                        value = ComponentHelper.getIntProperty(component, modulePrefix, actualAttrName);
                    }
                        break;
                    case 16: {
                        value = ComponentHelper.getLogicalProperty(component, modulePrefix, actualAttrName);
                    }
                        break;
                    case 2006: {
                        value = ComponentHelper.getReferenceProperty(component, modulePrefix, actualAttrName);
                    }
                        break;
                    }
                } else {
                    // One builder is shared by all array cases; only the chosen case appends to
                    // it.
                    StringBuilder stringValue = new StringBuilder();
                    switch (dataType) {
                    case 1: {
                        // A null array leaves value as the empty string; an empty array gives the
                        // empty string as well, because the loop appends nothing.
                        char arrayValue[] = tcprop.getCharArrayValue();
                        if (arrayValue != null) {
                            for (int k = 0; k < arrayValue.length; k++) {
                                // The comma goes before every element but the first, so a
                                // three-element array {1,2,3} becomes "1,2,3".
                                if (k > 0)
                                    stringValue.append(",");
                                stringValue.append(arrayValue[k]);
                            }
                            value = stringValue.toString();
                        }
                    }
                        break;
                    case 12: {
                        String arrayValue[] = tcprop.getStringValueArray();
                        if (arrayValue != null) {
                            for (int k = 0; k < arrayValue.length; k++) {
                                if (k > 0)
                                    stringValue.append(",");
                                stringValue.append(arrayValue[k]);
                            }
                            value = stringValue.toString();
                        }
                    }
                        break;
                    case 91: {
                        Date arrayValue[] = tcprop.getDateValueArray();
                        if (arrayValue != null) {
                            for (int k = 0; k < arrayValue.length; k++) {
                                if (k > 0)
                                    stringValue.append(",");
                                // Dates are appended through Date.toString, so the joined text
                                // uses that fixed format, not a locale date format.
                                stringValue.append(arrayValue[k]);
                            }
                            value = stringValue.toString();
                        }
                    }
                        break;
                    case 8: {
                        double arrayValue[] = tcprop.getDoubleValueArray();
                        if (arrayValue != null) {
                            for (int k = 0; k < arrayValue.length; k++) {
                                if (k > 0)
                                    stringValue.append(",");
                                stringValue.append(arrayValue[k]);
                            }
                            value = stringValue.toString();
                        }
                    }
                        break;
                    case 6: {
                        float arrayValue[] = tcprop.getFloatValueArray();
                        if (arrayValue != null) {
                            for (int k = 0; k < arrayValue.length; k++) {
                                if (k > 0)
                                    stringValue.append(",");
                                stringValue.append(arrayValue[k]);
                            }
                            value = stringValue.toString();
                        }
                    }
                        break;
                    case 4: {
                        int arrayValue[] = tcprop.getIntValueArray();
                        if (arrayValue != null) {
                            for (int k = 0; k < arrayValue.length; k++) {
                                if (k > 0)
                                    stringValue.append(",");
                                stringValue.append(arrayValue[k]);
                            }
                            value = stringValue.toString();
                        }
                    }
                        break;
                    case 16: {
                        boolean arrayValue[] = tcprop.getLogicalValueArray();
                        if (arrayValue != null) {
                            for (int k = 0; k < arrayValue.length; k++) {
                                if (k > 0)
                                    stringValue.append(",");
                                stringValue.append(arrayValue[k]);
                            }
                            value = stringValue.toString();
                        }
                    }
                        break;
                    case 2006: {
                        TCComponent arrayValue[] = tcprop.getReferenceValueArray();
                        if (arrayValue != null) {
                            for (int k = 0; k < arrayValue.length; k++) {
                                if (k > 0)
                                    stringValue.append(",");
                                // References are appended through their toString, not their UIDs.
                                stringValue.append(arrayValue[k]);
                            }
                            value = stringValue.toString();
                        }
                    }
                        break;
                    }

                }
            }
        }

        // The plain name "Schedule" has no dot, so it skips the lookup above and is answered with
        // the name of the schedule the task belongs to.
        if (propName.equals(scheduleName))
            value = ScheduleHelper.getName(TaskHelper.getScheduleForTask(component));

        // A getter that returns null is turned into the empty string, so callers can format the
        // result without a null check.
        if (value == null)
            value = "";

        return value;
    }

    /**
     * Maps a dotted "Type.attr" name to the type code used by getTaskValue's switches. It looks up
     * the type component named by the prefix in the current session and switches on the attribute
     * descriptor's type; for example a descriptor type of 8 gives 12 and types 9, 10, 11 and 14
     * all give 2006. A name without a dot, a lookup that throws, or a descriptor type with no case
     * returns 0.
     */
    public static int getDataType(String propName) {
        int idx = 0;
        int returnType = 0;
        int dataType = 0;
        Object value = null;
        try {
            idx = propName.indexOf(".");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (idx != -1) {
            String moduleName = propName.substring(0, idx);
            String actualAttr = propName.substring(idx + 1);
            // The session comes from the running ScheduleViewApplication, so this only works once
            // that application is up.
            TCSession session = ScheduleViewApplication.getApplication().getSession();
            try {
                // Any exception here, such as an unknown type or attribute, is printed and leaves
                // dataType at 0.
                switch (session.getTypeComponent(moduleName).getPropertyDescriptor(actualAttr).getType()) {
                case 8:
                    dataType = 12;
                    break;
                case 6:
                    dataType = 16;
                    break;
                case 15:
                    dataType = -9;
                    break;
                case 5:
                    dataType = 4;
                    break;
                case 3:
                    dataType = 8;
                    break;
                case 4:
                    dataType = 6;
                    break;
                case 2:
                    dataType = 91;
                    break;
                case 1:
                    dataType = 1;
                    break;
                case 9:
                case 10:
                case 11:
                case 14:
                    dataType = 2006;
                    break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return dataType;
    }

    /**
     * Turns a millisecond value into a date with its time reset through CalendarProperty; -1 is
     * taken to mean no date and gives the empty string.
     */
    private static Object getReturnValForDate(long value) {
        Object returnValue;
        if (value != -1) {
            returnValue = CalendarProperty.resetTime(value);
        }
        else
            returnValue = "";
        return returnValue;
    }

    /**
     * Formats a raw value for display according to propertyType, which must be a String. A numeric
     * id picks the format directly: 16, 17, 5 and 7 as a medium date, 9, 10 and 18 as whole hours
     * with an "h" suffix, 19 as a percent, 11 as a priority label. A dotted name such as
     * "ScheduleTask.priority" makes parseInt throw, and the catch block then picks the format from
     * the attribute name after the dot. An id with no case returns the value unchanged.
     */
    public static Object getTaskFormattedValue(TCSession session, Object returnValue, Object propertyType) {
        Object value = returnValue;
        // Medium-length date format in the default locale, made on each call.
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);

        String propertyID = (String) propertyType;
        int index = 0;
        try {
            switch (Integer.parseInt(propertyID)) {
            case 16:
            case 17:
                value = formatDate(formatter, value, returnValue);
                break;
            case 9:
            case 10:
                // For example an integer value of 8 becomes "8h"; the value is not divided here,
                // unlike getFormattedRollupValues.
                value = ProgramViewUtil.getIntegerValue(returnValue) + "h";
                break;
            case 7:
            case 5: {
                value = formatDate(formatter, value, returnValue);
                break;
            }
            case 18:
                value = ProgramViewUtil.getIntegerValue(returnValue) + "h";
                break;
            case 19:
                value = PercentFormatter.format((Double) returnValue);
                break;
            case 11:
                // The value must be an Integer and a valid index into the priority list of values
                // for the session.
                value = TaskHelper.getTaskLOVPriority(session)[(Integer) returnValue];
                break;
            }
        }
        catch (Exception e) {
            // With no dot, indexOf gives -1, so substring(0) keeps the whole id as the name.
            index = propertyID.indexOf(".");
            String propName = propertyID.substring(index + 1);
            if (propName.equals("duration") || propName.equals("work_remaining") || propName.equals("work_complete")
                    || propName.equals("work_estimate"))
                value = ProgramViewUtil.getIntegerValue(returnValue) + "h";
            else if (propName.equals("priority")) {
                // An empty value stands for no priority and is read as index 0.
                if (returnValue.equals(""))
                    returnValue = 0;
                value = TaskHelper.getTaskLOVPriority(session)[(Integer) returnValue];
            }
            else if (propName.equals("complete_percent")) {
                value = PercentFormatter.format((Double) returnValue);
            }
            else {
                // Other attributes are formatted only when getDataType reports a date (91);
                // anything else is returned as given.
                int dataType = getDataType(propertyID);
                switch (dataType) {
                case 91: {
                    value = formatDate(formatter, value, returnValue);
                    break;
                }
                }
            }
        }
        return value;
    }

    /**
     * Formats a date value: null becomes the empty string, the empty string is returned as is, and
     * anything else goes to DateFormat.format, which accepts a Date or a Number and throws for
     * other objects.
     */
    private static Object formatDate(DateFormat formatter, Object value, Object returnValue) {
        if (value == null)
            value = "";
        else if (value.equals(""))
            return value;
        else
            value = formatter.format(returnValue);
        return value;
    }

    /**
     * Display formatting for rolled-up values, chosen by the attribute name after the dot. Work
     * and duration values are divided by 60 before "h" is appended, so a value of 480 shows as
     * "8h". Priority arrives as a Double and is cast to an int index into the priority list; dates
     * (type 91 from getDataType) use the medium format; other names return the value unchanged.
     */
    public static Object getFormattedRollupValues(TCSession session, Object returnValue, String propertyID) {
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
        Object value = returnValue;

        int index = propertyID.indexOf(".");
        String propName = propertyID.substring(index + 1);
        if (propName.equals("duration") || propName.equals("work_remaining") || propName.equals("work_complete")
                || propName.equals("work_estimate"))
            value = ProgramViewUtil.getIntegerValue(returnValue) / 60 + "h";
        else if (propName.equals("priority")) {
            // An empty priority is read as 0.0, the first entry of the list.
            if (returnValue.equals(""))
                returnValue = 0.0;
            value = TaskHelper.getTaskLOVPriority(session)[(int) (double) (Double) returnValue];
        }
        else if (propName.equals("complete_percent")) {
            value = PercentFormatter.format((Double) returnValue);
        }
        else {
            int dataType = getDataType(propertyID);
            switch (dataType) {
            case 91:
                // Unlike formatDate, null or empty values are not screened here, so the value must
                // be something DateFormat can format.
                value = formatter.format(returnValue);
                break;
            }
        }
        return value;
    }

    /**
     * The input vector is returned as is only when it has zero or one entry.
     */
    public static Vector orderPhasesAndGates(Vector unorderedVector) {
        // Only vectors with fewer than two entries are returned; otherwise null
        int numPhases = unorderedVector.size();
        Vector tcCompVector = null;
        if (numPhases < 2)
            tcCompVector = unorderedVector;
        return tcCompVector;
    }

    /**
     * Puts the selected paths into the top-to-bottom row order of the tree, in place. One or two
     * paths are handled directly; for more, each path is dropped into a slot indexed by its row
     * and the slots are read back in order. For example paths at rows 5, 2 and 9 fill slots 2, 5
     * and 9 and come back as rows 2, 5, 9. Each path must be showing in the tree, since its row is
     * used as an array index.
     */
    public static void sortTreeSelections(JTree treePanl, TreePath[] paths) {
        int rowcount = treePanl.getRowCount();
        int pathCount = paths.length;

        if (pathCount == 1)
            return;

        // Two paths need at most one swap, which spares building the row array.
        if (pathCount == 2) {
            if (treePanl.getRowForPath(paths[0]) > treePanl.getRowForPath(paths[1])) {
                TreePath tempPath = paths[0];
                paths[0] = paths[1];
                paths[1] = tempPath;
            }
            return;
        }

        // Sized to the number of visible rows so that every row index has a slot.
        TreePath sortedPaths[] = new TreePath[rowcount];

        for (int i = 0; i < pathCount; i++)
            sortedPaths[treePanl.getRowForPath(paths[i])] = paths[i];

        int index = 0;
        // Slots between selected rows are empty; the while loop skips them so each path gets the
        // next filled slot.
        for (int i = 0; i < pathCount; i++) {
            while (sortedPaths[index] == null)
                index++;
            paths[i] = sortedPaths[index++];
        }

    }

    /**
     * Parses user text as a percent and returns it on a 0 to 100 scale. A missing "%" is added
     * first because the percent format expects it, so "45" becomes "45%", parses to 0.45 and
     * returns 45.0. Null is rejected with a ParseException at offset 0.
     */
    public static float getTaskPercentComplete(String percentString) throws ParseException {
        setupPercentFormat();
        if (percentString == null)
            throw new ParseException("Null String", 0);
        if (percentString.endsWith("%") == false)
            percentString = percentString + "%";
        return percentFormat.parse(percentString).floatValue() * 100.0f;
    }

    /**
     * Formats a 0 to 100 value as plain US text such as "45.0", with one to three decimals; a
     * negative value stands for no value and gives the empty string.
     */
    public static String formatTaskPercentForHTML(float percent) {
        setupHTMLPercentFormat();
        if (percent < 0.0f)
            return "";
        else
            return htmlPercentFormat.format(percent);
    }

    /**
     * Takes a 0 to 100 value and divides by 100 because the percent format multiplies back, so 45
     * becomes "45.0%" in the default locale; a negative value gives the empty string.
     */
    public static String formatTaskPercent(float percent) {
        setupPercentFormat();
        if (percent < 0.0f)
            return "";
        else
            return percentFormat.format(percent / 100.0f);
    }

    /**
     * Builds the HTML percent text for a task on a 0 to 100 scale. When percent complete is linked
     * to work, it is work complete over work estimate, both through
     * CalendarProperty.durationToTime, times 100: 2 hours done of 8 gives 25.0. Otherwise the
     * stored percentage is used. The result is clamped to 0 through 100 and formatted without a
     * percent sign.
     */
    public static String getTaskPercentCompleteStringForHTML(TCComponent percentComp) throws TCException {
        setupHTMLPercentFormat();
        boolean completelinked = false;
        double percentageVal = 0.0;
        completelinked = TaskHelper.isCompletePercentLinked(percentComp);
        if (completelinked) {
            percentageVal = (double) CalendarProperty.durationToTime(TaskHelper.getWorkComplete(percentComp))
                    / CalendarProperty.durationToTime(TaskHelper.getWorkEstimate(percentComp));

            // A zero estimate makes the division give NaN or infinity, which is shown as 0.
            if ((Double.isNaN(percentageVal)) || (Double.isInfinite(percentageVal)))
                percentageVal = 0.0;
            percentageVal *= 100.0;

        }
        else {
            percentageVal = TaskHelper.getPercentageComplete(percentComp);
        }

        if (percentageVal < 0.0)
            percentageVal = 0.0;
        if (percentageVal > 100.0)
            percentageVal = 100;
        return (htmlPercentFormat.format(percentageVal));

    }

    /**
     * Formats the 0 to 1 fraction from getTaskPercentComplete with the percent format, so 0.25
     * shows as "25.0%".
     */
    public static String getTaskPercentCompleteString(TCComponent percentComp) {
        setupPercentFormat();
        double percentage = getTaskPercentComplete(percentComp);
        return (percentFormat.format(percentage));
    }

    /**
     * Returns the task's completion as a fraction from 0 to 1, unlike the HTML helper, which works
     * from 0 to 100. Linked tasks use the work complete to work estimate ratio; others divide the
     * stored percentage by 100. Read failures are swallowed and leave 0, and the result is clamped
     * to 0 through 1.
     */
    public static double getTaskPercentComplete(TCComponent percentComp) {
        double percentageVal = 0.0f;
        if (TaskHelper.isCompletePercentLinked(percentComp)) {
            try {
                percentageVal = (double) CalendarProperty.durationToTime(TaskHelper.getWorkComplete(percentComp))
                        / CalendarProperty.durationToTime(TaskHelper.getWorkEstimate(percentComp));
            }
            catch (TCException e) {
            }
            if ((Double.isNaN(percentageVal)) || (Double.isInfinite(percentageVal)))
                percentageVal = 0.0;
        }
        else {
            try {
                percentageVal = TaskHelper.getPercentageComplete(percentComp);
            }
            catch (TCException e) {
            }
            // The stored percentage is on a 0 to 100 scale, so 40 becomes 0.4 here.
            percentageVal /= 100.0;
        }

        if (percentageVal < 0.0f)
            percentageVal = 0.0f;
        // Math.min with a float and a double returns a double, so a ratio of 1.2 from extra work
        // comes back as 1.0.
        return Math.min(1.0f, percentageVal);
    }

    /**
     * Returns true as soon as any entry is a TCComponent that TaskHelper reports as a summary
     * task; entries of other types are skipped, and a null or empty array gives false.
     */
    public static boolean hasSummaryTask(Object[] targetCompObjAr) {
        boolean summaryTaskExists = false;
        if (targetCompObjAr != null) {
            for (Object tcComp : targetCompObjAr) {
                if (tcComp instanceof TCComponent) {
                    if (TaskHelper.isSummaryTask((TCComponent) tcComp)) {
                        return true;
                    }
                }
            }
        }
        else {
            summaryTaskExists = false;
        }

        return summaryTaskExists;
    }

    /**
     * Returns the components in their input order with repeats removed. Every component is first
     * marked false in assignedSort; processSortForTask then adds each one the first time it is
     * seen and marks it true. A component that is not a TCComponent fails the cast and posts an
     * error box instead of stopping the loop.
     */
    public static ArrayList sortTasks(Collection targetComponents) {

        // Keys rely on the components' equals and hashCode, so two objects that compare equal
        // count as one task.
        HashMap<Object, Boolean> assignedSort = new HashMap<Object, Boolean>();
        for (Object component : targetComponents) {
            assignedSort.put(component, false);
        }
        ArrayList<TCComponent> sorted = new ArrayList<TCComponent>();
        for (Object component : targetComponents) {
            try {
                TCComponent newcomp = (TCComponent) component;

                processSortForTask(newcomp, sorted, assignedSort);
            }
            catch (Exception ec) {

                MessageBox.post(r.getString("taskutil.TASK"), r.getString("taskutil.TITLE"), 1);
            }
        }

        return sorted;

    }

    /**
     * Adds comp to sorted unless it is already marked true, then marks it, so a second occurrence
     * of the same task is skipped.
     */
    private static void processSortForTask(TCComponent comp, ArrayList sorted, HashMap assignedSort) {

        if (assignedSort.containsKey(comp) && (Boolean) assignedSort.get(comp)) {
            return;
        }

        sorted.add(comp);
        assignedSort.put(comp, true);
    }

    /**
     * Builds the shared percent format once in the default locale, with one to three fraction
     * digits, so 0.12345 shows as "12.345%" and 0.5 as "50.0%".
     */
    private static void setupPercentFormat() {
        if (percentFormat == null) {
            percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMinimumFractionDigits(1);
            percentFormat.setMaximumFractionDigits(3);
        }
    }

    /**
     * Builds the shared HTML format once with the US locale, so the decimal point is always a dot
     * whatever the user's locale.
     */
    private static void setupHTMLPercentFormat() {
        if (htmlPercentFormat == null) {
            htmlPercentFormat = NumberFormat.getNumberInstance(Locale.US);
            htmlPercentFormat.setMinimumFractionDigits(1);
            htmlPercentFormat.setMaximumFractionDigits(3);
        }
    }

    /**
     * True only for the fixed set of schedule task attribute names below; matching is exact and
     * case-sensitive.
     */
    public static boolean isListed(String name) {
        boolean isListed = false;
        if (name.equals("schedule_tag") || name.equals("fnd0ParentTask") || name.equals("object_name")
                || name.equals("object_desc") || name.equals("start_date") || name.equals("finish_date")
                || name.equals("duration") || name.equals("work_estimate") || name.equals("priority")
                || name.equals("fixed_type") || name.equals("task_type") || name.equals("constraint")
                || name.equals("auto_complete") || name.equals("actual_start_date")
                || name.equals("actual_finish_date") || name.equals("work_complete") || name.equals("fnd0status")
                || name.equals("is_baseline") || name.equals("complete_percent") || name.equals("bill_code")
                || name.equals("bill_sub_code") || name.equals("bill_type") || name.equals("wbs_code"))
            isListed = true;
        return isListed;

    }

    /**
     * Asks the DataManagement service for the relations of the given objects, filtered to one
     * relation type, with relation objects included in the reply. primary picks whether the
     * objects are expanded as primaries or as secondaries. Null objects or an empty relation type
     * give null without a server call.
     */
    public static DataManagement.ExpandGRMRelationsResponse2 expandGRMRelations(TCComponent[] baseObjects,
            String relationtype, boolean primary) {

        DataManagement.ExpandGRMRelationsResponse2 response2 = null;

        if (baseObjects != null && relationtype.length() > 0) {

            // The request runs in the default session from the plugin's session service.
            TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
            DataManagementService dms = DataManagementService.getService(session);

            // A single filter limits the expansion to relationtype.
            com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] filter = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
            filter[0] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();

            filter[0].relationTypeName = relationtype;

            DataManagement.ExpandGRMRelationsPref2 prefs = new DataManagement.ExpandGRMRelationsPref2();
            prefs.returnRelations = true;
            prefs.info = filter;

            if (primary) {
                response2 = dms.expandGRMRelationsForPrimary(baseObjects, prefs);
            }
            else {
                response2 = dms.expandGRMRelationsForSecondary(baseObjects, prefs);
            }
        }
        return response2;
    }

    /**
     * Returns the distinct relation objects found for one base object, not the objects on the
     * other side of them, in the order the service lists them. Null means no request was made; an
     * empty list means none were found.
     */
    public static ArrayList<TCComponent> getRelationObject(TCComponent baseObject, String relationtype, boolean primary) {
        ArrayList<TCComponent> arraycom = null;
        TCComponent[] baseObjects = new TCComponent[1];
        baseObjects[0] = baseObject;
        DataManagement.ExpandGRMRelationsResponse2 response2 = expandGRMRelations(baseObjects, relationtype, primary);
        if (response2 == null)
            return null;
        arraycom = new ArrayList<TCComponent>();
        for (DataManagement.ExpandGRMRelationsOutput2 rOutput : response2.output) {
            for (DataManagement.ExpandGRMRelationsData2 grmData : rOutput.relationshipData) {
                for (DataManagement.ExpandGRMRelationship relObjects : grmData.relationshipObjects) {
                    // contains uses equals, so a relation listed under several outputs is added
                    // only once.
                    if (!arraycom.contains(relObjects.relation)) {
                        arraycom.add(relObjects.relation);
                    }

                }

            }

        }

        return arraycom;
    }

    /**
     * Hands the name to SchedulingPropertiesAttrMap and returns its attribute code.
     */
    public static int getIntvalue(String name) {
        return SchedulingPropertiesAttrMap.getScheduleTaskAttribute(name);
    }

    /**
     * Turns one property value into ScheduleManagement update entries for task creation. A known
     * attribute type (attrtype not -1) yields one entry: it goes to attributeUpdateContainers when
     * propName is in names, or into a new typed container for "ScheduleTaskType" otherwise. With
     * attrtype -1, only array properties not in names are handled: each element becomes its own
     * entry inside one typed container, with its type from ScheduleHelper.getAttrtype. Any other
     * combination adds nothing.
     */
    public static void populateCreateTaskContainer(int attrtype, Object value, String propName, List<String> names,
            BOCreatePropertyDescriptor descriptor,
            List<ScheduleManagement.AttributeUpdateContainer> attributeUpdateContainers,
            List<ScheduleManagement.TypedAttributeUpdateContainer> typedAttribList) throws TCException {
        if (attrtype != -1) {
            if (names.contains(propName)) {
                ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                // Dates are sent as the string from Property.toDateString of a calendar at the
                // same instant; other values go in through String.valueOf.
                if (value instanceof Date) {
                    long milliSec = ((Date) value).getTime();
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTimeInMillis(milliSec);
                    value = Property.toDateString(cal);
                }
                uc.attrName = propName;
                uc.attrValue = String.valueOf(value);
                uc.attrType = attrtype;
                attributeUpdateContainers.add(uc);
            }
            else {

                ScheduleManagement.AttributeUpdateContainer[] ucArray = new ScheduleManagement.AttributeUpdateContainer[1];
                ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                if (value instanceof Date) {
                    long milliSec = ((Date) value).getTime();
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTimeInMillis(milliSec);
                    value = Property.toDateString(cal);
                }
                // References outside names are sent by UID so the typed update can point at them.
                if (value instanceof TCComponent) {
                    value = ((TCComponent) value).getUid();
                }
                uc.attrName = propName;
                uc.attrValue = String.valueOf(value);
                uc.attrType = attrtype;
                ucArray[0] = uc;
                ScheduleManagement.TypedAttributeUpdateContainer typedUC = new ScheduleManagement.TypedAttributeUpdateContainer();
                typedUC.updates = ucArray;

                typedUC.objectType = "ScheduleTaskType";
                typedAttribList.add(typedUC);
            }
        }
        else {
            // The switch runs on the descriptor's own type codes, which are not the codes from
            // getDataType.
            if (descriptor.getPropertyDescriptor().isArray() && !names.contains(propName)) {
                int propertytype = descriptor.getPropertyDescriptor().getType();
                Object rowData = null;
                switch (propertytype) {
                case 8: {
                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer typedUC = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer();
                    // The container is added to the list before it is filled; the list keeps the
                    // same object, so the updates set below still reach it.
                    typedAttribList.add(typedUC);

                    String[] oldStringVal = (String[]) value;
                    String[] stringVal = oldStringVal;
                    // A null string array is sent as one empty string, so the attribute still gets
                    // an update entry.
                    if (stringVal == null) {
                        stringVal = new String[1];
                        stringVal[0] = "";
                    }
                    ScheduleManagement.AttributeUpdateContainer[] ucArray = new ScheduleManagement.AttributeUpdateContainer[stringVal.length];
                    for (int i = 0; i < stringVal.length; i++) {
                        String val = stringVal[i];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = String.valueOf(val);
                        uc.attrType = ScheduleHelper.getAttrtype(val);
                        ucArray[i] = uc;
                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }
                    break;
                case 6: {

                    ScheduleManagement.TypedAttributeUpdateContainer typedUC = new ScheduleManagement.TypedAttributeUpdateContainer();
                    typedAttribList.add(typedUC);

                    Object[] oldboolVal = (Object[]) value;
                    Object[] boolval = oldboolVal;
                    AttributeUpdateContainer[] ucArray = null;
                    if (boolval != null) {
                        ucArray = new AttributeUpdateContainer[boolval.length];
                        for (int i = 0; i < boolval.length; i++) {
                            // Boolean.valueOf is true only for "true" in any case; any other text
                            // becomes false.
                            boolean val = Boolean.valueOf(boolval[i].toString());
                            ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                            uc.attrName = propName;
                            uc.attrValue = String.valueOf(val);
                            uc.attrType = ScheduleHelper.getAttrtype(val);
                            ucArray[i] = uc;
                        }
                    }
                    else {
                        // A null array is sent as one empty entry with a fixed type code, here 6;
                        // each case below does the same with its own code.
                        ucArray = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = "";
                        uc.attrType = 6;
                        ucArray[0] = uc;
                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }
                    break;
                case 3: {
                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer typedUC = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer();
                    typedAttribList.add(typedUC);

                    Object[] oldDoubleVal = (Object[]) value;
                    Object[] doubleVal = oldDoubleVal;
                    AttributeUpdateContainer[] ucArray = null;
                    if (doubleVal != null) {
                        ucArray = new AttributeUpdateContainer[doubleVal.length];
                        for (int i = 0; i < doubleVal.length; i++) {
                            // Each element is turned into text and parsed back, so it must print
                            // as a valid number, for example "2.5".
                            double val = Double.valueOf(doubleVal[i].toString());
                            ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                            uc.attrName = propName;
                            uc.attrValue = String.valueOf(val);
                            uc.attrType = ScheduleHelper.getAttrtype(val);
                            ucArray[i] = uc;
                        }
                    }
                    else {
                        ucArray = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = "";
                        uc.attrType = 4;
                        ucArray[0] = uc;
                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }
                    break;
                case 9:
                case 10: {
                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer typedUC = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer();
                    typedAttribList.add(typedUC);

                    Object[] oldrefArray = (Object[]) value;
                    Object[] refArray = oldrefArray;
                    AttributeUpdateContainer[] ucArray = null;
                    if (refArray != null) {
                        ucArray = new AttributeUpdateContainer[refArray.length];
                        for (int i = 0; i < refArray.length; i++) {
                            // Elements must be TCComponents; each is sent by its UID.
                            TCComponent tComp = (TCComponent) refArray[i];
                            ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                            uc.attrName = propName;
                            uc.attrValue = String.valueOf(tComp.getUid());
                            uc.attrType = ScheduleHelper.getAttrtype(tComp);
                            ucArray[i] = uc;

                        }
                    }
                    else {
                        ucArray = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = "";
                        uc.attrType = 9;
                        ucArray[0] = uc;

                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }
                    break;
                case 7: {
                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer typedUC = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer();
                    typedAttribList.add(typedUC);

                    Object[] oldshortArray = (Object[]) value;
                    Object[] shortArray = oldshortArray;
                    AttributeUpdateContainer[] ucArray = null;
                    if (shortArray != null) {
                        ucArray = new AttributeUpdateContainer[shortArray.length];
                        for (int i = 0; i < shortArray.length; i++) {
                            // Each element must print as a value that fits a short, from -32768 to
                            // 32767, or parsing throws.
                            short val = Short.valueOf(shortArray[i].toString());
                            ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                            uc.attrName = propName;
                            uc.attrValue = String.valueOf(val);
                            uc.attrType = ScheduleHelper.getAttrtype(val);
                            ucArray[i] = uc;
                        }
                    }
                    else {
                        ucArray = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = "";
                        uc.attrType = 2;
                        ucArray[0] = uc;
                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }
                    break;
                case 4: {
                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer typedUC = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer();
                    typedAttribList.add(typedUC);

                    Object[] oldFloatVal = (Object[]) value;
                    Object[] floatVal = oldFloatVal;
                    AttributeUpdateContainer[] ucArray = null;
                    if (floatVal != null) {
                        ucArray = new AttributeUpdateContainer[floatVal.length];
                        for (int i = 0; i < floatVal.length; i++) {
                            float val = Float.valueOf(floatVal[i].toString());
                            ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                            uc.attrName = propName;
                            uc.attrValue = String.valueOf(val);
                            uc.attrType = ScheduleHelper.getAttrtype(val);
                            ucArray[i] = uc;
                        }
                    }
                    else {
                        ucArray = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = "";
                        uc.attrType = 4;
                        ucArray[0] = uc;
                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }
                    break;
                case 1: {
                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer typedUC = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer();
                    typedAttribList.add(typedUC);

                    Object[] oldcharArray = (Object[]) value;
                    Object[] charArray = oldcharArray;
                    AttributeUpdateContainer[] ucArray = null;
                    if (charArray != null) {
                        ucArray = new AttributeUpdateContainer[charArray.length];
                        for (int i = 0; i < charArray.length; i++) {
                            // Elements must be Character objects; the cast fails for any other
                            // type.
                            char val = Character.valueOf((Character) charArray[i]);
                            ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                            uc.attrName = propName;
                            uc.attrValue = String.valueOf(val);
                            uc.attrType = ScheduleHelper.getAttrtype(val);
                            ucArray[i] = uc;
                        }
                    }
                    else {
                        ucArray = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = "";
                        uc.attrType = 0;
                        ucArray[0] = uc;
                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }
                    break;
                case 2: {
                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer typedUC = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer();
                    typedAttribList.add(typedUC);

                    Object[] oldDateVal = (Object[]) value;
                    Object[] dateVal = oldDateVal;
                    AttributeUpdateContainer[] ucArray = null;
                    if (dateVal != null) {
                        ucArray = new AttributeUpdateContainer[dateVal.length];
                        for (int i = 0; i < dateVal.length; i++) {

                            // Elements must be Dates; each is formatted with DEFAULT_DATE_FORMAT
                            // in the default time zone, with the zone offset written into the
                            // text.
                            Date inputDate = (Date) dateVal[i];
                            Calendar inCal = Calendar.getInstance();
                            inCal.setTimeInMillis(inputDate.getTime());
                            DateFormat formatter = new SimpleDateFormat(TaskUtil.DEFAULT_DATE_FORMAT);
                            String val = formatter.format(inCal.getTime());

                            ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                            uc.attrName = propName;
                            uc.attrValue = val;
                            uc.attrType = ScheduleHelper.getAttrtype(inputDate);
                            ucArray[i] = uc;
                        }
                    }
                    else {
                        ucArray = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = "";
                        uc.attrType = 7;
                        ucArray[0] = uc;
                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }

                    break;
                case 5: {
                    com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer typedUC = new com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.TypedAttributeUpdateContainer();
                    typedAttribList.add(typedUC);

                    Object[] oldintVal = (Object[]) value;
                    Object[] intVal = oldintVal;
                    AttributeUpdateContainer[] ucArray = null;
                    if (intVal != null) {
                        ucArray = new AttributeUpdateContainer[intVal.length];
                        for (int i = 0; i < intVal.length; i++) {
                            // Each element must print as a whole number that fits an int, for
                            // example "7".
                            int val = Integer.valueOf(intVal[i].toString());
                            ScheduleManagement.AttributeUpdateContainer uc = new ScheduleManagement.AttributeUpdateContainer();
                            uc.attrName = propName;
                            uc.attrValue = String.valueOf(val);
                            uc.attrType = ScheduleHelper.getAttrtype(val);
                            ucArray[i] = uc;
                        }
                    }
                    else {
                        ucArray = new AttributeUpdateContainer[1];
                        AttributeUpdateContainer uc = new AttributeUpdateContainer();
                        uc.attrName = propName;
                        uc.attrValue = "";
                        uc.attrType = 2;
                        ucArray[0] = uc;
                    }
                    typedUC.updates = ucArray;
                    typedUC.objectType = "ScheduleTaskType";
                }
                    break;
                }

            }
        }
    }

}
