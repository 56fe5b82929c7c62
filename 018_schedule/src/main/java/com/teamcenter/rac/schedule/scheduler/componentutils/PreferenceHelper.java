/*
 * Caches Schedule Manager preferences in static fields shared by every caller and keeps them
 * current through preference change listeners. Most getters first call initSession, which rereads
 * the whole group when handed a session other than the last one and moves a single listener to
 * that session's preference service; the listener then rewrites individual fields as their
 * preferences change. The critical-path view flag, the critical-path color and the CSV export
 * units flag are instead read on first request, while their field is still null, and each
 * registers its own listener. The start-of-week and EVM getters query the preference service on
 * every call and cache nothing.
 */
package com.teamcenter.rac.schedule.scheduler.componentutils;

import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PreferenceHelper
{

    /**
     * Currency returned until a session has been read; initSession replaces it with the preference
     * value, falling back to the same "USD".
     */
    private static String defCurrency = "USD";
    
    /**
     * Property name used to label Gantt tasks. It is null until initSession reads a session, and a
     * change event stores whatever string it carries, null included.
     */
    private static String ganttLabelProp;
    public static final String DEF_GANTT_LABEL_PROP = "object_string";
    
    // Execution update prevention values
    public static String EXEC_UPDATE_OVERRIDE_ON = "ALWAYS_ON";
    public static String EXEC_UPDATE_OVERRIDE_OFF = "ALWAYS_OFF";
    public static String EXEC_UPDATE_OVERRIDE_SCHEDULE_BASED = "Schedule Based";
    
    /**
     * Expected values of SM_SCHEDULE_DATE_LINKED_TO_ACTUAL, which areDatesLinked returns
     * unchanged; ON and OFF use the same strings as the execution update values.
     */
    public static String DATES_LINKED_SCHEDULE_BASED = "SCHEDULE_BASED";
    public static String DATES_LINKED_ON = "ALWAYS_ON";
    public static String DATES_LINKED_OFF = "ALWAYS_OFF";
    
    private static String areDatesLinked = DATES_LINKED_SCHEDULE_BASED;
    /**
     * Raw strings for the three lazily loaded preferences. Null means not yet read or cleared by a
     * change event, and in either case the next getter call reads the preference again.
     */
    private static String isViewCriticalPath;
    private static String isCSVExportUnits;
    private static String criticalPathColor;


    /**
     * Last session handed to initSession, compared by reference to decide whether to reread.
     */
    private static TCSession pref_session = null;

    /**
     * Preference service the shared listener is registered with, kept so that the listener can be
     * removed from it when the session changes.
     */
    private static TCPreferenceService pref_listener_service = null;

    private static PropertyChangeListener pref_listener = null;

    /**
     * These flag initializers equal the fallback defaults that initSession passes to the
     * preference service, so a getter gives the same answer before any session is read as when the
     * service falls back to its default.
     */
    private static boolean finishDateScheduled = false;

    private static boolean useMilestoneWizard = false;

    private static boolean limitSingleMasters = false;

    private static boolean useScheduleTemplateDate = true;

    private static boolean allowInProcessRemove = true;

    private static boolean dependenciesInIMSOnly = false;

    private static String  enableExecutionUpdates = EXEC_UPDATE_OVERRIDE_SCHEDULE_BASED;
    
    /**
     * Property names for the execution view; null until a session is read, then the preference
     * array or DEFAULT_EXEC_VIEW_PROPS.
     */
    private static String[] execViewProps;

    private static final String DEF_CURRENCY_PREF_NAME = "cost_default_currency";

    public static final String DEF_SCHEDULING_TYPE_PREF = "SM_SCHEDULING_ENGINE_DATE";
    public static final String START = "START";
    private static final String FINISH = "FINISH";

    private static final String TRUE = "true";
    private static final String FALSE = "false";

    private static final String SM_GANTT_TASK_LABEL = "SM_GANTT_TASK_LABEL";

    private static final String SM_Use_Milestone_Wizard = "SM_Use_Milestone_Wizard";

    private static final String ACTUAL_HOURS = "ACTUAL_HOURS";
    
    private static final String SCSCS = "C/SCSC";

    private static final String COST = "COST";
    
    /**
     * Becomes true only when a session's logical preference reports true; a service that returns
     * null leaves the previous value in place.
     */
    private static boolean useISO8601ForGanttDateFormat = false;
    
    public static final String SM_TEMPLATE_DATE_PREF = "SM_TEMPLATE_DATE";
    public static final String VIEW_CRITICALPATH_PREF = "SM_View_CriticalPath";
    public static final String CRITICALTASK_COLOR_PREF = "SM_CriticalPath_Color";
    public static final String EVM_CALC_PREF = "SM_EVM_Calc_Preference";
    public static final String EVM_WORK_COMPLETE_PREF = "SM_EVM_Work_Complete";
    public static final String EVM_CALC_LABELS_PREF = "SM_EVM_Calc_Labels";
    public static final String EVM_EXPORT_UNITS_PREF = "SM_EVM_Export_Units";
    public static final String EXEC_VIEW_PROPERTIES_PREF = "SM_EXEC_VIEW_PROPERTIES";
    public static final String LIMIT_SINGLE_MASTER_PREF = "SM_LIMIT_SINGLE_MASTER_SCHED";
    public static final String ALLOW_INPROCESS_REMOVAL_PREF = "SM_ALLOW_INPROCESS_REMOVAL_OF_SUB_SCHEDULE";
    public static final String ALLOW_DEPENDENCIES_IN_IMS_ONLY_PREF = "SM_ALLOW_DEPENDENCIES_IN_IMS_ONLY";
    public static final String SM_PREVENTION_OVERRIDE = "SM_PREVENTION_OVERRIDE";
    public static final String SM_SCHEDULE_DATE_LINKED_TO_ACTUAL = "SM_SCHEDULE_DATE_LINKED_TO_ACTUAL";
    
    /**
     * Fallback list for SM_EXEC_VIEW_PROPERTIES, passed as the default when the preference is
     * read.
     */
    public static final String[] DEFAULT_EXEC_VIEW_PROPS = {  
                            "schedule_tag", 
                            "object_name", 
                            "object_desc", 
                            "fnd0status", 
                            "complete_percent", 
                            "work_complete", 
                            "work_remaining", 
                            "actual_start_date", 
                            "actual_finish_date", 
                            }; 
    
    public static final String SM_GANTT_USE_ISO_8601_FOR_DATE = "SM_GANTT_USE_ISO_8601_FOR_DATE";


    public PreferenceHelper()
    {

    }

    // -- Schedule Manager preferences. Defaults are defined herein.

    public static String enableExecutionUpdates( TCSession session )
    {
        // Like every getter that calls initSession, this returns the cached field, which is reread
        // only when the session differs from the last one. The string is passed through unchanged
        // for comparison with the EXEC_UPDATE_OVERRIDE constants.
        initSession( session );
        return enableExecutionUpdates;
    }
    
    public static boolean isFinishDateScheduling( TCSession session )
    {
        // True only when SM_SCHEDULING_ENGINE_DATE is "FINISH" in any case; "START", an unset
        // value or any other string gives false.
        initSession( session );
        return finishDateScheduled;
    }
        
    public static String areDatesLinked( TCSession session )
    {
        // The change listener does not track this value, so it changes only when initSession sees
        // a different session.
        initSession( session );
        return areDatesLinked;
    }
    
    public static boolean useScheduleTemplateDate( TCSession session )
    {
        initSession( session );
        return useScheduleTemplateDate;
    }

    public static boolean useMilestoneCreationWizard( TCSession session )
    {
        initSession( session );
        return useMilestoneWizard;
    }

    public static String getDefCurrency( TCSession session )
    {
        initSession( session );
        return defCurrency;
    }

    public static String[] getExecViewProps( TCSession session )
    {
        // The listener does not track this either. The cached array itself is returned (null
        // before any session is read), so a caller that modifies it changes what later callers
        // get.
        initSession( session );
        return execViewProps;
    }

    public static String getGanttTaskLabelProp( TCSession session )
    {
        initSession( session );
        return ganttLabelProp;
    }
    
    public static boolean useISO8601ForGanttDateFormat( TCSession session )
    {
        initSession( session );
        return useISO8601ForGanttDateFormat;
    }

    private static void initSession( TCSession aSession )
    {
        // Sessions are compared by reference. Every switch to a different session rereads all
        // values and moves the single listener to that session's preference service, so only
        // the current session writes to the fields. A null session passed before any
        // real one matches the initial null, so nothing is read and the field initializers are
        // returned, with execViewProps and ganttLabelProp still null.
        if( pref_session != aSession )
        {
            pref_session = aSession;

            TCPreferenceService ps = pref_session.getPreferenceService();
            // The integer first argument differs between preferences (0, 1 or 4) and is passed
            // through unchanged; the third argument is the fallback default.
            defCurrency = ps.getString( 4, DEF_CURRENCY_PREF_NAME, "USD" );

            finishDateScheduled = FINISH.equalsIgnoreCase( ps.getString( 0,
                                        DEF_SCHEDULING_TYPE_PREF, START ) );
            
            // Kept as the raw string. The listener has no branch for SM_PREVENTION_OVERRIDE, so
            // this value holds until another session is seen.
            enableExecutionUpdates = ps.getString( 4,
                    SM_PREVENTION_OVERRIDE, EXEC_UPDATE_OVERRIDE_SCHEDULE_BASED );
            
            ganttLabelProp = ps.getString( 1, SM_GANTT_TASK_LABEL,
                                        DEF_GANTT_LABEL_PROP );
            // Only "true" in any case turns these flags on; "yes", "1" or an unset value gives
            // false.
            useMilestoneWizard = TRUE.equalsIgnoreCase( ps.getString( 1,
                                        SM_Use_Milestone_Wizard, FALSE ) );

            limitSingleMasters = TRUE.equalsIgnoreCase( ps.getString( 4,
                                        LIMIT_SINGLE_MASTER_PREF, FALSE ) );

            // The default is "true", so removal stays allowed when the preference is unset. Here
            // only "true" in any case enables it, whereas the listener treats any value other than
            // "false" as enabled.
            allowInProcessRemove = TRUE.equalsIgnoreCase( ps.getString(4,
                                        ALLOW_INPROCESS_REMOVAL_PREF, TRUE));

            // The listener has no branch for this preference, so a change takes effect only on a
            // session switch.
            dependenciesInIMSOnly = TRUE.equalsIgnoreCase( ps.getString(4,
                                        ALLOW_DEPENDENCIES_IN_IMS_ONLY_PREF, FALSE));

            execViewProps = ps.getStringArray( 1,
                                        EXEC_VIEW_PROPERTIES_PREF, DEFAULT_EXEC_VIEW_PROPS );

            useScheduleTemplateDate = TRUE.equalsIgnoreCase( ps.getString( 1,
                                        SM_TEMPLATE_DATE_PREF, TRUE ) );

            areDatesLinked = ps.getString( 4,
                                        SM_SCHEDULE_DATE_LINKED_TO_ACTUAL, DATES_LINKED_SCHEDULE_BASED );
            
            // Unlike the other reads, this one passes no default. A null result leaves the field
            // as it was: false at first, or the value from the previous session.
            Boolean aBoolean = ps.getLogicalValue( SM_GANTT_USE_ISO_8601_FOR_DATE );
            if (aBoolean != null)
            {
                useISO8601ForGanttDateFormat = aBoolean.booleanValue() ? true : false;
            }

            // Detaches the listener from the previous session's service; without this, that
            // session's preference events would keep overwriting the shared fields. On the first
            // switch there is no listener yet.
            if( pref_listener != null )
            {
                pref_listener_service.removePropertyChangeListener( pref_listener );
            }
            pref_listener_service = ps;
            // Dispatches on the event's property name and ignores any name it does not know. Each
            // boolean branch restores the initSession default when the new value is null.
            pref_listener = new PropertyChangeListener()
            {

                @Override
                public void propertyChange( PropertyChangeEvent evt )
                {
                    if( evt != null )
                    {
                        if( DEF_CURRENCY_PREF_NAME.equals( evt.getPropertyName() ) )
                        {
                            // The new value is cast directly, so a cleared value sets the currency
                            // to null instead of back to "USD"; ganttLabelProp below behaves the
                            // same way.
                            defCurrency = (String) evt.getNewValue();
                        }
                        else if( DEF_SCHEDULING_TYPE_PREF.equals( evt.getPropertyName() ) )
                        {
                            if( evt.getNewValue() != null )
                            {
                                finishDateScheduled = FINISH.equalsIgnoreCase(evt.getNewValue().toString());
                            }
                            else
                            {
                                //value is cleared. use default
                                finishDateScheduled = false;
                            }
                        }
                        else if( SM_GANTT_TASK_LABEL.equals( evt.getPropertyName() ) )
                        {
                            ganttLabelProp = (String) evt.getNewValue();
                        }
                        else if( SM_Use_Milestone_Wizard.equals( evt.getPropertyName() ) )
                        {
                            if( evt.getNewValue() != null )
                            {
                                useMilestoneWizard = TRUE.equalsIgnoreCase(evt.getNewValue().toString());
                            }
                            else
                            {
                                //value is cleared. use default
                                useMilestoneWizard = false;
                            }
                        }
                        else if( LIMIT_SINGLE_MASTER_PREF.equals( evt.getPropertyName() ) )
                        {
                            if( evt.getNewValue() != null )
                            {
                                limitSingleMasters = TRUE.equalsIgnoreCase(evt.getNewValue().toString());
                            }
                            else
                            {
                                //value is cleared. use default
                                limitSingleMasters = false;
                            }
                        }
                        else if( ALLOW_INPROCESS_REMOVAL_PREF.equals( evt.getPropertyName() ) )
                        {
                            if( evt.getNewValue() != null )
                            {
                                // Any value except "false" in any case keeps removal allowed; for
                                // example, "yes" gives true.
                                allowInProcessRemove = !FALSE.equalsIgnoreCase(evt.getNewValue().toString());
                            }
                            else
                            {
                                // value is cleared. use default
                                allowInProcessRemove = true;
                            }
                        }
                        else if( SM_TEMPLATE_DATE_PREF.equals( evt.getPropertyName() ) )
                        {
                            if( evt.getNewValue() != null )
                            {
                                useScheduleTemplateDate = TRUE.equalsIgnoreCase(evt.getNewValue().toString());
                            }
                            else
                            {
                                //value is cleared. use default
                                useScheduleTemplateDate = true;
                            }
                        }
                        else if (SM_GANTT_USE_ISO_8601_FOR_DATE.equals( evt.getPropertyName() ) )
                        {
                            Object aValue = evt.getNewValue();
                            if( aValue != null )
                            {
                                // The value may arrive as a String array, in which case only its
                                // first element counts. An empty array leaves the flag unchanged,
                                // and {"TRUE"} sets it to true.
                                if (aValue.getClass().isArray())
                                {
                                    String[] aStrings = (String[])aValue;
                                    if (aStrings.length > 0)
                                    {
                                        useISO8601ForGanttDateFormat = TRUE.equalsIgnoreCase(aStrings[0]);
                                    }
                                }
                                else
                                {
                                    useISO8601ForGanttDateFormat = TRUE.equalsIgnoreCase(evt.getNewValue().toString());
                                }
                            }
                            else
                            {
                                //value is cleared. use default
                                useISO8601ForGanttDateFormat = false;
                            }
                        }
                    }
                }
            };
            // Registered on the same service that is stored in pref_listener_service, so the next
            // session switch removes exactly this listener.
            ps.addPropertyChangeListener( pref_listener );
        }
    }
    
    //EVMEarnedValue Preferences

    public static boolean isViewCriticalPath(TCSession aSession)
    {
        // Read from whichever session asks first; later calls ignore aSession while the field is
        // non-null. Boolean.parseBoolean returns true only for "true" in any case.
        if(isViewCriticalPath == null)
        {
            setIsViewCriticalPath(aSession);
        }
        return  Boolean.parseBoolean(isViewCriticalPath);
    }
    
    public static boolean shouldLimitToSingleMaster( TCSession session )
    {
        initSession(session);
        return limitSingleMasters;
    }

    public static boolean allowInProcessRemoval( TCSession session )
    {
        initSession(session);
        return allowInProcessRemove;
    }

    public static boolean dependenciesInIMSOnly( TCSession session )
    {
        initSession(session);
        return dependenciesInIMSOnly;
    }
    
    /**
     * Reads the view critical path preference and tracks its changes
     * @param tcSession
     */
    private static void setIsViewCriticalPath(TCSession tcSession)
    {
        // Adds a new listener on every call. Because the getter calls this only while the field is
        // null, a change event that sets the field to null makes the next call read the preference
        // again and add another listener.
        TCPreferenceService pref = tcSession.getPreferenceService();
        isViewCriticalPath = pref.getString(4, VIEW_CRITICALPATH_PREF, "false");
        pref.addPropertyChangeListener(new PropertyChangeListener()
        {
    
            public void propertyChange(PropertyChangeEvent propertychangeevent)
            {
                if(propertychangeevent != null)
                    if(VIEW_CRITICALPATH_PREF.equals(propertychangeevent.getPropertyName()))
                        isViewCriticalPath = (String)propertychangeevent.getNewValue();
            }
        }
        );
    }
    
    /**
     * Gets the critical path preference so the task in critical path are colored
     * @param aSession
     */
    public static String getCrticalPathColor(TCSession aSession)
    {
        // Same lazy pattern as isViewCriticalPath: only the first asking session is read, unless a
        // change event clears the field.
        if(criticalPathColor == null)
            setCriticalPathColor(aSession);
        
        return criticalPathColor;
    }
    
    /**
     * Reads the critical path color preference and tracks its changes
     * @param tcSession
     */
    private static void setCriticalPathColor(TCSession tcSession)
    {
        TCPreferenceService pref = tcSession.getPreferenceService();
        // The color is returned as the raw comma-separated string, and callers must parse it
        // themselves.
        criticalPathColor = pref.getString(4, CRITICALTASK_COLOR_PREF, "255,255,0");
        pref.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent propertychangeevent)
            {
                if(propertychangeevent != null)
                    if(CRITICALTASK_COLOR_PREF.equals(propertychangeevent.getPropertyName()))
                        criticalPathColor = (String)propertychangeevent.getNewValue();
            }
        }
        );
    }

    /**
     * @param session
     * @return a string representation of the value of the start of week preference
     */
    public static String getCalStartOfWeekPref(TCSession session)
    {
        String CALENDAR_STARTOFWEEK_PREF = "Calendar_StartOfWeek_Preference";
        // Read on every call, with no caching or listener; a null or empty value falls back to
        // "1".
        String prefVal = session.getPreferenceService().getString(0, CALENDAR_STARTOFWEEK_PREF);
        if(prefVal == null || prefVal.isEmpty())
        {
            prefVal = "1";
        }
        return prefVal;
    }

    public static boolean useDefEVMCalcBasis(TCSession session)
    {

        // True only for exactly "COST"; the match is case-sensitive, and an unset (null) value
        // gives false.
        String pref = session.getPreferenceService().getString(0, EVM_CALC_PREF);
        if (COST.equals(pref)) return true;
        
        return false;
    }

    public static boolean useDefEVMWorkComplete(TCSession session)
    {

        // Only exactly "ACTUAL_HOURS" returns false; null or any other string returns true.
        String pref = session.getPreferenceService().getString(0, EVM_WORK_COMPLETE_PREF);
        if (ACTUAL_HOURS.equals(pref)) return false;
        
        return true;
    }
    
    public static boolean useDefEVMLabels(TCSession session)
    {
        
        String pref = session.getPreferenceService().getString(1, EVM_CALC_LABELS_PREF);
        // Only exactly "C/SCSC" returns false; every other value, null included, returns true.
        if (SCSCS.equals(pref)) return false;
        
        return true;
    }

    public static boolean isCSVExportUnits(TCSession aSession)
    {
        // Same lazy read as isViewCriticalPath, with "false" as the default.
        if(isCSVExportUnits == null)
        {
            setCSVExportUnits(aSession);
        }
        return  Boolean.parseBoolean(isCSVExportUnits);
    }

    /**
     * Reads the EVM export units preference and tracks its changes
     * @param tcSession
     */
    private static void setCSVExportUnits(TCSession tcSession)
    {
        TCPreferenceService pref = tcSession.getPreferenceService();
        isCSVExportUnits = pref.getString(1, EVM_EXPORT_UNITS_PREF, "false");
        pref.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent propertychangeevent)
            {
                if(propertychangeevent != null)
                {
                    if(EVM_EXPORT_UNITS_PREF.equals(propertychangeevent.getPropertyName()))
                    {
                        // A null new value clears the field, and the next isCSVExportUnits call
                        // then reads the preference again.
                        isCSVExportUnits = (String) propertychangeevent.getNewValue();
                    }
                }
            }
        }
        );
    }

}
