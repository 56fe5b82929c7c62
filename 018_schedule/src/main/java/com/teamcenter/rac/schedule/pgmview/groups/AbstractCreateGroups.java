/*
 * Sorts schedule tasks into a tree of groups, one level per GroupByData entry, and then turns that
 * tree into display lines. Subclasses call getGroupingList once per task. It computes the task's
 * key for each level, converting some durations to hours and mapping values onto range labels, and
 * files the task into nested Hashtables of ProgramViewNode objects. Once all tasks are filed,
 * createNode walks the tables in sorted key order. It adds a group line per key and a task line
 * per task under the given top line, then fills in each group's date span and rollup values. The
 * scheduleTask field keeps the last task filed and supplies the session used to format labels, so
 * createNode relies on getGroupingList having run first.
 */
package com.teamcenter.rac.schedule.pgmview.groups;

import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.commands.pgmView.GroupByData;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramAttrColumn;
import com.teamcenter.rac.schedule.common.tree.PVGroupTreeLine;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeLine;
import com.teamcenter.rac.schedule.common.util.SortableUtil;
import com.teamcenter.rac.schedule.common.util.TaskUtil;
import com.teamcenter.rac.schedule.pgmview.ProgramViewUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides a base class that iterates a list
 * of schedule tasks, groups the nodes into an intermediate hashtable 
 * and then creates the group nodes into the actual ScheduleTreeLine
 */
public abstract class AbstractCreateGroups
{

	/**
	 * The labels below are looked up in the registry for this class each time an instance is
	 * created.
	 */
	private Registry registry = Registry.getRegistry(this);

	/**
	 * Key given to values that fall in no range bucket; sortHashKeys moves it to the end of its
	 * level.
	 */
	private String NOT_IN_RANGE = registry.getString("NOT_IN_RANGE");

	/**
	 * Labels for open bucket ends, used in place of an infinite range bound.
	 */
	private String GB_NEG_INFINITY = registry.getString("GB_NEG_INFINITY");

	private String GB_POS_INFINITY = registry.getString("GB_POS_INFINITY");

	/**
	 * Set by getGroupingList to the task being filed; its session formats range labels and group
	 * names.
	 */
	private TCComponentScheduleTask scheduleTask = null;

	/**
	 * Counter that gives each group line made by createNode its own id; it keeps counting across
	 * calls on the same instance.
	 */
	private int uId = 0;

	/**
	 * Files one task. For each level in programView it sets that level's node key to the task's
	 * value, then stores the task under the chain of keys in groupHashtable. groupList should come
	 * in empty, since the first level's key is read from index 0, and programView must hold at
	 * least one entry.
	 */
	protected void getGroupingList(ArrayList groupList, Hashtable groupHashtable, Vector programView,
			TCComponentScheduleTask task) throws TCException
	{
		Object keyName = null;

		ArrayList taskList = null;

		scheduleTask = task;

		for (int i = 0; i < programView.size(); i++)
		{

			GroupByData gb = (GroupByData) programView.get(i);

			ProgramAttrColumn pac = gb.getProgramAttrColumn();
			Object value = TaskUtil.getTaskValue(task, gb.getProgramAttrColumn().getFieldName());
			// Field names may carry a prefix before the first dot, and only the part after it is
			// compared; with no dot, indexOf gives -1 and the whole name is kept.
			int attrSeparatorIndex = gb.getProgramAttrColumn().getFieldName().indexOf(".");
			String fieldName = gb.getProgramAttrColumn().getFieldName().substring(attrSeparatorIndex + 1);
			if ((fieldName.equals("duration")
					|| fieldName.equals("work_estimate") || fieldName
					.equals("work_complete"))
					&& value != null)
			{
				// A blank value counts as zero minutes.
				if (value.toString().trim().length() == 0)
					value = new Integer(0);

				// values are stored in minutes, group by hours
				int hrs = ((Number) value).intValue() / 60;
				// Integer division drops the remainder: 150 minutes becomes 2 hours, and 59
				// minutes groups with zero.
				value = new Integer(hrs);
			}
			// When ranges are defined, the key becomes the label of the matching bucket, or
			// NOT_IN_RANGE, rather than the value itself.
			if (gb.getRange().size() > 0 && value != null)
			{
				value = checkRange(value, gb.getRange(), pac);
			}
			if (value != null)
			{
				gb.setNodeKey(value);
			}
			groupList.add(gb);
		}

		keyName = ((GroupByData) groupList.get(0)).getNodeKey();
		// A single level puts the task straight into a leaf list in groupHashtable; more levels
		// build nested tables first.
		if (groupList.size() == 1)
		{
			taskList = loadTasksIntoList(groupHashtable, keyName, taskList, scheduleTask, groupList, 0);
		}
		else
		{
			createGroups(groupList, groupHashtable, taskList, scheduleTask);
		}
		taskList = null;
	}

