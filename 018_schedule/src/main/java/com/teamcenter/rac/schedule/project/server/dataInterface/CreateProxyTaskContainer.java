/*
 * Collects what the server needs to create a proxy task: the proxy task, its schedule, a
 * referenced task, a home task object and a sub-level count. getGenericAttributesContainer turns
 * the proxy task's UID, its home task ID and the referenced task's ID into string attributes keyed
 * by server property name. Each OID is converted to a string through OidBroker. The other fields
 * are plain holders set through the constructors or setters.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;

public class CreateProxyTaskContainer
{
   private ProxyTask proxyTask = null;
   private Schedule schedule = null;
   private ScheduleTask refTask = null;
   private Object homeTask = null;
   private int subLevels = 0;
   
   /**
    * Leaves every field null and subLevels at 0; the fields must be set before
    * getGenericAttributesContainer, which needs a proxy task.
    */
   public CreateProxyTaskContainer() 
   {
      this.schedule = null;
      this.refTask = null;
      this.homeTask = null;
      this.proxyTask = null;
      this.subLevels = 0;
   }
   
   /**
    * Parameter order (schedule, proxyTask, homeTask, refTask) differs from the field order, so
    * arguments must be passed positionally as declared.
    */
   public CreateProxyTaskContainer(Schedule schedule, ProxyTask proxyTask, Object homeTask, ScheduleTask refTask, int subLevels)
   {
      this.schedule = schedule;
      this.proxyTask = proxyTask;
      this.homeTask = homeTask;
      this.refTask = refTask;
      this.subLevels = subLevels;
   }

   /**
    * @return the schedule
    */
   public Schedule getSchedule()
   {
      return schedule;
   }

   public void setSchedule(Schedule schedule)
   {
      this.schedule = schedule;
   }

   /**
    * @return the proxyTask
    */
   public ProxyTask getProxyTask()
   {
      return proxyTask;
   }

   public void setProxyTask(ProxyTask proxyTask)
   {
      this.proxyTask = proxyTask;
   }

   /**
    * @return the refTask
    */
   public ScheduleTask getRefTask()
   {
      return refTask;
   }

   public void setRefTask(ScheduleTask refTask)
   {
      this.refTask = refTask;
   }

   /**
    * @return the homeTask
    */
   public Object getHomeTask()
   {
      return homeTask;
   }

   public void setHomeTask(Object homeTask)
   {
      this.homeTask = homeTask;
   }
   
   /**
    * Only stored and returned here; it does not enter the attributes built below.
    */
   public int getSubLevels()
   {
      return subLevels;
   }
   
   public void setSubLevels(int subLevels) 
   {
      this.subLevels = subLevels;
   }
   
   /**
    * Requires a non-null proxyTask, which is dereferenced for both its home task ID and its own
    * ID.
    */
   public GenericAttributesContainer getGenericAttributesContainer() {
      GenericAttributesContainer attr = new GenericAttributesContainer(proxyTask);
      // The home task value comes from proxyTask.getHomeTaskID(), not from the homeTask field.
      attr.addStringVal(new StringValueContainer("fnd0task_tag", OidBroker.singleton().getString(
            proxyTask.getHomeTaskID()), 12));
      // fnd0ref is written only when a referenced task is set, so without one the container holds
      // just the task tag and uid.
      if (refTask != null) {
         attr.addStringVal(new StringValueContainer("fnd0ref", OidBroker.singleton().getString(
               refTask.getID()), 12));
      }
      attr.addStringVal(new StringValueContainer("uid", OidBroker.singleton().getString(
            proxyTask.getID()), 12));
      return attr;
   }

  
}
