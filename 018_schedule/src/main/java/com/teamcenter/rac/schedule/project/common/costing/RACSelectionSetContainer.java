/*
 * Holds what a cost calculation covers: a map from task UID to schedule UID, a map from id to
 * loaded objects, a set of Schedule or ScheduleTask objects, and the master schedule UID. remove
 * is the one method that keeps the three collections in step: it drops a UID from both maps and
 * every schedule object whose OID string matches it. The getters return the live collections, so
 * callers can change them.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class RACSelectionSetContainer
{
  private HashMap<String, String> selectionSet;
  private HashMap<String, Object> selectionSetObjects;
  private HashSet<Object> selectionSetScheduleObjects;
  private boolean transformToSchAppModel;
  private String masterScheduleUID;

  public RACSelectionSetContainer(String masterScheduleId)
  {
    this.selectionSet = new HashMap();
    this.selectionSetObjects = new HashMap();
    this.selectionSetScheduleObjects = new HashSet();
    this.transformToSchAppModel = false;

    this.masterScheduleUID = masterScheduleId;
  }

  public void add(String taskUID, String scheduleUid)
  {
    // Adding a task UID again replaces its schedule UID.
    this.selectionSet.put(taskUID, scheduleUid);
  }

  public void addObject(String id, Object object)
  {
    this.selectionSetObjects.put(id, object);
  }

  public void addScheduleObject(Object object)
  {
    // The HashSet's equality decides duplicates, so adding an object it already holds leaves one
    // entry.
    this.selectionSetScheduleObjects.add(object);
  }

  public void remove(String aTaskUID)
  {
    this.selectionSet.remove(aTaskUID);

    this.selectionSetObjects.remove(aTaskUID);

    // The iterator's own remove lets the set shrink during the scan without a
    // ConcurrentModificationException.
    Iterator<Object> it = this.selectionSetScheduleObjects.iterator();
    while (it.hasNext())
    {
      Object scheduleObject = it.next();
      // An object that is neither a ScheduleTask nor a Schedule keeps this empty UID, so it
      // matches only when aTaskUID is empty.
      String uid = "";
      ScheduleTask task = null;
      if ((scheduleObject instanceof ScheduleTask))
      {
        task = (ScheduleTask)scheduleObject;
        uid = OidBroker.singleton().getString(task.getID());
      }

      Schedule schedule = null;
      if ((scheduleObject instanceof Schedule))
      {
        schedule = (Schedule)scheduleObject;
        uid = OidBroker.singleton().getString(schedule.getID());
      }

      // Every match is removed, task or schedule alike; a null aTaskUID throws
      // NullPointerException here once the set holds any object.
      if (uid.compareTo(aTaskUID) == 0)
      {
        it.remove();
      }
    }
  }

  public HashMap<String, String> getSelectionSet()
  {
    return this.selectionSet;
  }

  public String getScheduleUID(String aTaskUID)
  {
    // null when the task UID was never added or has been removed.
    return this.selectionSet.get(aTaskUID);
  }

  public HashMap<String, Object> getSelectionSetObjects()
  {
    return this.selectionSetObjects;
  }

  public Object getSelectionSetObject(String uid)
  {
    return this.selectionSetObjects.get(uid);
  }

  public HashSet<Object> getSelectionSetScheduleObjects()
  {
    return this.selectionSetScheduleObjects;
  }

  public boolean getTransformToSchAppModel()
  {
    return this.transformToSchAppModel;
  }

  public String getMasterScheduleUID()
  {
    return this.masterScheduleUID;
  }
}
