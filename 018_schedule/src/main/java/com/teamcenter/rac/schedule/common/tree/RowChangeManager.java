package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Records the task rows of a TaskRowNumberManager between a call to start()
 * and a call to end() and tells whether a row still holds the same task.
 * 
 * If the row numbering has changed between start and end and this class is
 * asked if a row can be modified, a row-specific check is done. If it hasn't
 * changed, the check is automatically true.
 */
public class RowChangeManager
{
  private TaskRowNumberManager rowNumMgr = null;

  /**
   * Row manager version taken by start().
   */
  private int startVersion = 0;

  // Differs from startVersion if the row numbering changed between start and end
  private int endVersion = 0;

  // hashtable<key,value> = hashtable<rowNumber,uid>
  private Hashtable startHash = null;

  /**
   * Both tables map row number to uid and hold only task and proxy-task rows, so other rows count
   * as absent.
   */
  private Hashtable endHash = null;

  public RowChangeManager(TaskRowNumberManager rowNumberManager)
  {
    rowNumMgr = rowNumberManager;
  }

  /**
   * Records the row numbering at the start; shouldn't edit the tree or rows
   * between 'start' and 'end'
   */
  public void start()
  {
    startVersion = rowNumMgr.getVersion();
    startHash = swapHash(rowNumMgr.getRowHash());
  }

  /**
   * Records the row numbering at the end.
   */
  public void end()
  {
    endVersion = rowNumMgr.getVersion();
    endHash = swapHash(rowNumMgr.getRowHash());
  }

  /**
   * Returns true if the row held a task when start() was called.
   */
  public boolean exists(int rowNumber)
  {
    // False before start() is called.
    if (startHash != null && startHash.get(rowNumber) != null)
    {
      return true;
    }
    return false;
  }

  /**
   * Returns true if the row existed at the start and either the numbering has
   * not changed or the row holds the same task at the start and the end.
   */
  public boolean canModify(int rowNumber)
  {
    if (!exists(rowNumber))
    {
      return false;
    }
    // Equal versions skip the per-row check. If end() was never called, endVersion is 0, so this
    // passes only when the start version was also 0.
    if (startVersion == endVersion)
    {
      return true;
    }
    if (startHash != null && endHash != null)
    {
      Object startObj = startHash.get(rowNumber);
      Object endObj = endHash.get(rowNumber);
      if (startObj != null && endObj != null)
      {
        // Compared by uid; a row with no task at the end counts as changed.
        return startObj.equals(endObj);
      }
    }
    return false;
  }

  /**
   * Turns a node-to-row table into a row-to-uid table for task rows.
   */
  @SuppressWarnings("unchecked")
  private Hashtable swapHash(Hashtable hashTable)
  {
    // A new table on each call.
    Hashtable swapped = new Hashtable(10);

    if (hashTable != null)
    {
      Enumeration keys = hashTable.keys();
      while (keys.hasMoreElements())
      {
        Object row = keys.nextElement();
        Object rowNumber = hashTable.get(row);
        // Keys must be DefaultMutableTreeNode and values row numbers. If two nodes share a row
        // number, the one enumerated last wins.
        Object user = ((DefaultMutableTreeNode) row).getUserObject();
        if (user instanceof TCComponentScheduleTask
                || user instanceof TCComponentFnd0ProxyTask)
        {
          swapped.put(rowNumber, ((TCComponent) user).getUid());
        }
      }
    }
    return swapped;
  }
}
