package com.teamcenter.rac.schedule.common.tree;

import com.teamcenter.rac.aif.common.AIFIdentifier;

/**
 * Identifies a table column. The first <id> is the column name, normally the
 * property shown in the column. The second <id> is the column id and falls back
 * to the column name when not given. The third <id> falls back to the column id
 * when not given.
 */
public class ColumnIdentifier extends AIFIdentifier
{
	//Can be any Object, but preferably a String
	private Object columnName = null;
	
	/**
	 * Column id; set to columnName when no id is given, so it is non-null whenever columnName is.
	 */
	private Object columnId = null;
	
	//Can be any Object, but preferably a String
	private Object otherId = null;

	/**
	 * Constructor with 'this.columnId' being set to 'columnName' if 'otherId' is
	 * null
	 */
	public ColumnIdentifier(Object columnName, Object otherId)
	{
		super(columnName, otherId);
		this.columnName = columnName;
		// In this form otherId doubles as the column id: ("Name", null) gives columnId "Name" and
		// otherId null.
		this.columnId = otherId == null ? columnName : otherId;
		this.otherId = otherId;
	}

	/**
	 * Constructor with 'this.columnId' being set to 'columnName' if 'columnId'
	 * is null and 'this.otherId' being set to 'columnId' if 'otherId' is null.
	 */
	public ColumnIdentifier(Object columnName, Object columnId, Object otherId)
	{
		super(columnName, columnId, otherId);
		this.columnName = columnName;
		this.columnId = columnId == null ? columnName : columnId;
		// Falls back to the columnId argument, not this.columnId, so ("Name", null, null) leaves
		// otherId null.
		this.otherId = otherId == null ? columnId : otherId;
	}

	public boolean equals(Object o)
	{
		boolean equals = false;
		// For the same class, name and id must be non-null on both sides and pairwise equal;
		// otherId must be equal or null on both sides.
		if (o != null && this.getClass() == o.getClass())
		{
			ColumnIdentifier ci = (ColumnIdentifier) o;
			if (ci.columnName != null && this.columnName != null
					&& ci.columnId != null && this.columnId != null
					&& ci.columnName.equals(this.columnName)
					&& ci.columnId.equals(this.columnId)
					&& (ci.otherId == null ? this.otherId == null : ci.otherId.equals(this.otherId)))
			{
				equals = true;
			}
		}
		else if (o != null)
		{
			//Partial equals: they are two different sub-classes, but they can be compared by their toString()
			equals = (o.toString()).equals(this.toString());
		}
		return equals;
	}

	public Object getColumnName()
	{
		return columnName;
	}

	public Object getColumnId()
	{
		return columnId;
	}

	public Object getOtherId()
	{
		return otherId;
	}

}
