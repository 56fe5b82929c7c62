/*
 * Holds the data behind the resource graph: a map from day bin time to that day's entries, the
 * session, a current and an original date range, and a default calendar. The adapters read the map
 * through getStackMap and the calendar through getDefaultCalendar and getCalendarBackground. The
 * default calendar is a static field, so setting it on one model changes it for every instance.
 */
package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.charts.resourcegraph.ICalendarBackground;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendarProxy;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

public class ChartModel implements IChartModel
{
    /**
     * Maps a bin time to that day's entries. getStackMap returns this same map, so callers see and
     * can change it.
     */
    private HashMap<Long, TreeMap<Double,IDaySingleTask>> stackMap = new HashMap<Long,TreeMap<Double,IDaySingleTask>>();    
    /**
     * Static, so it is shared by all ChartModel instances.
     */
    private static TCCalendarProxy                               defaultCalendar;
       
    private Object                              tcSession;
    private Calendar                            domainStartDate;
    private Calendar                            domainEndDate;

    /**
     * Keeps the constructor's range while the domain setters replace only the domain fields. Until
     * those are replaced, both pairs refer to the same Calendar objects.
     */
    private Calendar originalStartDate;
    private Calendar originalEndDate;
    /**
     * This constructor method is to create the Chart Model
     * 
     */
    public ChartModel(Object tcSession, Calendar domainStartDate, Calendar domainEndDate )
    {

        this.domainStartDate = domainStartDate; 
        this.domainEndDate = domainEndDate;

        this.originalStartDate = domainStartDate; 
        this.originalEndDate = domainEndDate;
        
        this.tcSession = tcSession;
    }   // end of constructor

    @Override
    public void addBin(long timeTear, TreeMap<Double,IDaySingleTask> stackValue)
    {
        // A second call with the same time replaces that bin's entries.
        stackMap.put(Long.valueOf(timeTear), stackValue);
    }   // end of addBin      

    @Override
    public HashMap<Long, TreeMap<Double,IDaySingleTask>> getStackMap()
    {
        return stackMap;
    }

    @Override
    public ICalendarBackground getCalendarBackground()
    {
        // Null until a default calendar is set. The wrapper reads the static field on each call,
        // so it sees a later setDefaultCalendar.
        return defaultCalendar == null ? null : new ICalendarBackground()
        {
            @Override
            public boolean isWorkingDay(Calendar date)
            {
               return defaultCalendar.isWorkingDay(date);
            }

            @Override
            public boolean isWorkingDay( int dayOfYear )
            {
               // Treats every day as a working day if the calendar has been cleared in the
               // meantime.
               return defaultCalendar == null ? true : defaultCalendar.isWorkingDay( dayOfYear );
            }
        };
    }

    @Override
    public TCCalendarProxy getDefaultCalendar()
    {
        return defaultCalendar;
    }

    public void setDefaultCalendar(TCCalendarProxy defaultCalendar)
    {
        // Writes the static field, which affects all models.
        ChartModel.defaultCalendar = defaultCalendar;
    }

    @Override
    public Calendar getDomainStartDate() 
    {
        return domainStartDate;
    }

    @Override
    public void setDomainStartDate(Calendar domainStartDate)
    {
        this.domainStartDate = domainStartDate;
    }

    @Override
    public Calendar getDomainEndDate()
    {
        return domainEndDate;
    }

    @Override
    public void setDomainEndDate(Calendar domainEndDate) 
    {
        this.domainEndDate = domainEndDate;
    }

    public Calendar getOriginalStartDate()
    {
        return originalStartDate;
    }
    
    public Calendar getOriginalEndDate()
    {
        return originalEndDate;
    }

    
    @Override
    public Object getSession()
    {
        return tcSession;
    }

   
}