	/**
	 * range holds two parallel lists of Double bounds, minimums at index 0 and maximums at index
	 * 1, and buckets are tried in order with the first match winning. A bucket's top is exclusive
	 * when the next bucket starts at the same whole number, and inclusive otherwise. For buckets
	 * [0,10] and [10,20], the value 10 fails the first (0 <= 10 < 10 is false) and matches the
	 * second (10 <= 10 <= 20).
	 */
	private String checkRange(Object value, ArrayList range, ProgramAttrColumn progCol)
	{
		ArrayList minVector = (ArrayList) range.get(0);
		ArrayList maxVector = (ArrayList) range.get(1);
		Double valueDouble = ProgramViewUtil.getDoubleValue(value);

		for (int i = 0; i < minVector.size(); i++)
		{
			if (i + 1 < minVector.size() && ((Double) minVector.get(i + 1)).intValue() == ((Double) maxVector.get(i)).intValue()
					&& valueDouble.compareTo(((Double) minVector.get(i))) >= 0 && valueDouble.compareTo(((Double) maxVector.get(i))) < 0)
			{
				return (nodeString(i, progCol, minVector, maxVector));
			}
			else if (!(i + 1 < minVector.size() && ((Double) minVector.get(i + 1)).intValue() == ((Double) maxVector.get(i)).intValue())
					&& valueDouble.compareTo(((Double) minVector.get(i))) >= 0 && valueDouble.compareTo(((Double) maxVector.get(i))) <= 0)
			{
				return (nodeString(i, progCol, minVector, maxVector));
			}
		}
		return NOT_IN_RANGE;
	}

	/**
	 * Builds the bucket label as "min : max", formatted for the column's field, with the
	 * registry's infinity labels in place of infinite bounds.
	 */
	private String nodeString(int node, ProgramAttrColumn progCol, ArrayList minVector, ArrayList maxVector)
	{

		if (((Double) minVector.get(node)).isInfinite() && ((Double) maxVector.get(node)).isInfinite())
		{
			return (GB_NEG_INFINITY + ":" + " " + GB_POS_INFINITY);
		}
		else if (!((Double) minVector.get(node)).isInfinite() && !((Double) maxVector.get(node)).isInfinite())
		{
			return (TaskUtil.getTaskFormattedValue(scheduleTask.getSession(), minVector.get(node), progCol.getFieldName()) + " " + ":" + " " + TaskUtil
					.getTaskFormattedValue(scheduleTask.getSession(), maxVector.get(node), progCol.getFieldName()));
		}
		else
		{
			return(getStringReturn((Double) minVector.get(node),(Double) maxVector.get(node),progCol));
		}
	}

