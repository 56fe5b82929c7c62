package com.teamcenter.rac.schedule.project.scheduling;

import java.util.Calendar;
import java.util.Collection;

/**
 * This object is used to pass options in for scheduling.
 */
public class ScheduleCreateContainer
{
    //Name set on the new schedule
    private String name;
    //Start date set on the new schedule
    private Calendar startDate;
    //Finish date set on the new schedule
    private Calendar finishDate;
    //state set on the new schedule 
    private int state;
    //linking value set on the new schedule
    private boolean linksAllowed;
    //percent linked value set on the new schedule
    private boolean percentLinked;
    //Is the new schedule a template
    private boolean template;
    //allow execution updates on the new schedule
    private boolean isAllowExecUpdates;
    //type value set for the new schedule
    private int scheduleType;
    //Is the new schedule set to finish date scheduling
    private boolean finishDateScheduling;
    //Are actuals linked in the new schedule
    private boolean datesLinked;
    //String value pair set onto the new schedule
    private Collection<StringValuePair> stringValuePairs;
    //Typed value pair set onto the new schedule
    private Collection<TypedStringValuePair> typedStringValuePairs;
    //template Id of the template to base the new schedule off of
    private String templateID;
    /**
     * Day offset kept exactly as passed; it is not checked here and is only read back through
     * getDaysShift.
     */
    private int daysShift;
    
    
    /**
     * Parameter order differs from field order: isAllowExecUpdates comes before template, and
     * scheduleType follows datesLinked. Adjacent booleans swapped by a caller still compile, so
     * match arguments by position with care.
     */
    public ScheduleCreateContainer(String name,
                            Calendar startDate,
                            Calendar finishDate,
                            int state,
                            boolean linksAllowed,
                            boolean percentLinked,
                            boolean isAllowExecUpdates,
                            boolean template,
                            boolean finishDateScheduling,
                            boolean datesLinked,
                            int scheduleType,
                            Collection<StringValuePair> stringValuePairs,
                            Collection<TypedStringValuePair> typedStringValuePairs,
                            String templateID,
                            int daysShift)
    {
        this.name=name;
        // The Calendar and Collection arguments are stored as references, not copied, so later
        // changes by the caller show through the getters. A null argument is returned as null.
        this.startDate=startDate;
        this.finishDate=finishDate;
        this.state=state;
        this.linksAllowed=linksAllowed;
        this.percentLinked=percentLinked;
        this.template=template;
        this.isAllowExecUpdates=isAllowExecUpdates;
        this.finishDateScheduling=finishDateScheduling;
        this.datesLinked=datesLinked;
        this.scheduleType=scheduleType;
        this.stringValuePairs = stringValuePairs;
        this.typedStringValuePairs = typedStringValuePairs;
        this.templateID=templateID;
        this.daysShift=daysShift;
    }

    public int getDaysShift() {
		return daysShift;
	}

	/**
	 * Returns the caller's collection as stored, so it may be null and edits to it reach every
	 * other holder of that collection.
	 */
	public Collection<StringValuePair> getStringValuePairs()
    {
        return stringValuePairs;
    }

    public Collection<TypedStringValuePair> getTypedStringValuePairs()
    {
        return typedStringValuePairs;
    }

    public Calendar getFinishDate()
    {
        return finishDate;
    }

    public boolean areLinksAllowed()
    {
        return linksAllowed;
    }

    public String getName()
    {
        return name;
    }

    public boolean isPercentLinked()
    {
        return percentLinked;
    }

    public int getScheduleType()
    {
        return scheduleType;
    }

    public Calendar getStartDate()
    {
        return startDate;
    }

    public int getState()
    {
        return state;
    }

    public boolean isTemplate()
    {
        return template;
    }

    public boolean isAllowExecUpdates()
    {
        return isAllowExecUpdates;
    }

    public boolean isFinishDateScheduling()
    {
        return finishDateScheduling;
    }

    public boolean areDatesLinked()
    {
        return datesLinked;
    }

    public String getTemplateID()
    {
        return templateID;
    }

}
