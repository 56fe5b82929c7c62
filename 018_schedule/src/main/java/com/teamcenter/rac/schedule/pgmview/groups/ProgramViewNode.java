/*
 * Holds one group of the grouping tree: the GroupByData that made it, either a child Hashtable of
 * further groups or a task list at the lowest level, its rollup values, and its start and end
 * span. Rollup values live in two Vectors kept parallel to the GroupByData's rollup column Vector.
 * One holds raw results and the other their display forms, and each accessor finds its slot by
 * that column's index. The static methods build the group labels shown on tree lines.
 */
package com.teamcenter.rac.schedule.pgmview.groups;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.pgmView.GroupByData;
import com.teamcenter.rac.schedule.commands.pgmView.ProgramAttrColumn;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupConstants;
import com.teamcenter.rac.schedule.common.tree.ScheduleTreeNode;
import com.teamcenter.rac.schedule.common.util.TaskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents the value or grouping object for each node
 * in the hashtable that is later used to create the actual group
 * object that will be created in the ScheduleTreeLine object
 */

public class ProgramViewNode extends ScheduleTreeNode
{

	private TCComponentSchedule project = null;

	private GroupByData gbData;

	private Object parentKey;

	private String duration;

	private ArrayList list;

	private Hashtable ht;

	private Vector rollupData;

	private Vector rollupDisplayData;

	private long startDate;

	private long endDate;

	/**
	 * With a GroupByData, both rollup Vectors start with one empty string per rollup column, so
	 * reads before any set give an empty string. Without one they stay null, and the rollup
	 * accessors return an empty string or ignore the set.
	 */
	public ProgramViewNode(Hashtable ht, ArrayList list, GroupByData gbData, Object object)
	{
		this.gbData = gbData;
		this.parentKey = object;
		this.list = list;
		this.ht = ht;

		if (gbData == null)
			return;
		rollupData = new Vector(gbData.getRollupVector().size());
		rollupDisplayData = new Vector(gbData.getRollupVector().size());
		for (int x = 0; x < gbData.getRollupVector().size(); x++)
		{
			rollupData.add(new String(""));
			rollupDisplayData.add(new String(""));
		}
	}

	public ProgramViewNode(GroupByData gbData, Object object)
	{
		this(null, null, gbData, object);
	}

	public ProgramViewNode(ArrayList list, GroupByData gbData)
	{
		this(null, list, gbData, null);
	}

	public ProgramViewNode(Hashtable ht, GroupByData gbData)
	{
		this(ht, null, gbData, null);
	}

	public Hashtable getHashtable()
	{
		return this.ht;
	}

	public void setHashtable(Hashtable ht)
	{
		this.ht = ht;
	}

	public ArrayList getTaskList()
	{
		return this.list;
	}

	public void setTaskList(ArrayList list)
	{
		this.list = list;
	}

	public GroupByData getGbData()
	{
		return this.gbData;
	}

	public void setGbData(GroupByData gbData)
	{
		this.gbData = gbData;
	}

	public Object getParentKey()
	{
		return this.parentKey;
	}

	public void setParentKey(Object obj)
	{
		this.parentKey = obj;
	}

	public String getDuration()
	{
		return this.duration;
	}

	public void setDuration(String duration)
	{
		this.duration = duration;
	}

	/**
	 * Returns an empty string when there is no GroupByData or the column is not one of its rollup
	 * columns.
	 */
	public Object getRollupDataForAttribute(ProgramAttrColumn pac)
	{
		if (gbData == null)
			return "";
		int index = gbData.getRollupVector().indexOf(pac);
		if (index == -1)
			return "";
		return (rollupData.get(index));
	}

	public Object getFormattedRollupDataForAttribute(ProgramAttrColumn pac)
	{
		if (gbData == null)
			return "";
		int index = gbData.getRollupVector().indexOf(pac);
		if (index == -1)
			return "";
		return (rollupDisplayData.get(index).toString());
	}

	/**
	 * Stores the raw value and its display form at the column's slot, ignoring unknown columns and
	 * a missing GroupByData. Count results are displayed as whole numbers, so 3.0 shows as 3.
	 * Other options show the value's string form, so an average of 2.5 shows as "2.5".
	 */
	public void setRollupDataForAttribute(ProgramAttrColumn pac, Object o)
	{
		if (gbData == null)
			return;
		int index = gbData.getRollupVector().indexOf(pac);
		if (index == -1)
			return;
		rollupData.setElementAt(o, index);
		if (pac.getRollupOptionsSupported().equals(GroupConstants.ROLL_COUNT))
		{
			if (!(o instanceof Double))
			{
				rollupDisplayData.setElementAt(o, index);
			}
			else
			{
				int i = ((Double) o).intValue();
				rollupDisplayData.setElementAt(i, index);
			}
		}
		else
		{
			rollupDisplayData.setElementAt(o + "", index);
		}
	}

	/**
	 * Builds a label of the form "display name:formatted value", with the value formatted for the
	 * column's field.
	 */
	public static String getFormattedDisplayName(TCSession session, GroupByData groupBy, Object value)
	{
		return (groupBy.getProgramAttrColumn().getTcpDisplayName()
				+ ":" + TaskUtil.getTaskFormattedValue(session, value, groupBy.getProgramAttrColumn()
				.getFieldName()));
	}

	/**
	 * Range keys are already bucket labels, so the value is appended in its string form.
	 */
	public static String getFormattedDisplayNameForRange(GroupByData groupBy, Object value)
	{
		return (groupBy.getProgramAttrColumn().getTcpDisplayName() + ":" + value);
	}

	public TCComponentSchedule getProject()
	{
		return project;
	}

	public void setProject(TCComponentSchedule project)
	{
		this.project = project;
	}

	public long getStartDate()
	{
		return startDate;
	}

	public void setStartDate(long startDate)
	{
		this.startDate = startDate;
	}

	public long getEndDate()
	{
		return endDate;
	}

	public void setEndDate(long endDate)
	{
		this.endDate = endDate;
	}

}