	/**
	 * Handles a bucket with exactly one infinite bound: an infinite minimum becomes the lower
	 * label, otherwise the maximum is the open end.
	 */
	private String getStringReturn(Double minVector, Double maxVector, ProgramAttrColumn progCol)
	{
		if (minVector.isInfinite())
		{
			return (GB_NEG_INFINITY + ":" + " " + TaskUtil.getTaskFormattedValue(scheduleTask.getSession(), maxVector, progCol.getFieldName()));
		}
		else
		{
			return (TaskUtil.getTaskFormattedValue(scheduleTask.getSession(), minVector, progCol.getFieldName()) + " " + ":" + " " + GB_POS_INFINITY);
		}
	}

	/**
	 * Adds the task to the leaf list under groupKey. The first time a key is seen, it creates a
	 * leaf ProgramViewNode with an empty list and the GroupByData at index. The tasksList argument
	 * is only overwritten; the returned list is the one stored in the table.
	 */
	private ArrayList loadTasksIntoList(Hashtable groupHashtable, Object groupKey, ArrayList tasksList,
			TCComponentScheduleTask task, ArrayList groupList, int index)
	{

		if (!groupHashtable.containsKey(groupKey))
		{
			groupHashtable.put(groupKey, new ProgramViewNode(new ArrayList(), (GroupByData) groupList.get(index)));
		}
		tasksList = (((ProgramViewNode) groupHashtable.get(groupKey)).getTaskList());

		tasksList.add(task);
		return tasksList;
	}

	/**
	 * Walks down one table per level. Every level but the last makes sure a node holding a child
	 * Hashtable sits under its key and steps into it, and the last level files the task in a leaf
	 * list. For levels status then priority, a task keyed "open" and 2 lands in the list at
	 * groupHashtable["open"].getHashtable()[2].
	 */
	private void createGroups(ArrayList groupList, Hashtable groupHashtable, ArrayList tasksList,
			TCComponentScheduleTask task)
	{

		Hashtable topGroupHashtable;
		Object nodeKey;
		topGroupHashtable = groupHashtable;

		for (int i = 0; i < groupList.size(); i++)
		{
			nodeKey = ((GroupByData) groupList.get(i)).getNodeKey();

			if (i < groupList.size() - 1)
			{
				if (!groupHashtable.containsKey(nodeKey))
				{
					groupHashtable.put(nodeKey, new ProgramViewNode(new Hashtable(), ((GroupByData) groupList.get(i))));
				}
				groupHashtable = ((ProgramViewNode) groupHashtable.get(nodeKey)).getHashtable();
			}
			else
			{
				tasksList = loadTasksIntoList(groupHashtable, nodeKey, tasksList, task, groupList, i);
		}
	}
		
		groupHashtable = topGroupHashtable;
		tasksList = null;
		
		nodeKey = null;
	}

