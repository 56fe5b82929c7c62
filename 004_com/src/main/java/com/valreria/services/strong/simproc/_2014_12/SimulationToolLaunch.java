/*
 * Interface holding ExportConfigRuntimeOverrideInfo, a nested class with no members.
 */
package com.valreria.services.strong.simproc._2014_12;

public interface SimulationToolLaunch
{
    public class ExportConfigRuntimeOverrideInfo
    {
    }
}
