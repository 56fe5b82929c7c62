/*
 * Tracks the resource assignments of schedule tasks while they are edited and turns the edits into
 * the sets the server needs. getAssignments loads a task's assignments once through rIfc, wrapping
 * each in a ResourceAssignmentProxy that is recorded in originals and also filed in
 * taskAssigneeCache; later adds and removes change only taskAssigneeCache. getAdds, getUpdates and
 * getDeletes recompute the change sets from the proxies' new and modified flags and from
 * originals. The getModel methods convert those sets into create containers, update containers and
 * UIDs, while notes and qualification lists are simply held for the caller.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.scheduling.AssignmentCreateContainer;
import com.teamcenter.rac.schedule.project.scheduling.IntValuePair;
import com.teamcenter.rac.schedule.project.scheduling.UpdateContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("all")
public class UIAssignmentCache
{


  /**
   * Current assignments per task, as edited. A task is present once it has been loaded or has had
   * an assignment added; a loaded task with no server assignments maps to an empty set so it is
   * not fetched again.
   */
  private Map<TCComponentScheduleTask, Set<ResourceAssignmentProxy>> taskAssigneeCache;
  /**
   * Insertion-ordered notes per task; a second note for the same task replaces the first but keeps
   * the task's original position in iteration order.
   */
  private LinkedHashMap<TCComponentScheduleTask, String> taskAssignmentNoteCache;
  /**
   * Proxies loaded from the server. Any of these no longer found in taskAssigneeCache is reported
   * as a delete.
   */
  private Set<ResourceAssignmentProxy> originals;
  /**
   * Results of populateChanges. Each getter returns the live set, which the next populateChanges
   * call empties or refills.
   */
  private Set<ResourceAssignmentProxy> adds;
  private Set<ResourceAssignmentProxy> updates;
  private Set<ResourceAssignmentProxy> deletes;

  private RACInterface rIfc;
  private TCSession session;

  private List<TaskQualificationModel> assignQualList;
  private List<TaskQualificationModel> removequallist;

  private BitSet state;

  public UIAssignmentCache(RACInterface rIfc, TCSession session) throws TCException {
    this.taskAssigneeCache = new HashMap();
    this.taskAssignmentNoteCache = new LinkedHashMap();
    this.originals = new HashSet();
    this.adds = new HashSet();
    this.updates = new HashSet();
    this.deletes = new HashSet();

    this.assignQualList = new ArrayList();
    this.removequallist = new ArrayList();

    // Bit 0 is set by addAssignment, which also runs during the initial load. Bit 1 is set by
    // removeAssignment, and clear() resets both. populateChanges reads bit 0 to decide whether adds
    // is emptied before refilling.
    this.state = new BitSet(2);

    this.rIfc = rIfc;
    this.session = session;
  }

  /**
   * Returns the live cached set, so callers see later adds and removes for the task. Only the
   * first call for a task goes to the server; for example, a task with two server assignments
   * yields a set of two proxies, both also counted in originals.
   */
  public Set<ResourceAssignmentProxy> getAssignments(TCComponentScheduleTask task) throws TCException {
    Set assignments = (Set)this.taskAssigneeCache.get(task);
    if (assignments == null) {
      assignments = initTaskAssignments(task);
    }
    return assignments;
  }

  /**
   * Files the proxy under the task it reports. The per-task sets are hash sets, so adding a proxy
   * equal to one already present leaves the set unchanged.
   */
  public void addAssignment(ResourceAssignmentProxy assignment)
  {
    this.state.set(0);
    TCComponentScheduleTask task = assignment.getTask();
    Set assignments = (Set)this.taskAssigneeCache.get(task);

    if (assignments == null) {
      assignments = new HashSet();
      this.taskAssigneeCache.put(task, assignments);
    }
    assignments.add(assignment);
  }

  /**
   * Returns false when the task has no cached set or the proxy is not in it, and bit 1 is set
   * either way. Removing a proxy that is in originals makes it show up in getDeletes.
   */
  public boolean removeAssignment(ResourceAssignmentProxy proxy) {
    this.state.set(1);
    TCComponentScheduleTask task = proxy.getTask();
    Set assignments = (Set)this.taskAssigneeCache.get(task);
    if (assignments != null) {
      return assignments.remove(proxy);
    }

    return false;
  }

  /**
   * Resets loaded and edited assignments and both bits; adds, updates, deletes, the note cache and
   * the qualification lists are left as they are.
   */
  public void clear()
  {
    this.originals.clear();
    // Each per-task set is emptied before the map is dropped, so sets already handed out by
    // getAssignments become empty too instead of keeping old proxies.
    for (TCComponentScheduleTask task : this.taskAssigneeCache.keySet())
    {
      ((Set)this.taskAssigneeCache.get(task)).clear();
    }
    this.taskAssigneeCache.clear();

    this.state.clear();
  }

  public Set<ResourceAssignmentProxy> getAdds() {
    populateChanges(new int[] { 0 });
    return this.adds;
  }

  /**
   * Builds one create container per added proxy from its task, resource, percent and placeholder
   * flag; the discipline and resource pool assignment UIDs are passed as null when the proxy has
   * none.
   */
  public Set<AssignmentCreateContainer> getModelAdds() {
    Set<ResourceAssignmentProxy> adds = getAdds();
    Set addsCont = new HashSet();
    for (ResourceAssignmentProxy proxy : adds)
    {
      String discUID = null;
      if (proxy.getDiscipline() != null)
        discUID = proxy.getDiscipline().getUid();
      String rpaUID = null;
      if (proxy.getResourcePoolAssignment() != null)
        rpaUID = proxy.getResourcePoolAssignment().getUid();
      addsCont.add(new AssignmentCreateContainer(proxy.getTask().getUid(), proxy.getResource().getUid(), 
        proxy.getAssignedPercent(), discUID, rpaUID, proxy.isPlaceHolderAssignment(), null));
    }

    return addsCont;
  }

  public Set<ResourceAssignmentProxy> getUpdates()
  {
    populateChanges(new int[] { 1 });
    return this.updates;
  }

  public Set<UpdateContainer> getModelUpdates() {
    Set<ResourceAssignmentProxy> updates = getUpdates();
    Set updatesCont = new HashSet();
    for (ResourceAssignmentProxy proxy : updates)
      try {
        // Each update is keyed by the UID of the existing component's primary_object reference and
        // carries the assigned percent under key 3 and the resource pool assignment UID under key
        // 5. A proxy whose lookup throws TCException is left out of the result.
        String uid = proxy.getExisting().getReferenceProperty("primary_object").getUid();
        IntValuePair percentPair = new IntValuePair(3, proxy.getAssignedPercent());
        UpdateContainer updateCont = new UpdateContainer();
        updateCont.setUpdatedObjectID(uid);
        Collection props = new HashSet();
        props.add(percentPair);

        IntValuePair rp = null;
        TCComponent rpa = proxy.getResourcePoolAssignment();
        if (rpa != null) {
          rp = new IntValuePair(5, rpa.getUid());
        } else {
          // An empty string is sent rather than omitting the pair, so every update container
          // carries key 5.
          rp = new IntValuePair(5, "");
        }

        if (rp != null) {
          props.add(rp);
        }
        updateCont.setDefinedObjectsIntValuePairs(props);
        updatesCont.add(updateCont);
      }
      catch (TCException localTCException)
      {
      }
    return updatesCont;
  }

  public Set<ResourceAssignmentProxy> getDeletes() {
    populateChanges(new int[0]);
    return this.deletes;
  }

  /**
   * Deletes are returned as the primary_object UIDs of removed originals; a proxy whose lookup
   * throws TCException is skipped, so the result can be smaller than getDeletes.
   */
  public Set<String> getModelDeletes() {
    Set<ResourceAssignmentProxy> deletes = getDeletes();
    Set deletesCont = new HashSet();
    for (ResourceAssignmentProxy proxy : deletes)
    {
      try {
        String uid = proxy.getExisting().getReferenceProperty("primary_object").getUid();
        deletesCont.add(uid);
      }
      catch (TCException localTCException)
      {
      }
    }

    return deletesCont;
  }

  private void populateChanges(int[] changeTypes)
  {
    // A requested adds set is emptied only when its bit is set. Otherwise the fill below adds to
    // what it already holds. A requested updates set is always emptied. Adds and updates are
    // refilled even when not requested.
    for (int type : changeTypes) {
      if ((type == 0) && (this.state.get(type))) {
        this.adds.clear();
      }
      if (type == 1) {
        this.updates.clear();
      }
    }

    this.deletes.clear();

    // Flattens every task's current set into one; hash set semantics keep a single copy of a proxy
    // that appears under two tasks.
    Set<ResourceAssignmentProxy> allAssignments = new HashSet();
    for (TCComponentScheduleTask task : this.taskAssigneeCache.keySet()) {
      allAssignments.addAll((Collection)this.taskAssigneeCache.get(task));
    }

    // A proxy flagged new goes to adds only and is never also listed as an update, even if it is
    // modified.
    for (ResourceAssignmentProxy proxy : allAssignments) {
      if (proxy.isNew())
        this.adds.add(proxy);
      else if (proxy.isModified())
      {
        this.updates.add(proxy);
      }
    }
    // deletes is replaced with a fresh set, so a set returned by an earlier getDeletes call keeps
    // its old contents. Example: originals {A, B} and current {A, C} with C new give adds {C} and
    // deletes {B}.
    this.deletes = new HashSet();
    this.deletes.addAll(this.originals);
    this.deletes.removeAll(allAssignments);
  }

  /**
   * Routes each server assignment through addAssignment, which sets bit 0 even though the user
   * added nothing.
   */
  private Set<ResourceAssignmentProxy> initTaskAssignments(TCComponentScheduleTask task) throws TCException {
    TCComponent[] assignments = null;
    Collection existing = this.rIfc.getInternalAssignments(task);
    if (existing.size() > 0) {
      for (TCComponent exist : (Collection<TCComponent>) existing) {
        ResourceAssignmentProxy proxy = new ResourceAssignmentProxy(exist, this.session);
        this.originals.add(proxy);
        addAssignment(proxy);
      }
      return (Set)this.taskAssigneeCache.get(task);
    }

    // No server assignments: an empty set is cached so the next getAssignments call for this task
    // does not query again.
    Set nonAssigns = new HashSet();
    this.taskAssigneeCache.put(task, nonAssigns);
    return nonAssigns;
  }

  public void updateAssignmentNoteCache(TCComponentScheduleTask task, String note)
  {
    this.taskAssignmentNoteCache.put(task, note);
  }

  /**
   * Returns the live map, not a copy; the setter replaces it outright.
   */
  public LinkedHashMap<TCComponentScheduleTask, String> getTaskAssignmentNoteCache() {
    return this.taskAssignmentNoteCache;
  }

  public void setTaskAssignmentNoteCache(LinkedHashMap<TCComponentScheduleTask, String> taskAssignmentNoteCache)
  {
    this.taskAssignmentNoteCache = taskAssignmentNoteCache;
  }

  /**
   * Like the note cache, these getters and setters hand out and store the list objects themselves.
   */
  public List<TaskQualificationModel> getAssignQualList() {
    return this.assignQualList;
  }

  public void setAssignQualList(List<TaskQualificationModel> assignQualList) {
    this.assignQualList = assignQualList;
  }

  public List<TaskQualificationModel> getRemovequallist()
  {
    return this.removequallist;
  }

  public void setRemovequallist(List<TaskQualificationModel> removequallist)
  {
    this.removequallist = removequallist;
  }
}
