package com.teamcenter.rac.charts.resourcegraph;

/**
 * Hands the data of a resource graph to the chart in the data set class the chart asks for.
 */
public interface IAdapterJFreeChart
{
    /**
     * The data as an instance of the given class; a plain Object when that class is not offered.
     */
    public <T> Object getDataSet(Class<T> clas);

    /**
     * The working days of the graph; null when all days count.
     */
    public ICalendarBackground getCalendarBackground();
}
