/*
 * Builds and caches, per session, one set of scheduling engine models (assignment, task, schedule
 * and dependency) that all share one preferences object. singleton returns the cached factory
 * while the same session reference is passed, and it rebuilds everything when a different session
 * arrives. The constructor loads the preferences for the session from the PLM server before it
 * creates the four models, and it gives each model the same session and prefs. Two accessors let
 * callers read and change the critical path view flag on those shared prefs.
 */
package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.server.dataInterface.PLMServer;
import com.teamcenter.rac.schedule.project.server.dataModel.PersistenceModel;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.AssignmentModelImpl;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.DependencyModelImpl;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.ScheduleModelImpl;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.TaskModelImpl;

/**
 * Factory class for access to a model
 */

public class ModelFactory
{
  /**
   * The cached factory and the session it was built for. Both are replaced together while the
   * class lock is held.
   */
  private static ModelFactory singleton                  = null;
  private static Object       sessionObj                 = null;
  /**
   * Preference scope codes passed as the third argument of getPreference. Here the user scope is
   * used for the critical path view and the site scope for the other scoped lookups.
   */
  public static final int TC_preference_all   = 0;
  public static final int TC_preference_user  = 1;
  public static final int TC_preference_role  = 2;
  public static final int TC_preference_group = 3;
  public static final int TC_preference_site  = 4;
  
  public static synchronized ModelFactory singleton(Object session)
  {
    // Sessions are compared by reference, not by equals. Passing a different session object, even
    // one equal to the cached one, builds a fresh factory and fresh models. A null session on the
    // first call also builds a factory, with no preferences read.
    if ((singleton == null) || (sessionObj != session))
    {
      singleton = new ModelFactory(session);
      sessionObj = session;
    }
    return singleton;
  }

  private AssignmentModelImpl     assignModel;
  private TaskModelImpl           taskModel;
  private ScheduleModelImpl       scheduleModel;
  private DependencyModelImpl     dependencyModel;
  /**
   * One prefs instance is shared by every model this factory creates.
   */
  private SchedulingEnginePrefsImpl prefs;

  /* Interface methods */

  public AssignmentModel getAssignmentModel()
  {
    return assignModel;
  }

  public DependencyModel getDependencyModel()
  {
    return dependencyModel;
  }


  public ScheduleModel getScheduleModel()
  {
    return scheduleModel;
  }

  public TaskModel getTaskModel()
  {
    return taskModel;
  }

  public SchedulingEnginePrefs getSchedulingEnginePrefs()
  {
    return prefs;
  }
  /* end of interface methods */

  /** Constructor
   *
   */
  private ModelFactory(Object session)
  {
    // This must run before the models are built, because each model constructor receives the prefs
    // field that this call assigns.
    initSchedulingEnginePrefs(session);

    assignModel     = new AssignmentModelImpl(session, prefs);
    taskModel       = new TaskModelImpl(session, prefs);
    scheduleModel   = new ScheduleModelImpl(session, prefs);
    dependencyModel = new DependencyModelImpl(session, prefs);
  }
  public void setViewCriticalPathPref(boolean isCheckCriticalPath)
  {
    // Changes the prefs instance that every model was given at construction.
    prefs.setViewCriticalPath(isCheckCriticalPath);
  }
  public boolean isViewCriticalPathPref()
  {
    return prefs.isViewCriticalPath();
  }

  private void initSchedulingEnginePrefs(Object session)
  {
    prefs = new SchedulingEnginePrefsImpl();
    try 
    {
      // With a null session no setter is called, so prefs keeps whatever a new
      // SchedulingEnginePrefsImpl holds.
      if(session != null)
      {    
        PLMServer plmServer = PersistenceModel.getPLMServer(session);

        // Each flag is true only when the stored text equals "true", ignoring case. A value such
        // as "yes" or "1" reads as false.
        prefs.setDefaultActualToSystem("true".equalsIgnoreCase(plmServer
                                                               .getPreference("DefaultActualToSystemDate", "false")));

        
        prefs.setViewCriticalPath("true".equalsIgnoreCase(plmServer
                                      .getPreference("SM_View_CriticalPath", "false", TC_preference_user)));
        
      
        prefs.setEnforceActualsBeforeNow("true".equalsIgnoreCase(plmServer
                                      .getPreference("SM_EnforceActualDatesBeforeNow", "false", TC_preference_site)));

        // The test is inverted here. Removal is disallowed only when the site value is "false" in
        // any case; any other value, including the default "true", allows it.
        prefs.setAllowInProcessRemovalOfSubSchedule("false".equalsIgnoreCase(plmServer
                                                                             .getPreference("SM_ALLOW_INPROCESS_REMOVAL_OF_SUB_SCHEDULE",
                                                                                            "true", TC_preference_site))
                                                    ? false : true);

        String preference = plmServer.getPreference("SM_Structure_Partial_Context",
                                                    String.valueOf(0), TC_preference_site);
        // A value that is not a plain integer, such as "2.5", or a null value makes parseInt throw
        // NumberFormatException. This inner catch logs it and falls back to demand load 0, so the
        // remaining preferences still load.
        try
        {
          prefs.setDemandLoad(Integer.parseInt(preference));
        }
        catch (Exception e)
        {
          String message = "Error getting SM_Structure_Partial_Context preference: "+ e;
          Logger.singleton().error("ModelFactory", "initSchedulingEnginePrefs", message);

          prefs.setDemandLoad(0);
        }

        prefs.setDisplayNameCache( plmServer.getDisplayNameCache() );

        prefs.setLockedInfo(plmServer);
        
        //set WBS preference.
        prefs.setWBSCodeEnabled("true".equalsIgnoreCase(plmServer.getPreference("SM_WBS_CODE_PREF", "true", TC_preference_site))? true:false);
      }
    }
    catch (Exception e)
    {
      // Any other failure ends loading at that point. Setters already called keep their values and
      // the later ones are skipped.
      String message = "Error getting preferences: "+ e;
      Logger.singleton().error("ModelFactory", "initSchedulingEnginePrefs", message);
    }
  }
}
