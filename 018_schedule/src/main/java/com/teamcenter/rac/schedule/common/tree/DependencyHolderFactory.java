/*
 * This builds the DependencyHolder for a task dependency: the row number of the linked task, the
 * dependency type and the lag. It first resolves proxy tasks to their home tasks and numbers them.
 * If no number results, it finds the target's tree line inside the enclosing schedule node with
 * getParentScheduleNode and getChildNodeForObject, then asks the row number manager or a
 * node-to-row table. Each call obtains the RACInterface for the application's current session and
 * project.
 */
package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.common.gui.DependencyHolder;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;

import java.util.Hashtable;

/**
 * This class is used to help create the DependencyHolder
 * objects used for the ScheduleTreeTableModel
 */
public class DependencyHolderFactory
{

  public static DependencyHolder createHolder(ScheduleTreeLine appliedNode,
          TCComponentTaskDependency dependency,
          TaskRowNumberManager rowNumMgr, boolean toSecondaryTask,
          Hashtable nodeRowHash, ScheduleTreeLine appliedTopNode)
  {
    // -1 means no row number yet. It reaches the holder unchanged if every lookup below fails.
    int dependencyIDNumber = -1;

    try
    {
      RACInterface _racInterface = RACInterfaceFactory.singleton()
              .getRACInterface(
                      ScheduleViewApplication.getApplication().getSession(),
                      ScheduleViewApplication.getApplication()
                              .getCurrentProject());
      int dependencyTypeId = dependency.getIntProperty("dependency_type");
      int frequency = dependency.getIntProperty("lag_time");

      TCComponent primary = dependency
              .getReferenceProperty("primary_object");

      // If primary is an Fnd0ProxyTask
      if (primary instanceof TCComponentFnd0ProxyTask)
      {
        // A proxy primary with a home task is replaced by it and numbered. A proxy without a home
        // task stays as is and leaves the number at -1.
        TCComponent homeTask = _racInterface
                .getHomeTask((TCComponentFnd0ProxyTask) primary);
        if (homeTask != null)
        {
          primary = homeTask;
          dependencyIDNumber = rowNumMgr.getNumber(primary);
        }
      }
      TCComponent dependentTask = dependency
              .getReferenceProperty("secondary_object");
      // If dependent is an Fnd0ProxyTask
      if (dependentTask instanceof TCComponentFnd0ProxyTask)
      {
        // This runs after the primary check, so when both ends are proxies the secondary's number
        // wins. On this path toSecondaryTask is not consulted.
        TCComponent homeTask = _racInterface
                .getHomeTask((TCComponentFnd0ProxyTask) dependentTask);
        if (homeTask != null)
        {
          dependentTask = homeTask;
          dependencyIDNumber = rowNumMgr.getNumber(dependentTask);
        }
      }

      if (dependencyIDNumber == -1)
      {
        // Look up the tree line of the target task under the schedule node
        TCComponent target = toSecondaryTask ? dependentTask : primary;
        // The target is searched under the schedule node that encloses appliedNode first.
        ScheduleTreeLine parentOfTarget = getChildNodeForObject(
                getParentScheduleNode(appliedNode), target);
        if (parentOfTarget == null)
        {
          // If the target is not under appliedNode's schedule, the search retries under the
          // schedule that encloses appliedTopNode.
          parentOfTarget = getChildNodeForObject(
                  getParentScheduleNode(appliedTopNode), target);
        }
        dependencyIDNumber = rowNumMgr.getNumber(parentOfTarget);
        // Fall back to the supplied node-to-row table
        if (dependencyIDNumber == -1 && nodeRowHash != null
                && parentOfTarget != null)
        {
          Integer rowValue = (Integer) nodeRowHash.get(parentOfTarget);
          if (rowValue != null)
          {
            dependencyIDNumber = rowValue.intValue();
          }
        }
      }

      return new DependencyHolder(dependencyIDNumber, dependencyTypeId,
              frequency);
    }
    catch (TCException e)
    {
      // A TCException from a property read or lookup is shown to the user. The caller then still
      // receives a holder with zero row, type and lag.
      MessageBox.post(e);
    }
    return new DependencyHolder(0, 0, 0);
  }

