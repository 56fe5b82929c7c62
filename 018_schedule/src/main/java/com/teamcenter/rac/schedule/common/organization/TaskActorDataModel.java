/*
 * Base implementation of a node in the task-actor tree: it holds a display name, the session, a
 * parent link and a name-ordered set of children. Subclasses override getType, find, getChildrens
 * and the kind flags. Nodes are linked through setParent, which also registers the node in its
 * parent's children. The childrenFetched flag lets subclasses load their children lazily, once.
 */
package com.teamcenter.rac.schedule.common.organization;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.graphics.Image;

public abstract class TaskActorDataModel implements TaskActorInterface
{

	protected String displayName;
	/**
	 * Ordered by compareTo, so two children with the same display name count as one and the second
	 * is not added.
	 */
	protected Set<TaskActorInterface> childrens = new TreeSet<TaskActorInterface>();
	protected boolean childrenFetched = false;
	protected TaskActorInterface parent = null;
	private TCSession tcSession = null;

	public TaskActorDataModel(TCSession session, String displayName)
	{
		super();
		// A null name is refused because both ordering and toString depend on it.
		if (displayName == null)
			throw new RuntimeException("DisplayName cannot be null");
		this.displayName = displayName;
		tcSession = session;
	}

	/**
	 * @return Returns the childrenFetched.
	 */
	public boolean isChildrenFetched()
	{
		return childrenFetched;
	}

	/**
	 * @param childrenFetched
	 *            The childrenFetched to set.
	 */
	public void setChildrenFetched(boolean childrenFetched)
	{
		this.childrenFetched = childrenFetched;
	}

	/**
	 * @return Returns the parent.
	 */
	public TaskActorInterface getParent()
	{
		return parent;
	}

	/**
	 * @param parent
	 *            The parent to set.
	 */
	public void setParent(TaskActorInterface parent)
	{
		this.parent = parent;
		// Keeps both directions of the link in step; a null parent only clears the link, and the
		// node is not removed from a former parent's children.
		if (parent != null)
			parent.addChild(this);
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#getChildrens()
	 */
	public Set<TaskActorInterface> getChildrens()
	{
		return childrens;
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#addChild(com.teamcenter.rac.schedule.common.organization.TaskActorInterface)
	 */
	public void addChild(TaskActorInterface child)
	{
		childrens.add(child);
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#getType()
	 */
	public TCComponentType getType()
	{
		return null;
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#getDisplayName()
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#getInternalName()
	 */
	public String getInternalName()
	{
		return getDisplayName();
	}

	/** *//*	*//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#toString()
	 */
	public String toString()
	{
		return getStringID();
	}

	private String getStringID()
	{
		StringBuffer ret = new StringBuffer();
		ret.append(this.displayName);
		// For example, a node named Designer whose type displays as Role yields Designer : Role;
		// with no type, only the name is returned.
		if (getType() == null)
		{
			ret.append("");
		}
		else
		{
			ret.append(" : ");
			ret.append(getType().toDisplayString());
		}
		return ret.toString();
	}

	/** *//* (non-Javadoc)
	 * @see com.teamcenter.rac.schedule.common.organization.TaskActorInterface#getTcSession()
	 */
	public TCSession getTcSession()
	{
		return tcSession;
	}

	public boolean isRole()
	{
		return false;
	}

	public boolean isGroup()
	{
		return false;
	}

	public boolean isUser()
	{
		return false;
	}

	public boolean isDiscipline()
	{
		return false;
	}

	public boolean isGroupMember()
	{
		return false;
	}

	public boolean isRoot()
	{
		return false;
	}

	public Image getImage()
	{
		org.eclipse.swt.graphics.Image ret = null;
		TCComponentType type = getType();

		// Nodes without a type, as in this base class, have no image.
		if (type != null)
		{
			ret = TypeImageCache.getSWTIcon(type);
		}
		return ret;
	}

	public int compareTo(Object obj)
	{
		int ret = 0;
		// Only display names are compared; a null or non-TaskActorDataModel argument compares as
		// equal, which a TreeSet treats as a duplicate.
		if (obj != null && obj instanceof TaskActorDataModel)
		{
			TaskActorDataModel dm = (TaskActorDataModel) obj;
			ret = getDisplayName().compareTo(dm.getDisplayName());
		}
		return ret;
	}

}