	/**
	 * Adds one group line under top for each key of groupHashtable, in sortHashKeys order, and
	 * recurses into nested tables, so the line tree mirrors the table nesting. Each group line
	 * keeps its ProgramViewNode as client data, which the later steps read for dates and rollups.
	 */
	protected void createNode(ScheduleTreeLine top, Hashtable groupHashtable) throws TCException
	{
		ScheduleTreeLine parent = null;
		ScheduleTreeLine child = null;
		ArrayList taskList = null;
		Vector vectorKeys = null;
		long startDate = 0;
		long endDate = 0;
		GroupByData gbData = null;

		vectorKeys = sortHashKeys(groupHashtable);

		startDate = System.currentTimeMillis();
		endDate = System.currentTimeMillis();

		for (Enumeration e = vectorKeys.elements(); e.hasMoreElements();)
		{

			Object key = e.nextElement();

			gbData = (((ProgramViewNode) groupHashtable.get(key))).getGbData();

			// Range keys are already labels from checkRange, so they are shown as they are; other
			// keys are formatted for the column's field with the session of the last task filed.
			if (gbData.getRange().size() > 0)
			{
				child = new PVGroupTreeLine(ProgramViewNode.getFormattedDisplayNameForRange(gbData, key), uId++);
			}
			else
			{
				child = new PVGroupTreeLine(ProgramViewNode.getFormattedDisplayName(scheduleTask.getSession(),
						gbData, key), uId++);
	}

			child.setClientData(((ProgramViewNode) groupHashtable.get(key)));

			String[] colsProps = child.getPropertyNames();

			top.add(child);

			// A node without a child table is a leaf, so its tasks become lines directly under the
			// group line.
			if (((ProgramViewNode) groupHashtable.get(key)).getHashtable() == null)
			{

				parent = child;

				taskList = ((ProgramViewNode) groupHashtable.get(key)).getTaskList();

				for (int x = 0; x < taskList.size(); x++)
				{
					ScheduleTreeLine taskLine = new ScheduleTreeLine();
				

					TCComponentScheduleTask task = (TCComponentScheduleTask) taskList.get(x);

					if (x != 0)
					{
						if (startDate > TaskHelper.getStartDate(task))
						{
							startDate = TaskHelper.getStartDate(task);
					}
				}
					// The first task seeds the span, and later tasks widen it to the earliest
					// start and latest end: starts 5 and 3 with ends 8 and 9 give a span of 3 to
					// 9.
					if (x == 0)
					{
						startDate = TaskHelper.getStartDate(task);
						endDate = TaskHelper.getEndDate(task);
			}
					else
					{
						if (endDate < TaskHelper.getEndDate(task))
						{
							endDate = TaskHelper.getEndDate(task);
			}
						if (startDate > TaskHelper.getStartDate(task))
						{
							startDate = TaskHelper.getStartDate(task);
						}

					}

					taskLine.setUserObject(task);
					taskLine.updateTaskIcon();

					parent.add(taskLine);
				}

				((ProgramViewNode) parent.getClientData()).setEndDate(endDate);
				((ProgramViewNode) parent.getClientData()).setStartDate(startDate);
			}
			else
			{
				// Nested groups are built first, so their spans are set before calculateSummary
				// reads them.
				createNode(child, (((ProgramViewNode) groupHashtable.get(key))).getHashtable());

				calculateSummary(child);

				parent = null;
			}

			// Rollups run after the children are in place, since they gather tasks from the
			// finished subtree.
			calculateRollup(child);
			child = null;

		}

	}

	/**
	 * For each rollup column of this group's GroupByData, collects every task below the group line
	 * and reads the column's value from each as a Double. It then stores the result of the
	 * column's rollup option on the node. A group line with no children keeps its initial empty
	 * rollup values.
	 */
	private void calculateRollup(ScheduleTreeLine child) throws TCException
	{

		ProgramViewNode gNode = (ProgramViewNode) child.getClientData();

		Vector rollupColsVector = (gNode.getGbData()).getRollupVector();
		for (int i = 0; i < rollupColsVector.size(); i++)
		{
			ProgramAttrColumn pac = (ProgramAttrColumn) rollupColsVector.get(i);
			String calcType = pac.getRollupOptionsSupported();
			if (child.getChildCount() > 0)
			{
				ArrayList taskList = new ArrayList();

				getTaskList(child, taskList);
				Double result = null;
				Double[] doubleValues = null;
				Double doubleValue = null;

				doubleValues = new Double[taskList.size()];
				for (int j = 0; j < taskList.size(); j++)
				{
					doubleValues[j] = ProgramViewUtil.getDoubleValue((TaskUtil.getTaskValue(
							((TCComponentScheduleTask) taskList.get(j)), pac.getFieldName())));
				}

				// An unrecognised rollup option gives null, which is stored as it is.
				doubleValue = CalcFormulaHelper.calculate(doubleValues, calcType);
				doubleValues = null;

				gNode.setRollupDataForAttribute(pac, doubleValue);

				result = null;
				taskList = null;
	}

		}
	}