  // Descends through schedule summary, summary and phase tasks until it finds
  // the child node for the object. Then returns the child node.
  public static ScheduleTreeLine getChildNodeForObject(ScheduleTreeLine root,
          Object findMe)
  {
    ScheduleTreeLine resultNode = null;
    RACInterface m_racInterface = RACInterfaceFactory.singleton()
            .getRACInterface(
                    ScheduleViewApplication.getApplication().getSession(),
                    ScheduleViewApplication.getApplication()
                            .getCurrentProject());
    // A null root or a root without children yields null.
    if (root != null && root.getChildCount() > 0)
    {
      ScheduleTreeLine[] nodeArray = (ScheduleTreeLine[]) root.getChildNodes();
      // The search is depth-first. A container child (schedule summary, summary or phase task) is
      // searched before the child itself is compared, so a matching descendant is returned first.
      for (int i = 0; i < nodeArray.length; i++)
      {
        // if summary task then descend.
        if ((TaskHelper.isScheduleSummaryTask((TCComponent) nodeArray[i]
                .getUserObject())
                || TaskHelper.isSummaryTask((TCComponent) nodeArray[i]
                        .getUserObject()) || TaskHelper
                    .isPhaseTask((TCComponent) nodeArray[i].getUserObject()))
                && nodeArray[i].getChildCount() > 0)
        {
          // recursive...
          resultNode = getChildNodeForObject(nodeArray[i], findMe);
          if (resultNode != null)
          {
            return resultNode;
          }
        }
        // A proxy child matches through its home task, and any other child matches by equals on
        // its user object.
        if (nodeArray[i].getUserObject() instanceof TCComponentFnd0ProxyTask)
        {
          TCComponent homeTask = m_racInterface.getHomeTask(
                  (TCComponentFnd0ProxyTask) nodeArray[i].getUserObject());
          if (homeTask != null && homeTask.equals(findMe))
          {
            return nodeArray[i];
          }
        }
        else if (nodeArray[i].getUserObject().equals(findMe))
        {
          return nodeArray[i];
        }
      }
    }
    return resultNode;
  }

  /**
   * This walks up recursively. A line whose parent is the tree root gets that root, and a null
   * line or a line without a parent gets null. Otherwise the result for the parent decides. If it
   * holds a schedule, the answer is this line's parent; otherwise the answer is that result
   * itself.
   */
  public static ScheduleTreeLine getParentScheduleNode(ScheduleTreeLine treeLine)
  {
    ScheduleTreeLine retObj = null;
    ScheduleTreeLine toReturn = null;
    ScheduleTreeLine parent = null;

    if (treeLine != null)
    {
      parent = (ScheduleTreeLine) treeLine.getParent();
      if (parent != null)
      {
        if (!parent.isRoot())
        {
          toReturn = getParentScheduleNode(parent);
          // toReturn is non-null here, because the parent has a parent of its own and the call
          // stops at the root.
          TCComponent tcc = (TCComponent) toReturn.getUserObject();

          if (tcc instanceof TCComponentSchedule)
          {
            retObj = (ScheduleTreeLine) treeLine.getParent();
          }
          else if (TaskHelper.isScheduleSummaryTask(tcc))
          {
            retObj = toReturn;
          }
          else
          {
            // This repeats the call made for toReturn on the same parent, so it returns the same
            // node.
            retObj = getParentScheduleNode((ScheduleTreeLine) treeLine
                    .getParent());
          }
        }
        else
        {
          // We've reached the root, return the parent
          retObj = parent;
        }
      }
    }
    return retObj;
  }

}
