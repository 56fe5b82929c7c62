/*
 * Loads a whole program's schedules from the PLM server for one session and wraps the returned
 * objects for bulk use. loadProgram repackages the caller's schedule IDs and program filter into a
 * FilterProgramDataContainer. It sends that to the server that PersistenceModel gives for the
 * inherited session. It then turns each of the five lists in the response into components. A
 * scheduling failure is logged and turned into a null result, so callers see failures only as
 * null.
 */
package com.teamcenter.rac.schedule.project.server.RACInterface;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.dataModel.LoadProgramViewResponseContainer;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.dataInterface.FilterProgramDataContainer;
import com.teamcenter.rac.schedule.project.server.dataModel.PersistenceModel;

public class RACProgramInterface extends RACInterface 
{
   /**
    * Package-private, so instances are created only from within this package; the session and
    * object are kept by RACInterface for later server calls.
    */
   RACProgramInterface(TCSession session, TCComponent object)
   {
      super(session, object);
   }

   /**
    * A program has no single calendar of its own here, so this returns null and callers must
    * handle that.
    */
   @Override
   public TCCalendar getScheduleCalendar() 
   {
      return null;
   }

   /**
    * Load the schedules of the program described by the container.
    * 
    * @param container program schedule IDs and filter
    * @return the loaded components, or null if nothing was loaded
    */
   public BulkLoadTCComponents loadProgram(ProgramMetaDataContainer container)
   {
      // Stays null both when the server returns no response and when a SchedulingException is
      // caught.
      BulkLoadTCComponents rVal = null;
      try
      {
         FilterProgramDataContainer pContainer = new FilterProgramDataContainer(container.getScheduleIDs(),
               container.getProgramFilter());
         LoadProgramViewResponseContainer response = PersistenceModel.getPLMServer(
               session).loadProgram(pContainer);
         if (response != null)
         {
            // The five lists are converted in the order schedules, tasks, assignments,
            // dependencies, calendars, which must match the BulkLoadTCComponents constructor's
            // parameter order.
            rVal = new BulkLoadTCComponents(getTCComponents(response.getSchedules()),
                  getTCComponents(response.getScheduleTasks()), getTCComponents(response.getAssignments()),
                  getTCComponents(response.getDependencies()), getTCComponents(response.getCalendars()));
         }
      }
      catch (SchedulingException e)
      {
         // The exception is logged and not rethrown, so the method returns null instead of
         // propagating the failure.
         Logger.singleton().error(RACProgramInterface.class.getCanonicalName(), "loadProgram()",
               "Scheduling Exception Caught: " + e);
         e.printStackTrace();
      }
      return rVal;
   }

}