	/**
	 * Sets a non-leaf group's span from its child groups, using the earliest start and latest end
	 * found by getSummTaskList.
	 */
	private void calculateSummary(ScheduleTreeLine child)
	{

		ArrayList tasks = new ArrayList(2);

		ProgramViewNode node = (ProgramViewNode) child.getClientData();

		if (child.getChildCount() > 0)
		{
			getSummTaskList(child, tasks);
			node.setStartDate(((Long) tasks.get(0)).longValue());
			node.setEndDate(((Long) tasks.get(1)).longValue());
		}

	}

	/**
	 * Appends the span of the child group lines to theList, with the start at index 0 and the end
	 * at index 1. Only children whose client data is exactly a ProgramViewNode count. Child 0
	 * seeds both values before later children widen them.
	 */
	private ArrayList getSummTaskList(ScheduleTreeLine node, ArrayList theList)
	{
		long startTaskDate = 0;
		long endTaskDate = 0;
		for (int i = 0; i < node.getChildCount(); i++)
		{
			if (((ScheduleTreeLine) node.getChildAt(i)).getClientData().getClass() == ProgramViewNode.class)
			{
				ProgramViewNode ChildNode = (ProgramViewNode) ((ScheduleTreeLine) node.getChildAt(i))
						.getClientData();
				if (i == 0)
				{
					startTaskDate = ChildNode.getStartDate();

					endTaskDate = ChildNode.getEndDate();
				}

				else
				{
					if (endTaskDate < ChildNode.getEndDate())
					{
						endTaskDate = ChildNode.getEndDate();
					}
					if (startTaskDate > ChildNode.getStartDate())
					{
						startTaskDate = ChildNode.getStartDate();
		}
	}

			}
		}
		theList.add(new Long(startTaskDate));
		theList.add(new Long(endTaskDate));
		return theList;

	}

	/**
	 * Depth first, gathers into theList the user object of each line whose user object is exactly
	 * a TCComponentScheduleTask; any other child line is searched recursively.
	 */
	private void getTaskList(ScheduleTreeLine gLine, ArrayList theList)
	{
		for (int i = 0; i < gLine.getChildCount(); i++)
		{
			if (((ScheduleTreeLine) gLine.getChildAt(i)).getUserObject().getClass() != TCComponentScheduleTask.class)
			{
				getTaskList(((ScheduleTreeLine) gLine.getChildAt(i)), theList);
			}
			else
			{
				theList.add(((ScheduleTreeLine) gLine.getChildAt(i)).getUserObject());
			}
		}
	}

	/**
	 * Returns the keys sorted by SortableUtil and reversed when the first sorted key's GroupByData
	 * is descending. The blank key and NOT_IN_RANGE are moved to the end in that order, whatever
	 * the direction. For example, keys {"B", "", "A"} in ascending order give A, B, then the
	 * blank.
	 */
	private Vector sortHashKeys(Hashtable hashTable)
	{

		Vector vectorKeys = new Vector(hashTable.keySet());
		// blank and out-of-range keys are placed at the end of the list
		String blank = null;
		String rangeInfinity = null;
		if (vectorKeys.contains(""))
		{
			blank = (String) vectorKeys.remove(vectorKeys.indexOf(""));
		}
		if (vectorKeys.contains(NOT_IN_RANGE))
		{
			rangeInfinity = (String) vectorKeys.remove(vectorKeys.indexOf(NOT_IN_RANGE));
		}
		// A level may hold only blank or out-of-range keys, so sorting and the descending check
		// are skipped when nothing else is left.
		if (vectorKeys.size() > 0)
		{
			SortableUtil.sort(vectorKeys);
			boolean bArray = ((ProgramViewNode) hashTable.get(vectorKeys.get(0))).getGbData().isDescending();
			if (bArray)
			{
				Collections.reverse(vectorKeys);
		}

		}
		if (blank != null)
		{
			vectorKeys.add(blank);
		}
		if (rangeInfinity != null)
		{
			vectorKeys.add(rangeInfinity);
		}

		return vectorKeys;
	}

}
