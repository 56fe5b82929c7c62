/*
 * Holds one system-monitor measurement: a handle, sizes, metric type codes, metric values and a
 * string, all filled by the full constructor. The arrays are stored and returned as given, so
 * writing into the elements of getMetricvalues() changes the values held here. Only the string has
 * a setter.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.SM_metric_u;

/**
 * SystemMonitorInfo Like a struct, it keeps pieces of information together
 */
public class SystemMonitorInfo
{

    private int SMHandle;
    private int SMInfosize;
    private int SMMetriccount;
    private int SMMetrictypes[];
    private SM_metric_u SMMetricvalues[];
    private String SMString32;

    public SystemMonitorInfo()
    {
    }

    /**
     * The metric count is stored as given and is not checked against either array's length.
     */
    public SystemMonitorInfo(int handle, int infosize, int metriccount, int metrictypes[], SM_metric_u metricvalues[], String str32)
    {
        SMHandle = handle;
        SMInfosize = infosize;
        SMMetriccount = metriccount;
        SMMetrictypes = metrictypes;
        SMMetricvalues = metricvalues;
        SMString32 = str32;
    }

    public int getHandle()
    {
        return SMHandle;
    }

    public int getInfosize()
    {
        return SMInfosize;
    }

    public int getMetriccount()
    {
        return SMMetriccount;
    }

    public int[] getMetrictypes()
    {
        return SMMetrictypes;
    }

    public SM_metric_u[] getMetricvalues()
    {
        return SMMetricvalues;
    }
    
    public String getString32()
    {
        return SMString32;
    }
    
    public void setString32(String str)
    {
        SMString32 = str;
    }
}
