/*
 * Holds the values for creating one schedule: name, start and finish dates, state, link and
 * template flags, schedule type, master schedule ID and two collections of string-value
 * containers. The public constructor records only the Schedule the data comes from, and the
 * setters then fill the values one by one. The getters return the stored references unchanged.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;

import java.util.Calendar;
import java.util.Collection;

public class CreateScheduleContainer
{
	/**
	 * Set only by the public constructor; the full-value constructor leaves it null.
	 */
	private Schedule originalSchedule = null;
	/**
	 * Defaults to the empty string, while the dates, the master ID and both collections start out
	 * null.
	 */
	private String name = "";
	private Calendar startDate;
	private Calendar finishDate;
	private int state = 0;
	private boolean linksAllowed;
	private boolean percentLinked;
	private boolean datesLinked;
	private boolean isAllowExecUpdates;
	private boolean isTemplate;
	private int scheduleType;
	private String masterSchedID;
	private Collection<StringValueContainer> stringValueContainer;
	private Collection<TypedStringValueContainer> typedStringValueContainers;

	/**
	 * Records only the source schedule. Every other field keeps its default (name "", state 0,
	 * booleans false, scheduleType 0, references null), so a collection must be set before
	 * anything is added to it.
	 */
	public CreateScheduleContainer(Schedule originalSchedule)
	{
		this.originalSchedule = originalSchedule;
	}

	/**
	 * In this argument list datesLinked comes before percentLinked, unlike the field declarations,
	 * so two swapped boolean arguments would still compile.
	 */
	private CreateScheduleContainer(String name, Calendar startDate, Calendar finishDate,
	        int state, boolean linksAllowed, boolean datesLinked, boolean percentLinked,
	        boolean isAllowExecUpdates, boolean isTemplate, int scheduleType, String masterSchedID,
	        Collection<StringValueContainer> stringValueContainer,
	        Collection<TypedStringValueContainer> typedStringValueContainers)
	{
		this.name = name;
		this.startDate = startDate;
		this.finishDate = finishDate;
		this.state = state;
		this.linksAllowed = linksAllowed;
		this.datesLinked = datesLinked;
		this.percentLinked = percentLinked;
		this.setAllowExecUpdates(isAllowExecUpdates);
		this.isTemplate = isTemplate;
		this.scheduleType = scheduleType;
		this.masterSchedID = masterSchedID;
		this.stringValueContainer = stringValueContainer;
		this.typedStringValueContainers = typedStringValueContainers;
	}

	public Calendar getFinishDate()
	{
		return finishDate;
	}

	public void setFinishDate(Calendar finishDate)
	{
		this.finishDate = finishDate;
	}

	public boolean isTemplate()
	{
		return isTemplate;
	}

	public void setTemplate(boolean isTemplate)
	{
		this.isTemplate = isTemplate;
	}

	public void setAllowExecUpdates(boolean isAllowExecUpdates)
	{
		this.isAllowExecUpdates = isAllowExecUpdates;
	}

	public boolean isAllowExecUpdates()
	{
		return isAllowExecUpdates;
	}

	public boolean isLinksAllowed()
	{
		return linksAllowed;
	}

	public void setLinksAllowed(boolean linksAllowed)
	{
		this.linksAllowed = linksAllowed;
	}

	public boolean areDatesLinked()
	{
		return datesLinked;
	}

	public void setDatesLinked(boolean datesLinked)
	{
		this.datesLinked = datesLinked;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public boolean isPercentLinked()
	{
		return percentLinked;
	}

	public void setPercentLinked(boolean percentLinked)
	{
		this.percentLinked = percentLinked;
	}

	public int getScheduleType()
	{
		return scheduleType;
	}

	public void setScheduleType(int scheduleType)
	{
		this.scheduleType = scheduleType;
	}

	/**
	 * The stored Calendar itself is returned, so changing it on the caller's side also changes
	 * this container's start date.
	 */
	public Calendar getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Calendar startDate)
	{
		this.startDate = startDate;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	/**
	 * Returns the master schedule ID string, which is null until it is set.
	 */
	public String isMasterSchedID()
	{
		return masterSchedID;
	}

	public void setMasterSchedID(String masterSchedID)
	{
		this.masterSchedID = masterSchedID;
	}

	public Collection<StringValueContainer> getStringValueContainer()
	{
		return stringValueContainer;
	}

	public void setStringValueContainer(Collection<StringValueContainer> stringValueContainer)
	{
		this.stringValueContainer = stringValueContainer;
	}

	/**
	 * Adds to whichever collection was last set. After the public constructor that collection is
	 * null until setStringValueContainer runs, and the add throws NullPointerException.
	 */
	public void addStingValueContainer(StringValueContainer container)
	{
		this.stringValueContainer.add(container);
	}

	public Collection<TypedStringValueContainer> getTypedStringValueContainers()
	{
		return typedStringValueContainers;
	}

	public void setTypedStringValueContainers(
	        Collection<TypedStringValueContainer> typedStringValueContainers)
	{
		this.typedStringValueContainers = typedStringValueContainers;
	}

}
